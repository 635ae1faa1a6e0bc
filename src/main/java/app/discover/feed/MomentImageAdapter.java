/*
 * Binds each add-picture bean in the publish-moment image grid to an inflated tile whose whole
 * root forwards taps to the shared listener's onAddPictureClick. Its sizing works like the album
 * adapter: layout parameters given to the constructor are applied to every bound root. The
 * layout's delete button is hidden, and the bean's own fields are never read.
 */
package app.discover.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuAddPictureBean;


import me.drakeet.multitype.ItemViewBinder;

/**
 * 发布动态的添加图片适配器
 */
public final class MomentImageAdapter
        extends ItemViewBinder<BambuAddPictureBean, MomentImageAdapter.MomentImageViewHolder> {

    /**
     * Same listener type as the album adapter; only its add-picture callback is used here.
     */
    public AlbumImageAdapter.ImageActionListener listener;

    public ViewGroup.LayoutParams layoutParams;

    public MomentImageAdapter() {
    }

    public MomentImageAdapter(AlbumImageAdapter.ImageActionListener listener, ViewGroup.LayoutParams params) {
        this();
        this.listener = listener;
        this.layoutParams = params;
    }


    public final AlbumImageAdapter.ImageActionListener getListener() {
        return this.listener;
    }

    @Override
    public MomentImageViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View contactView =
                inflater.inflate(R.layout.itm_publish_moment_image, parent, false);
        return new MomentImageViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(MomentImageViewHolder holder, BambuAddPictureBean item) {
        View root = holder.itemView;
        // Every tile gets the same caller-supplied size; the value is null if the no-argument
        // constructor was used.
        root.setLayoutParams(layoutParams);

        // The whole tile is the click target; with no listener set, a tap does nothing.
        root.setOnClickListener(v -> {
            if (listener != null) {
                AlbumImageAdapter.ImageActionListener albumImageActionListener = listener;
                if (albumImageActionListener != null) {
                    albumImageActionListener.onAddPictureClick();
                }
            }

        });

        View deleteButton = root.findViewById(R.id.btn_delete);
        // GONE rather than INVISIBLE, so the hidden button takes up no space in the tile.
        deleteButton.setVisibility(View.GONE);
    }


    public static final class MomentImageViewHolder
            extends RecyclerView.ViewHolder {

        public MomentImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
