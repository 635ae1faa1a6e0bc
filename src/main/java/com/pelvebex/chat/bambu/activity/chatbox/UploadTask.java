/*
 * Runnable started on its own thread by ImageSendCallback.onAttached. It uploads the callback's
 * image paths under "message_image" with the saved access token and reports to an UploadListener,
 * which reads this task's listener and message.
 */
package com.pelvebex.chat.bambu.activity.chatbox;

import app.media.ImageUploader;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class UploadTask implements Runnable {
    public final ImageSendCallback callback;
    public final RongIMClient.UploadImageStatusListener listener;
    public final Message message;

    public UploadTask(ImageSendCallback callback, RongIMClient.UploadImageStatusListener listener, Message message) {
        this.callback = callback;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        ImageUploader.getInstance().uploadImages(callback.activity, callback.images, "message_image", callback.token.getAccessToken(), new UploadListener(this));
    }
}
