/*
 * Base binder for chat messages. onCreateViewHolder inflates a send or receive frame, asks the
 * subclass for a content holder through createContentHolder, and places that holder's view in the
 * frame's container. onBindViewHolder sets the avatar, its click action and the time label from
 * the neighbouring message, then passes the subclass holder to bindContent. The cast to H assumes
 * createContentHolder returns an H. The avatar source and the click behaviour depend only on the
 * provider's fixed targetId, portrait and avatarFrameId, not on each message's sender.
 */
package app.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.BambuUserIntroAct;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;

import app.util.BambuGlobalDataUtil;
import app.util.ThemeUtil;
import app.util.TimeFormatUtils;
import app.chat.bambu.utils.RongMessageHelper;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 消息提供者
 */
public abstract class MessageItemProvider<H extends BambuContentHolderBean> extends ItemViewBinder<Message, MessageItemProvider.MessageViewHolder> {

    //目标id（聊天用户的id）
    public String targetId;
    //是否是发送消息
    //true为发送消息  false为接收消息
    public boolean isSend;
    /**
     * This portrait is shown on every row this provider binds and is passed to the profile screen
     * when the avatar is tapped.
     */
    public String portrait;
    public String avatarFrameId;

    /**
     * isSend picks the frame layout in onCreateViewHolder and is fixed for the life of the provider. Every
     * subclass shown passes false.
     */
    public MessageItemProvider(String targetId, String portrait, boolean isSend, String avatarFrameId) {
        super();
        this.targetId = targetId;
        this.isSend = isSend;
        this.portrait = portrait;
        this.avatarFrameId = avatarFrameId;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, Message item) {
        //设置头像
        if (ThemeUtil.assistantId.equals(targetId)) {
            // The assistant uses a bundled icon, and "100001" uses the launcher icon.
            MessageViewHolder.getAvatarView(holder).setImageRes(R.mipmap.bambu_ic_chat_head_assistant);
        } else if ("100001".equals(targetId)) {
            MessageViewHolder.getAvatarView(holder).setImageRes(R.mipmap.bambu_ic_launcher);
        } else {
            MessageViewHolder.getAvatarView(holder).setAvatar(portrait, avatarFrameId);
        }
        //对方消息点击头像进入资料页
        if (!isSend && !ThemeUtil.assistantId.equals(targetId) && !"100001".equals(targetId)) {
            // Set only on received, non-assistant, non-"100001" rows; other rows never get this
            // listener.
            MessageViewHolder.getAvatarView(holder).setOnClickListener(v -> openUserIntro(item, v));
        }
        //设置头像显示
        int itemPosition = getAdapter().getItems().indexOf(item);
        // The checks below compare item with the entry just before it in getAdapter().getItems().
        if (itemPosition == 0) {
            //如果是第一条消息，默认显示头像
            MessageViewHolder.getAvatarView(holder).setVisibility(View.VISIBLE);
        } else if (getAdapter().getItems().get(itemPosition - 1) instanceof Message
                && !item.getSenderUserId().equals(((Message) getAdapter().getItems().get(itemPosition - 1)).getSenderUserId())) {
            //如果和上一条消息的发送人不同，显示头像
            MessageViewHolder.getAvatarView(holder).setVisibility(View.VISIBLE);
        } else {
            //否则不显示
            MessageViewHolder.getAvatarView(holder).setVisibility(View.INVISIBLE);
        }
        MessageViewHolder.getAvatarView(holder).setVisibility(View.VISIBLE);

        //设置时间显示
        if (itemPosition == 0) {
            //第一条消息，必须显示时间
            MessageViewHolder.getTimeView(holder).setText(TimeFormatUtils.formatMessageTime(item.getSentTime()));
            // The first item in the list always shows its time.
            MessageViewHolder.getTimeView(holder).setVisibility(View.VISIBLE);
        } else if (getAdapter().getItems().get(itemPosition - 1) instanceof Message
                && item.getSentTime() - ((Message) getAdapter().getItems().get(itemPosition - 1)).getSentTime() > 3 * 60 * 1000) {
            //如果距离上一条消息超过三分钟，显示时间
            MessageViewHolder.getTimeView(holder).setText(TimeFormatUtils.formatMessageTime(item.getSentTime()));
            // A gap of more than 3 * 60 * 1000 = 180000 ms is needed. For example, 10:00:00 then
            // 10:03:01 shows the time, while a gap of exactly three minutes hides it.
            MessageViewHolder.getTimeView(holder).setVisibility(View.VISIBLE);
        } else {
            //否则不显示时间
            MessageViewHolder.getTimeView(holder).setVisibility(View.GONE);
        }

        //设置内容
        bindContent((H) MessageViewHolder.getContentHolder(holder), item);
    }

