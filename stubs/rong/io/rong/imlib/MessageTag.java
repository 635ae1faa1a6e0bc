// Stand-in for the RongCloud IM SDK (not served by the registry): the message type annotation.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a message type ({@link #value()}, the name it travels under) and how it is kept ({@link #flag()}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Delivered to clients that are logged in, neither stored nor counted as unread. */
    int NONE = 0;
    /** Stored in the conversations of both sides. */
    int ISPERSISTED = 1;
    /** Stored and counted as unread at the receiver. */
    int ISCOUNTED = 3;

    String value();

    int flag() default ISCOUNTED;
}
