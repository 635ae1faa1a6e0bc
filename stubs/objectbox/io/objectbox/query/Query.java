// Stand-in for ObjectBox's Query (io.objectbox.query), in memory, since no arm64 native library is served.
package io.objectbox.query;

import io.objectbox.exception.NonUniqueResultException;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/** Runs its condition against the box's current objects on each find. */
public class Query<T> {
    private final Function<Predicate<T>, List<T>> finder;
    private final Predicate<T> condition;

    Query(Function<Predicate<T>, List<T>> finder, Predicate<T> condition) {
        this.finder = finder;
        this.condition = condition;
    }

    /** Matching objects in id order. */
    public List<T> find() {
        return finder.apply(condition);
    }

    /** The matching object with the lowest id, or null. */
    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The only matching object, or null; more than one match throws. */
    public T findUnique() {
        List<T> found = find();
        if (found.size() > 1) {
            throw new NonUniqueResultException("Query does not have a unique result (more than one result): " + found.size());
        }
        return found.isEmpty() ? null : found.get(0);
    }
}
