/*
 * Passes ImageUploader results to the client's upload listener held by the task: an uploaded URL
 * reports success, byte counts become a percentage, and a failure marks the message FAILED before
 * reporting the error.
 */
package com.pelvebex.chat.bambu.activity.chatbox;

import android.net.Uri;

import app.media.ImageUploader;

import io.rong.imlib.model.Message;

public class UploadListener implements ImageUploader.UploadCallback {
    public final UploadTask task;

    public UploadListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onUploaded(String url) {
        task.listener.success(Uri.parse(url));
    }

    @Override
    public void onUploadProgress(int index, long sent, long total) {
        // Example: 512 of 2048 bytes gives 25; the product is computed in long before the cast.
        task.listener.update((int) (sent * 100 / total));
    }

    @Override
    public void onFailed(String s) {
        task.message.setSentStatus(Message.SentStatus.FAILED);
        task.listener.error();
    }
}
