/*
 * Receives the messaging client's callbacks for one image send. On attach it marks the message
 * SENDING, uploads it on a new thread through UploadTask using the client's status listener, and
 * shows the message at once. On success it posts the message to the send-success channel, where
 * the chat swaps the SENDING entry for it.
 */
package com.pelvebex.chat.bambu.activity.chatbox;

import com.pelvebex.chat.bambu.bb_model.user.BambuAuthToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.Logger;

import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public class ImageSendCallback extends RongIMClient.SendImageMessageWithUploadListenerCallback {
    public final BambuMessageChatAct activity;
    public final List images;
    public final BambuAuthToken token;

    public ImageSendCallback(BambuMessageChatAct activity, List images, BambuAuthToken token) {
        this.activity = activity;
        this.images = images;
        this.token = token;
    }

    /**
     * The IRongCoreListener and IRongCoreEnum overloads do nothing; only the RongIMClient variants
     * act.
     */
    @Override
    public void onAttached(Message message, IRongCoreListener.UploadImageStatusListener listener) {
    }

    @Override
    public void onAttached(Message message, RongIMClient.UploadImageStatusListener listener) {
        message.setSentStatus(Message.SentStatus.SENDING);
        new Thread(new UploadTask(this, listener, message)).start();
        // Shown before the upload finishes, so the bubble appears immediately.
        activity.handleMessage(message);
    }

    @Override
    public void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        Logger.debug("errorCode = " + errorCode);
    }

    @Override
    public void onProgress(Message message, int i) {
    }

    @Override
    public void onSuccess(Message message) {
        Logger.debug("success ");
        LiveEventBus.get("bb_message_send_success", Message.class).post(message);
    }
}
