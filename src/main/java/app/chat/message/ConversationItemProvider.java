/*
 * Binds one row of the conversation list: avatar, nickname, last message text, send time and
 * unread badge. A tap opens either the assistant chat or a regular chat for that uid. A long press
 * on the main layout asks MessageListFragment to show its delete dialog. The assistant uid
 * (ThemeUtil.assistantId) and the uid "100001" get fixed icons instead of the user's portrait.
 */
package app.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.chatbox.BambuAssistantChatAct;
import com.pelvebex.chat.bambu.activity.chatbox.BambuMessageChatAct;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageConversationBean;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;

import app.chat.fragment.MessageListFragment;
import app.util.AppUtils;
import app.util.ThemeUtil;
import app.util.TimeFormatUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 会话列表消息提供者
 */
public class ConversationItemProvider extends ItemViewBinder<BambuMessageConversationBean, ConversationItemProvider.ConversationViewHolder> {

    /**
     * Receives the long-press callback, so it must be non-null before any row is pressed.
     */
    public MessageListFragment listener;

    public ConversationItemProvider(MessageListFragment listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, BambuMessageConversationBean item) {
        Context context = holder.itemView.getContext();

        //icon（客服和系统使用自己的图标）
        if (ThemeUtil.assistantId.equals(item.getUid())) {
            // ThemeUtil.assistantId must be non-null here, because equals is called on it.
            holder.avatarView.setImageRes(R.mipmap.bambu_ic_chat_head_assistant);
        } else if ("100001".equals(item.getUid())) {
            // "100001" only changes the icon; in the click handler below it still opens a regular
            // chat.
            holder.avatarView.setImageRes(R.mipmap.bambu_ic_chat_head_system);
        } else {
            // Every other uid shows its own portrait together with its avatar frame.
            holder.avatarView.setAvatar(item.getPortrait(), item.getAvatarFrameId());
        }

        //设置昵称
        holder.nameView.setText(item.getNickname());

        //设置消息内容
        String content = item.getMessage();
        holder.contentView.setText(content);

        //设置时间
        if (item.getSendTime() > 0) {
            // Only positive send times are shown; 0 or a negative value hides the time view.
            holder.sendTimeView.setVisibility(View.VISIBLE);
            holder.sendTimeView.setText(TimeFormatUtils.formatConversationTime(context, item.getSendTime()));
        } else {
            holder.sendTimeView.setVisibility(View.GONE);
        }

        //设置消息条数
        //小于10条时使用固定宽度
        if (item.getUnreadMessageCount() > 0) {
            // The value -2 is WRAP_CONTENT. For counts 1 to 9 the badge has a fixed 22dp width;
            // from 10 up, for example 12, it widens to fit the text.
            holder.unreadCountView.getLayoutParams().width = item.getUnreadMessageCount() > 9 ? -2 : AppUtils.dpToPx(context, 22);
            holder.unreadCountView.setText(String.valueOf(item.getUnreadMessageCount()));
            holder.unreadCountView.setVisibility(View.VISIBLE);
        } else {
            // The badge is hidden when the count is zero or negative.
            holder.unreadCountView.setVisibility(View.GONE);
        }

        //设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // The uid is read from the item captured at bind time, when the tap happens.
            String userId =  item.getUid();
            if (ThemeUtil.assistantId.equals(userId)) {
                // The assistant is matched by the same id that chose the assistant icon above.
                BambuAssistantChatAct.start();
            } else {
                // Passes the nickname, portrait and frame id so the chat screen can show them.
                BambuMessageChatAct.startChat(userId, item.getNickname(), item.getPortrait(), item.getAvatarFrameId());
            }
        });
        holder.mainLayout.setOnLongClickListener(v -> onConversationLongClick(item, v));
    }

    private boolean onConversationLongClick(BambuMessageConversationBean item, View v) {
        // The deletion is keyed by both the target id and the uid; the nickname is passed along
        // for display.
        listener.showDeleteDialog(item.getTargetId(), item.getUid(), item.getNickname());
        // Returning true consumes the long press, so the item's click listener does not also fire.
        return true;
    }


    @Override
    public ConversationViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated without attaching, because RecyclerView adds the row view itself.
        View itemView = layoutInflater.inflate(R.layout.bambu_itm_message_conversation_layout, viewGroup, false);
        return new ConversationViewHolder(itemView);
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        public BambuHeadImageView avatarView;
        public TextView nameView;
        public TextView contentView;
        public TextView sendTimeView;
        public TextView unreadCountView;
        public ConstraintLayout mainLayout;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            contentView = itemView.findViewById(R.id.tv_content);
            mainLayout = itemView.findViewById(R.id.layout_main);
            sendTimeView = itemView.findViewById(R.id.tv_send_time);
            unreadCountView = itemView.findViewById(R.id.tv_unread_count);
        }
    }
}
