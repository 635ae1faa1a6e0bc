// Stand-in for ObjectBox's Property (io.objectbox), in memory, since no arm64 native library is served.
package io.objectbox;

/** One property of an entity: its model id and the name of the field that holds it. */
public class Property<ENTITY> {
    public final int id;
    public final String name;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this.id = id;
        this.name = name;
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this(entity, ordinal, id, type, name);
    }
}
