/*
 * Shows a gift message as a square, rounded image inside the receive frame that
 * MessageItemProvider provides. The box size comes from the screen width, and the image URL is
 * resized to match it.
 */
package app.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuGiftMessage;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.AppUtils;

import io.rong.imlib.model.Message;

/**
 * 礼物消息
 */
public class GiftMessageProvider extends MessageItemProvider<GiftMessageProvider.GiftViewHolder> {
    public GiftMessageProvider(String targetId, String portrait, String avatarFrameId) {
        super(targetId, portrait, false, avatarFrameId);
    }

    @Override
    public BambuContentHolderBean  createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Reuses the same receive-image layout as ImageMessageProvider.
        View itemView = layoutInflater.inflate(R.layout.bambu_itm_message_receive_image_layout, viewGroup,false);
        GiftViewHolder holder = new GiftViewHolder(itemView);
        return holder;
    }

    @Override
    public void bindContent(GiftViewHolder holder, Message item) {
        // For content that is not a gift message, the holder keeps whatever it showed last.
        Context context = holder.itemView.getContext();
        if (item.getContent() instanceof BambuGiftMessage) {
            //动态修改imageView的宽高
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            // The box is 22% of the screen width; for example, 1080 px gives 237 px, which is then
            // used for the height too.
            layoutParams.width = (int) (BambuApp.screenWidth * 0.22);
            layoutParams.height = layoutParams.width;

            BambuGiftMessage content = (BambuGiftMessage)item.getContent();
            String url = content.getImageUrl();
            // Requests an image sized to the box width rather than the full-size file.
            url = AppUtils.getResizedImageUrl(url, layoutParams.width);
            // The corner radius is screenWidth / 80 in integer division, so 1080 px gives 13 px.
            BambuImageLoadUtil.loadRoundedImage(context, url, holder.imageView, BambuApp.screenWidth / 80);
        }
    }

    public static class GiftViewHolder extends BambuContentHolderBean{
        public ImageView imageView;
        public GiftViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
