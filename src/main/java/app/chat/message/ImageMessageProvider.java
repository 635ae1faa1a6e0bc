/*
 * Displays an image message. The box is 22% of the screen width, and its height comes from a width
 * and height ratio parsed from the remote file name. The image is loaded resized and rounded, and
 * a tap passes the remote URI to the ChatEventListener. When the ratio cannot be parsed, the box
 * stays square.
 */
package app.chat.message;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.AppUtils;
import app.chat.bambu.utils.ChatEventListener;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * 图片消息展示
 */
public class ImageMessageProvider extends MessageItemProvider<ImageMessageProvider.ImageViewHolder> {
    /**
     * Receives image taps; it is only called from onImageClick.
     */
    public final ChatEventListener clickListener;

    public ImageMessageProvider(String targetId, String portrait, ChatEventListener clickListener, String avatarFrameId) {
        super(targetId, portrait, false, avatarFrameId);
        this.clickListener = clickListener;
    }

    @Override
    public BambuContentHolderBean createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.bambu_itm_message_receive_image_layout, viewGroup, false);
        ImageViewHolder holder = new ImageViewHolder(itemView);
        return holder;
    }

    @Override
    public void bindContent(ImageViewHolder holder, Message item) {
        Context context = holder.itemView.getContext();
        if (item.getContent() instanceof ImageMessage) {
            //动态修改imageView的宽高
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            // For example, a 1080 px screen gives 237 px.
            int width = (int) (BambuApp.screenWidth * 0.22);
            layoutParams.width = width;

            // Stays at 1.0 unless both numbers parse, which keeps a square box as the fallback.
            double ratio = 1.0d;
            Uri imageUri = ((ImageMessage) item.getContent()).getRemoteUri();
            // Without a remote URI the box is square and the image and click are cleared.
            if (imageUri == null) {
                layoutParams.height = layoutParams.width;
                holder.imageView.setImageDrawable(null);
                holder.imageView.setOnClickListener(null);
            } else {
                //从地址中取出宽高
                String url = imageUri.toString();
                // The extension is removed and the rest is split on "_". For example,
                // ".../pic_640_480.jpg" gives the last two parts "640" and "480".
                String[] nameParts = url.substring(0, url.lastIndexOf(".")).split("_");
                int partCount = nameParts.length;
                try {
                    // The second-to-last part is the width and the last part is the height; for
                    // 640 and 480 the ratio is 0.75.
                    double w = Double.valueOf(nameParts[partCount - 2]);
                    double h = Double.valueOf(nameParts[partCount - 1]);
                    ratio = h / w;
                } catch(Exception e) {
                    //解析失败时按1:1显示
                }
                // With a 237 px width and a 0.75 ratio, the height is 177 px after truncation.
                layoutParams.height = (int) (width * ratio);
                url = AppUtils.getResizedImageUrl(url, width);
                BambuImageLoadUtil.loadRoundedImage(context, url, holder.imageView, BambuApp.screenWidth / 80);
                // The listener captures this bind's URI, so a recycled holder always opens the
                // image it currently shows.
                holder.imageView.setOnClickListener(v -> onImageClick(imageUri, v));
            }

        }
    }

    private void onImageClick(Uri imageUri, View v) {
        clickListener.onImageMessageClick(imageUri);
    }

    public static class ImageViewHolder extends BambuContentHolderBean{
        public ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
