package app.client.core.common.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuGiftMessage;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.chat.bambu.utils.BambuMessageChatUtils;
import app.chat.bambu.utils.ChatEventListener;
import app.chat.message.MessageItemProvider;
import app.util.AppUtils;

import io.rong.imlib.model.Message;

/**
 * A sent gift, shown by the gift's picture.
 */
public class SendGiftMessageProvider extends MessageItemProvider<SendGiftMessageProvider.GiftViewHolder> {
    public final ChatEventListener listener;

    public SendGiftMessageProvider(String uid, String avatar, ChatEventListener listener, String avatarFrameId) {
        super(uid, avatar, true, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public BambuContentHolderBean createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new GiftViewHolder(layoutInflater.inflate(R.layout.bambu_itm_message_receive_image_layout, viewGroup, false));
    }

    @Override
    public void bindContent(GiftViewHolder holder, Message item) {
        if (item.getContent() instanceof BambuGiftMessage) {
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.width = (int) (BambuApp.screenWidth * 0.22);
            layoutParams.height = layoutParams.width;
            String url = AppUtils.getResizedImageUrl(((BambuGiftMessage) item.getContent()).getImageUrl(), layoutParams.width);
            BambuImageLoadUtil.loadRoundedImage(holder.itemView.getContext(), url, holder.imageView, BambuApp.screenWidth / 80);
        }
        BambuMessageChatUtils.INSTANCE.bindSendStatus(holder, item, listener);
    }

    public static class GiftViewHolder extends BambuContentHolderBean {
        public ImageView imageView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
