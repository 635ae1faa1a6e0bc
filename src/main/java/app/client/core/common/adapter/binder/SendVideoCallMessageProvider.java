/*
 * Binds a call the user placed as a single line of status text in the call layout. A picked-up
 * call shows a formatted duration string, an OTHER_HANG_UP call shows the rejected text, and any
 * other status shows the hung-up text. A tap on the row goes to the listener's onCallMessageClick,
 * and the send status is bound through the shared chat helper.
 */
package app.client.core.common.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;

import app.chat.bambu.utils.BambuMessageChatUtils;
import app.chat.bambu.utils.ChatEventListener;
import app.chat.message.MessageItemProvider;

import io.rong.imlib.model.Message;

/**
 * A call the user made: its duration when picked up, otherwise how it ended; a tap calls again.
 */
public class SendVideoCallMessageProvider extends MessageItemProvider<SendVideoCallMessageProvider.CallViewHolder> {
    public final ChatEventListener listener;

    public SendVideoCallMessageProvider(String uid, String avatar, ChatEventListener listener, String avatarFrameId) {
        super(uid, avatar, true, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public BambuContentHolderBean createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new CallViewHolder(layoutInflater.inflate(R.layout.bambu_itm_message_receive_call_layout, viewGroup, false));
    }

    @Override
    public void bindContent(CallViewHolder holder, Message item) {
        if (item.getContent() instanceof BambuVideoCallStatusMessage) {
            BambuVideoCallStatusMessage content = (BambuVideoCallStatusMessage) item.getContent();
            Context context = holder.statusView.getContext();
            // Status codes are compared through getStatus on the Status enum, so the enum holds
            // the numbers that the message carries.
            if (content.getCallStatus() == BambuVideoCallStatusMessage.Status.PICK_UP.getStatus()) {
                // getDuration fills the format argument of the duration string resource.
                holder.statusView.setText(context.getString(R.string.bambu_str_call_duration, content.getDuration()));
            } else if (content.getCallStatus() == BambuVideoCallStatusMessage.Status.OTHER_HANG_UP.getStatus()) {
                holder.statusView.setText(R.string.bambu_str_rejected);
            } else {
                holder.statusView.setText(R.string.bambu_str_user_hung_up);
            }
        }
        // The listener is set even when the content is not a call status message, so every row
        // from this provider reaches onCallMessageClick.
        holder.itemView.setOnClickListener(v -> listener.onCallMessageClick());
        BambuMessageChatUtils.INSTANCE.bindSendStatus(holder, item, listener);
    }

    public static class CallViewHolder extends BambuContentHolderBean {
        public TextView statusView;

        public CallViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.tv_content);
        }
    }
}
