/*
 * Renders a call-status message inside the receive frame that MessageItemProvider supplies. The
 * status code picks one of three strings: picked up with a duration, rejected, or hung up. Taps on
 * the status text are forwarded to the ChatEventListener.
 */
package app.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;

import app.chat.bambu.utils.ChatEventListener;

import io.rong.imlib.model.Message;

/**
 * 通话结束消息
 */
public class CallMessageProvider extends MessageItemProvider<CallMessageProvider.CallViewHolder> {
    /**
     * Must be non-null by the time a user taps, because onCallClick calls it without a check.
     */
    public ChatEventListener callListener;

    public CallMessageProvider(String targetId, String portrait, ChatEventListener callListener, String avatarFrameId) {
        // isSend is false, so the base class wraps this content in the receive frame layout.
        super(targetId, portrait, false, avatarFrameId);
        this.callListener = callListener;
    }

    @Override
    public BambuContentHolderBean createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated without attaching, because the frame holder later adds this view to its own
        // container.
        View itemView = layoutInflater.inflate(R.layout.bambu_itm_message_receive_call_layout, viewGroup, false);
        CallViewHolder holder = new CallViewHolder(itemView);
        return holder;
    }

    @Override
    public void bindContent(CallViewHolder holder, Message item) {
        // If the content is not a call-status message, the text is left as it was from the
        // holder's last bind.
        if (item.getContent() instanceof BambuVideoCallStatusMessage) {
            BambuVideoCallStatusMessage content = (BambuVideoCallStatusMessage)item.getContent();
            int callStatus = content.getCallStatus();
            Context context = holder.statusView.getContext();
            if (callStatus == BambuVideoCallStatusMessage.Status.PICK_UP.getStatus()) {
                //已接听
                String duration = content.getDuration();
                try {
                    // Fills the duration into the string's format argument. A failure is only
                    // logged, which leaves the previous text in place.
                    holder.statusView.setText(context.getResources().getString(R.string.bambu_str_call_duration, duration));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } else if (callStatus == BambuVideoCallStatusMessage.Status.OTHER_HANG_UP.getStatus()) {
                holder.statusView.setText(context.getResources().getString(R.string.bambu_str_rejected));
            } else {
                // Reached for every status other than PICK_UP and OTHER_HANG_UP, including unknown
                // codes.
                holder.statusView.setText(context.getResources().getString(R.string.bambu_str_user_hung_up));
            }
        }
        // Set outside the type check, so a tap reaches the listener even for content that was not
        // bound above.
        holder.statusView.setOnClickListener(v -> onCallClick(v));
    }

    private void onCallClick(View v) {
        // Every click calls onCallMessageClick, whatever the call status.
        callListener.onCallMessageClick();
    }

    public static class CallViewHolder extends BambuContentHolderBean {
        public TextView statusView;
        public CallViewHolder(View itemView) {
            super(itemView);
            // Takes the tv_content view from the call layout.
            statusView = itemView.findViewById(R.id.tv_content);
        }
    }
}
