// Stand-in for ObjectBox's Transaction (io.objectbox), in memory, since no arm64 native library is served.
package io.objectbox;

/** The write a cursor belongs to; the in-memory store applies each put at once. */
public class Transaction {
    Transaction() {
    }
}
