// Stand-in for the RongCloud IM SDK (not served by the registry): the core error type.
package io.rong.imlib;

public interface IRongCoreEnum {

    /** Only named by the image send callback; errors are reported as {@link RongIMClient.ErrorCode}. */
    enum CoreErrorCode {
    }
}
