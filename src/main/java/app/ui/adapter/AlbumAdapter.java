/*
 * Shows a user's media as square, rounded thumbnails sized to fill a grid row, and opens the
 * full-size viewer on tap. The viewer receives the shared BambuUserMedia.globalResUrls list, the
 * tapped item's index in it, and the ownerId given at construction.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.BambuPhotoViewAct;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserMedia;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends ItemViewBinder<BambuUserMedia, AlbumAdapter.AlbumHolder> {

    public String ownerId;

    public AlbumAdapter(String ownerId) {
        this.ownerId = ownerId;
    }

    // 点击图片 打开大图浏览
    private void openPhoto(BambuUserMedia item, View v) {
        // The item is found by URL, so duplicates resolve to the first match and a URL missing
        // from the list gives -1.
        List<String> urls = BambuUserMedia.globalResUrls;
        int position = urls.indexOf(item.getResUrl());
        // A copy is passed, so later changes to the shared static list do not reach the viewer.
        BambuPhotoViewAct.startPhotoView(new ArrayList<>(urls), position, ownerId);
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, BambuUserMedia item) {
        Context context = holder.itemView.getContext();

        // 46 dp of horizontal space is removed before the screen is split into GRID_NUM equal
        // columns. For example, if 46 dp is 138 px, a 1080 px screen leaves 942 px to divide.
        int padding = AppUtils.dpToPx(context, 46);
        int width = (BambuApp.screenWidth - padding) / BambuUserMedia.GRID_NUM;

        // Width and height are set to the same value, making each cell square, and the resized
        // image URL asks for that same width.
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.width = width;
        params.height = width;

        BambuImageLoadUtil.loadRoundedImage(context, AppUtils.getResizedImageUrl(item.getResUrl(), width), holder.image, BambuApp.screenWidth / 80);

        holder.image.setOnClickListener(v -> {
            openPhoto(item, v);
        });
    }

    @Override
    public AlbumHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.bambu_lyt_album_item_view, parent, false);
        AlbumHolder holder = new AlbumHolder(itemView);
        return holder;
    }

    public static class AlbumHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public AlbumHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_main);
        }
    }

}
