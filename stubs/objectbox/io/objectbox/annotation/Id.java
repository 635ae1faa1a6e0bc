// Stand-in for ObjectBox's @Id annotation (io.objectbox.annotation), in memory, since no arm64 native library is served.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the long id field of an entity. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Id {
    /** True when the app sets the id itself instead of the store assigning it. */
    boolean assignable() default false;
}
