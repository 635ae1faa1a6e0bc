package app.client.core.common.adapter.binder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuSystemVoiceMessage;

import app.chat.message.MessageItemProvider;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

/**
 * A received voice message, from a user or the system.
 */
public class ReceiveVoiceMessageProvider extends MessageItemProvider<SendVoiceMessageProvider.VoiceViewHolder> {

    public ReceiveVoiceMessageProvider(String targetId, String portrait, String avatarFrameId) {
        super(targetId, portrait, false, avatarFrameId);
    }

    @Override
    public BambuContentHolderBean createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new SendVoiceMessageProvider.VoiceViewHolder(layoutInflater.inflate(R.layout.bambu_itm_message_receive_voice_layout, viewGroup, false));
    }

    @Override
    public void bindContent(SendVoiceMessageProvider.VoiceViewHolder holder, Message item) {
        Uri uri = null;
        int duration = 0;
        if (item.getContent() instanceof VoiceMessage) {
            uri = ((VoiceMessage) item.getContent()).getUri();
            duration = ((VoiceMessage) item.getContent()).getDuration();
        } else if (item.getContent() instanceof BambuSystemVoiceMessage) {
            uri = ((BambuSystemVoiceMessage) item.getContent()).getUri();
            duration = ((BambuSystemVoiceMessage) item.getContent()).getDuration();
        }
        holder.bind(uri == null ? "" : uri.toString(), duration, false);
    }
}
