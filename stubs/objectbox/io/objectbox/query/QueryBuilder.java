// Stand-in for ObjectBox's QueryBuilder (io.objectbox.query), in memory, since no arm64 native library is served.
package io.objectbox.query;

import io.objectbox.Property;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

/** Collects equal conditions on property fields; all of them must hold. */
public class QueryBuilder<T> {
    private final Function<Predicate<T>, List<T>> finder;
    private Predicate<T> condition = object -> true;

    /** The finder returns copies of the box's objects that pass a filter, in id order. */
    public QueryBuilder(Function<Predicate<T>, List<T>> finder) {
        this.finder = finder;
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        condition = condition.and(object -> Objects.equals(valueOf(property, object), value));
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        condition = condition.and(object -> {
            Object fieldValue = valueOf(property, object);
            return fieldValue instanceof Number && ((Number) fieldValue).longValue() == value;
        });
        return this;
    }

    public Query<T> build() {
        return new Query<>(finder, condition);
    }

    private static Object valueOf(Property<?> property, Object object) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(property.name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException(object.getClass().getName() + " has no field " + property.name);
    }
}
