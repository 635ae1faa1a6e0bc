package app.client.core.common.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;

import app.chat.bambu.utils.BambuMessageChatUtils;
import app.chat.bambu.utils.ChatEventListener;
import app.chat.bambu.utils.MessagePreview;
import app.chat.message.MessageItemProvider;

import io.rong.imlib.model.Message;

/**
 * A sent text; also the sent row of any type without its own provider, shown by its preview.
 */
public class SendTextMessageProvider extends MessageItemProvider<SendTextMessageProvider.TextViewHolder> {
    public final ChatEventListener listener;

    public SendTextMessageProvider(String uid, String avatar, ChatEventListener listener, String avatarFrameId) {
        super(uid, avatar, true, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public BambuContentHolderBean createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new TextViewHolder(layoutInflater.inflate(R.layout.bambu_itm_message_send_text_layout, viewGroup, false));
    }

    @Override
    public void bindContent(TextViewHolder holder, Message item) {
        holder.textView.setText(MessagePreview.getPreviewText(item.getContent()));
        BambuMessageChatUtils.INSTANCE.bindSendStatus(holder, item, listener);
    }

    public static class TextViewHolder extends BambuContentHolderBean {
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
        }
    }
}
