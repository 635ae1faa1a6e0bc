// Stand-in for the RongCloud IM SDK (not served by the registry): the core listener types.
package io.rong.imlib;

public interface IRongCoreListener {

    /** Only named by the image send callback; uploads go through {@link RongIMClient.UploadImageStatusListener}. */
    interface UploadImageStatusListener {
    }
}
