/*
 * Factory that the view model's lazy delegate calls on the first getRepository use to build the
 * single UserRepository behind all of its requests.
 */
package app.home.video;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RepositoryInitializer extends Lambda<UserRepository> implements Function0<UserRepository> {
    public static final RepositoryInitializer INSTANCE = new RepositoryInitializer();

    public RepositoryInitializer() {
        super(0);
    }

    @Override
    public final UserRepository invoke() {
        return new UserRepository();
    }
}
