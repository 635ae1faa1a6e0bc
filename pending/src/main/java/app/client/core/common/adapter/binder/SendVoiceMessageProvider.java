package app.client.core.common.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;

import app.chat.bambu.utils.BambuMessageChatUtils;
import app.chat.bambu.utils.ChatEventListener;
import app.chat.message.MessageItemProvider;
import app.util.TimeFormatUtils;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

/**
 * A sent voice message: its length, wider for longer ones; a tap plays or stops it.
 */
public class SendVoiceMessageProvider extends MessageItemProvider<SendVoiceMessageProvider.VoiceViewHolder> {
    public final ChatEventListener listener;

    public SendVoiceMessageProvider(String uid, String avatar, ChatEventListener listener, String avatarFrameId) {
        super(uid, avatar, true, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public BambuContentHolderBean createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new VoiceViewHolder(layoutInflater.inflate(R.layout.bambu_itm_message_send_voice_layout, viewGroup, false));
    }

    @Override
    public void bindContent(VoiceViewHolder holder, Message item) {
        if (item.getContent() instanceof VoiceMessage) {
            VoiceMessage content = (VoiceMessage) item.getContent();
            holder.bind(content.getUri() == null ? "" : content.getUri().toString(), content.getDuration(), true);
        }
        BambuMessageChatUtils.INSTANCE.bindSendStatus(holder, item, listener);
    }

    /** The voice bubble, shared by sent and received voice messages. */
    public static class VoiceViewHolder extends BambuContentHolderBean {
        public View voiceLayout;
        public TextView durationView;
        public SVGAImageView playingView;
        public ImageView voiceIcon;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            voiceLayout = itemView.findViewById(R.id.ll_voice);
            durationView = itemView.findViewById(R.id.tv_duration);
            playingView = itemView.findViewById(R.id.svga_voice);
            voiceIcon = itemView.findViewById(R.id.iv_voice);
        }

        public void bind(String url, int duration, boolean isSend) {
            durationView.setText(TimeFormatUtils.formatDuration(duration));
            voiceLayout.getLayoutParams().width = BambuMessageChatUtils.INSTANCE.calcBambuWidth(itemView.getContext(), duration);
            BambuMessageChatUtils.INSTANCE.setupVoiceClick(voiceLayout, url, itemView.getContext(), durationView, playingView, voiceIcon, isSend);
        }
    }
}
