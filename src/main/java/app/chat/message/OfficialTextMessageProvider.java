/*
 * Shows text messages in the receive frame. In conversations whose converted target id is the
 * system id "100001" or the assistant id, the body is parsed as a JSON BambuOfficialMessage, and
 * the displayed text depends on its type. In all other conversations, and whenever parsing or
 * reading the fields throws, the raw message text is shown instead. For example,
 * {"type":200,"content":"Hi"} from the assistant shows "Hi".
 */
package app.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuOfficialMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;

import app.util.MessageTextFormatter;
import app.util.JsonUtils;
import app.util.ThemeUtil;
import app.chat.bambu.utils.RongMessageHelper;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 文本消息提供（系统消息和客服消息按官方消息格式解析）
 */
public class OfficialTextMessageProvider extends MessageItemProvider<OfficialTextMessageProvider.TextViewHolder> {

    public OfficialTextMessageProvider(String targetId, String portrait, String avatarFrameId) {
        super(targetId, portrait, false, avatarFrameId);
    }

    @Override
    public BambuContentHolderBean createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.bambu_itm_message_receive_text_layout, viewGroup, false);
        TextViewHolder holder = new TextViewHolder(itemView);
        return holder;
    }

    @Override
    public void bindContent(TextViewHolder holder, Message item) {
        if (item.getContent() instanceof TextMessage) {
            //判断是否是系统或客服消息
            if (RongMessageHelper.toUserId(item.getTargetId()).equals("100001") || RongMessageHelper.toUserId(item.getTargetId()).equals(ThemeUtil.assistantId)) {
                try {
                    String messageContent = ((TextMessage) item.getContent()).getContent();
                    // A null result or a null type makes the next line throw; the catch below then
                    // falls through to the raw text.
                    BambuOfficialMessage officialMessage = JsonUtils.getGson().fromJson(messageContent, BambuOfficialMessage.class);
                    // Types up to 1 get formatted text from the type and product id. Type 200 uses
                    // the content field. Any other type shows no text.
                    if (officialMessage.getType().intValue() <= 1) {
                        holder.textView.setText(MessageTextFormatter.format(holder.textView.getContext(), officialMessage.getType(), officialMessage.getProductId()));
                    } else if (officialMessage.getType().intValue() == 200) {
                        holder.textView.setText(officialMessage.getContent());
                    } else {
                        holder.textView.setText("");
                    }
                    // Returning here skips the raw-text fallback at the end of the method.
                    return;
                } catch(Exception e) {
                    //不做处理
                }
            }

            // Used for non-official conversations and after any exception in the official branch.
            holder.textView.setText(((TextMessage) item.getContent()).getContent());
        }
    }

    public static class TextViewHolder extends BambuContentHolderBean{
        public TextView textView;
        public TextViewHolder(View itemView) {
            super(itemView);
            // Takes tv_content from the shared receive-text layout.
            textView = itemView.findViewById(R.id.tv_content);
        }
    }
}
