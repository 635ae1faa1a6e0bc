/*
 * Binds each image URL string in a multitype list to an inflated album tile, loads the image with
 * Glide, and reports delete taps and long presses through a callback interface. The layout
 * parameters and listener are set through the two-argument constructor and read on every bind: the
 * parameters size each tile's root view, delete taps pass the row's current layout position, and
 * long presses pass the holder itself. The moment adapter reuses the same listener interface for
 * its add-picture tile.
 */
package app.discover.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvebex.chat.bambu.R;


import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的相册图片适配器
 */
public final class AlbumImageAdapter
        extends ItemViewBinder<String, AlbumImageAdapter.AlbumImageViewHolder> {

    /**
     * Receives tile actions; when it is null, taps do nothing and long presses are still consumed.
     */
    public ImageActionListener listener;

    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves it null.
     */
    public ViewGroup.LayoutParams layoutParams;

    public AlbumImageAdapter() {
    }

    public AlbumImageAdapter(ImageActionListener listener, ViewGroup.LayoutParams params) {
        this();
        this.listener = listener;
        this.layoutParams = params;
    }

    @Override
    public AlbumImageViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View contactView =
                inflater.inflate(R.layout.bambu_itm_publish_my_album_image, parent, false);
        return new AlbumImageViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(AlbumImageViewHolder holder, String item) {
        View root = holder.itemView;
        final Context context = root.getContext();
        final View icon = root;

        // Replaces the inflated layout's own parameters, so every tile takes the caller's size.
        icon.setLayoutParams(layoutParams);

        Glide.with(context).load(item).into((ImageView) icon.findViewById(R.id.iv_image));
        View deleteButton = icon.findViewById(R.id.btn_delete);
        // Always made visible here, while the moment adapter hides the same button.
        deleteButton.setVisibility(View.VISIBLE);

        icon.findViewById(R.id.btn_delete).setOnClickListener(v -> {
            if (listener != null) {
                ImageActionListener actionListener = listener;
                if (actionListener != null) {
                    // The position is read when the tap happens, not at bind time, so it matches
                    // the current layout after rows have shifted.
                    actionListener.onDeleteClick(holder.getLayoutPosition());
                    return;
                }
            }

        });
        // Both branches return true, so the long press is consumed even when no listener is set.
        icon.setOnLongClickListener(v -> {
            if (listener != null) {
                ImageActionListener actionListener = listener;
                if (actionListener != null) {
                    actionListener.onItemLongClick(holder);
                    return true;
                }
            }
            return true;
        });
    }

    /**
     * onAddPictureClick is called by the moment adapter; the other two methods are called by this
     * adapter.
     */
    public interface ImageActionListener {
        void onAddPictureClick();

        void onDeleteClick(int position);

        void onItemLongClick(AlbumImageViewHolder holder);
    }

    /**
     * Keeps no child view references, so binding looks up the image and delete views by id each
     * time.
     */
    public static final class AlbumImageViewHolder
            extends RecyclerView.ViewHolder {

        public AlbumImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
