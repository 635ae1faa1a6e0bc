// Stand-in for ObjectBox's NonUniqueResultException (io.objectbox.exception), in memory, since no arm64 native library is served.
package io.objectbox.exception;

/** Thrown by Query.findUnique when more than one object matches. */
public class NonUniqueResultException extends RuntimeException {
    public NonUniqueResultException(String message) {
        super(message);
    }
}