    /**
     * 子类绑定数据填充UI
     *
     * @param holder 自己具体的内容Holder
     * @param item   RongMessage对象
     */
    public abstract void bindContent(H holder, Message item);

    @Override
    public MessageViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        //外层框架布局按发送/接收区分，内容部分由子类加载
        int layoutId = isSend ? R.layout.bambu_itm_message_chat_frame_send : R.layout.bambu_itm_message_chat_frame_receive;
        // Attached later by RecyclerView, so the frame is not added to the parent here.
        View itemView = layoutInflater.inflate(layoutId, viewGroup, false);
        //获取内容部分布局的Holder
        BambuContentHolderBean contentHolder = createContentHolder(layoutInflater, viewGroup);
        // The frame holder adds the content view to its container and links the content holder
        // back to itself.
        MessageViewHolder holder = new MessageViewHolder(itemView, contentHolder);
        return holder;
    }

    /**
     * 创建内容部分布局的Holder
     */
    public abstract BambuContentHolderBean createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);


    /**
     * 点击头像进入用户资料页
     */
    private void openUserIntro(Message item, View v) {
        // Without sender user info in the message, the tap does nothing.
        UserInfo senderUserInfo = item.getContent().getUserInfo();
        if (senderUserInfo == null) {
            return;
        }
        long userId;
        String senderUserId = RongMessageHelper.toUserId(senderUserInfo.getUserId());
        // The converted sender id must parse as a decimal long; otherwise Long.parseLong throws a
        // NumberFormatException.
        userId = Long.parseLong(senderUserId);
        String portrait;
        String nickname;
        String avatarFrameId;
        // Portrait and frame come from this provider, while the nickname comes from the message's
        // own user info.
        portrait = this.portrait;
        nickname = senderUserInfo.getName();
        avatarFrameId = this.avatarFrameId;
        // Gender is read from BambuGlobalDataUtil at tap time, not from the message.
        String gender = BambuGlobalDataUtil.getInstance().getGender();
        BambuUserIntroAct.startUserIntro(userId, 1, portrait, nickname, gender, avatarFrameId);
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public BambuHeadImageView avatarView;
        public TextView timeView;
        public ProgressBar progressBar;
        public ImageView sendErrorView;
        public BambuContentHolderBean contentHolder;

        public MessageViewHolder(View itemView, BambuContentHolderBean contentHolder) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            progressBar = itemView.findViewById(R.id.progress_bar);
            sendErrorView = itemView.findViewById(R.id.iv_send_error);
            //添加内容部分
            FrameLayout contentContainer = itemView.findViewById(R.id.container);
            // A view can have only one parent, so each content holder belongs to exactly one
            // frame. createContentHolder must therefore return a view that is not yet attached.
            contentContainer.addView(contentHolder.itemView);
            this.contentHolder = contentHolder;
            //让内容Holder也持有父布局
            contentHolder.frameHolder = this;
        }

        public static BambuHeadImageView getAvatarView(MessageViewHolder holder) {
            return holder.avatarView;
        }

        public static TextView getTimeView(MessageViewHolder holder) {
            return holder.timeView;
        }

        public static BambuContentHolderBean getContentHolder(MessageViewHolder holder) {
            return holder.contentHolder;
        }
    }
}
