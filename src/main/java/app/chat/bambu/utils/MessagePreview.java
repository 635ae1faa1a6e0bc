/*
 * Maps a message content object to the short text shown as its preview. A text message yields its
 * own body, and each recognized built-in or custom type yields a localized label from the app's
 * string resources.
 */
package app.chat.bambu.utils;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuCallVideoMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuGiftMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuQuestionAnswerMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuSystemVoiceMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;
import com.pelvebex.chat.bambu.splash.BambuApp;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 获取不同类型消息
 */
public class MessagePreview {
    /**
     * Checks run in order and the first match returns. VoiceMessage and BambuSystemVoiceMessage
     * share the voice label, and both video call classes share the video call label. Content of
     * any other type falls through and returns the empty string set at the start. So does null,
     * since instanceof is false for null.
     */
    public static String getPreviewText(MessageContent content) {
        String result = "";
        if (content instanceof TextMessage) {
            result = ((TextMessage) content).getContent();
        } else {
            if (content instanceof BambuGiftMessage) {
                result = BambuApp.instance.getString(R.string.bambu_str_message_type_gift);
                return result;
            } else if (content instanceof ImageMessage) {
                result = BambuApp.instance.getString(R.string.bambu_str_message_type_picture);
                return result;
            } else if (!(content instanceof VoiceMessage)) {
                if (content instanceof BambuSystemVoiceMessage) {
                    result = BambuApp.instance.getString(R.string.bambu_str_message_type_voice);
                    return result;
                } else if (content instanceof BambuVideoCallStatusMessage ||
                        content instanceof BambuCallVideoMessage) {
                    result = BambuApp.instance.getString(R.string.bambu_str_message_type_video_call);

                    return result;
                } else if (content instanceof BambuQuestionAnswerMessage) {
                    result = BambuApp.instance.getString(R.string.bambu_str_message_type_qaq);
                    return result;
                }
            } else {
                result = BambuApp.instance.getString(R.string.bambu_str_message_type_voice);
                return result;
            }
        }

        return result;

    }
}
