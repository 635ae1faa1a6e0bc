// Stand-in for ObjectBox's Box (io.objectbox), in memory, since no arm64 native library is served.
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The objects of one entity class in one store, by id. Stored objects are copies of the model's
 * property fields, so neither the caller's object nor a found object shares state with the store.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    private final TreeMap<Long, T> objects = new TreeMap<>();
    private final Map<String, Field> fields = new HashMap<>();
    private long nextId = 1;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    /** Stores the object; an id of 0 gets the next free id. Returns the id, also written to the object. */
    public synchronized long put(T entity) {
        store.checkOpen();
        long handle = Cursor.open(this);
        try {
            Cursor<T> cursor = entityInfo.getCursorFactory().createCursor(new Transaction(), handle, store);
            long id = cursor.put(entity);
            objects.put(id, copy(entity));
            return id;
        } finally {
            Cursor.release(handle);
        }
    }

    public synchronized boolean remove(T object) {
        store.checkOpen();
        return objects.remove(entityInfo.getIdGetter().getId(object)) != null;
    }

    public synchronized void removeAll() {
        store.checkOpen();
        objects.clear();
    }

    public QueryBuilder<T> query() {
        store.checkOpen();
        return new QueryBuilder<>(this::find);
    }

    synchronized long assignId(long id) {
        if (id == 0) {
            return nextId++;
        }
        if (id >= nextId) {
            nextId = id + 1;
        }
        return id;
    }

    /** Copies of the stored objects that match, in id order. */
    private synchronized List<T> find(Predicate<T> filter) {
        store.checkOpen();
        List<T> result = new ArrayList<>();
        for (T object : objects.values()) {
            if (filter.test(object)) {
                result.add(copy(object));
            }
        }
        return result;
    }

    private T copy(T source) {
        try {
            T copy = entityInfo.getEntityClass().getDeclaredConstructor().newInstance();
            for (Property<T> property : entityInfo.getAllProperties()) {
                Field field = field(property.name);
                Object value = field.get(source);
                field.set(copy, value instanceof Date ? new Date(((Date) value).getTime()) : value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + entityInfo.getEntityName(), e);
        }
    }

    private synchronized Field field(String name) {
        Field field = fields.get(name);
        if (field != null) {
            return field;
        }
        for (Class<?> type = entityInfo.getEntityClass(); type != null; type = type.getSuperclass()) {
            try {
                field = type.getDeclaredField(name);
                field.setAccessible(true);
                fields.put(name, field);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalStateException(entityInfo.getEntityName() + " has no field " + name);
    }
}
