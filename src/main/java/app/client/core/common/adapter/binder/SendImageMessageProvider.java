/*
 * Binds a picture the user sent as a square, rounded thumbnail that opens when tapped. The remote
 * URI is used once the content has one, and the local URI before that, so the same row shows the
 * local file before upload and the server copy afterwards. The send status is bound through the
 * shared chat helper with this provider's listener, which also receives image taps.
 */
package app.client.core.common.adapter.binder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.chat.bambu.utils.BambuMessageChatUtils;
import app.chat.bambu.utils.ChatEventListener;
import app.chat.message.MessageItemProvider;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * A sent picture: the local file while it uploads, the uploaded picture after; a tap opens it.
 */
public class SendImageMessageProvider extends MessageItemProvider<SendImageMessageProvider.ImageViewHolder> {
    public final ChatEventListener listener;

    public SendImageMessageProvider(String uid, String avatar, ChatEventListener listener, String avatarFrameId) {
        super(uid, avatar, true, avatarFrameId);
        this.listener = listener;
    }

    @Override
    public BambuContentHolderBean createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ImageViewHolder(layoutInflater.inflate(R.layout.bambu_itm_message_receive_image_layout, viewGroup, false));
    }

    @Override
    public void bindContent(ImageViewHolder holder, Message item) {
        if (item.getContent() instanceof ImageMessage) {
            ImageMessage content = (ImageMessage) item.getContent();
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            // The side is 22% of the screen width, for example 237 pixels on a 1080-pixel screen;
            // the height matches it to keep the thumbnail square.
            layoutParams.width = (int) (BambuApp.screenWidth * 0.22);
            layoutParams.height = layoutParams.width;
            // When both URIs are present, the remote one is used.
            Uri imageUri = content.getRemoteUri() != null ? content.getRemoteUri() : content.getLocalUri();
            // With neither URI present, this bind loads nothing and sets no tap handler.
            if (imageUri != null) {
                BambuImageLoadUtil.loadRoundedImage(holder.itemView.getContext(), imageUri.toString(), holder.imageView, BambuApp.screenWidth / 80);
                // The lambda captures the URI chosen in this bind, so a tap opens the same picture
                // the row shows.
                holder.imageView.setOnClickListener(v -> listener.onImageMessageClick(imageUri));
            }
        }
        BambuMessageChatUtils.INSTANCE.bindSendStatus(holder, item, listener);
    }

    public static class ImageViewHolder extends BambuContentHolderBean {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
