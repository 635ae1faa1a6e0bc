// Stand-in for ObjectBox's BoxStoreBuilder (io.objectbox), in memory, since no arm64 native library is served.
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

/** Takes the model bytes from ModelBuilder and the entity infos of the classes to store. */
public class BoxStoreBuilder {
    final byte[] model;
    final List<EntityInfo<?>> entityInfos = new ArrayList<>();
    String name = "objectbox";

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
        this.model = model;
    }

    public BoxStoreBuilder name(String name) {
        this.name = name;
        return this;
    }

    /** The store lives in memory, so nothing is written to the context's files. */
    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfos.add(entityInfo);
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
