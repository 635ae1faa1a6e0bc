// Stand-in for ObjectBox's IdGetter (io.objectbox.internal), in memory, since no arm64 native library is served.
package io.objectbox.internal;

/** Reads the id of an entity object. */
public interface IdGetter<T> {
    long getId(T object);
}
