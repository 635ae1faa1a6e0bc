/*
 * Binds block-list entries: each row loads the avatar from its URL and shows the nickname and a
 * formatted time, and the delete icon hands the entry's blocked uid to the listener set with
 * setListener. When no listener is set, taps on the delete icon do nothing.
 */
package app.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.user.BambuBlackListInfo;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public final class BlackListAdapter extends ItemViewBinder<BambuBlackListInfo, BlackListAdapter.BlackListHolder> {
    public BlackUidListener listener;

    public final void setListener(BlackUidListener listener) {
        this.listener = listener;
    }

    /**
     * ts is read as epoch milliseconds and printed in the device's default time zone with
     * US-locale digits, so 0 shows as 1970-01-01 00:00:00 on a UTC device. A new formatter is
     * built on every call, so calls share no formatter state.
     */
    public final String formatTime(long ts) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return simpleDateFormat.format(new Date(ts));
    }

    @Override
    public void onBindViewHolder(BlackListHolder holder, BambuBlackListInfo item) {
        BambuImageLoadUtil.loadImageUrl(holder.getAvatarView().getContext(), item.getAvatar(), holder.getAvatarView());
        holder.getNameView().setText(item.getNickName());
        holder.getTimeView().setText(formatTime(item.getTimestamp()));
        holder.getDeleteView().setOnClickListener(v -> {
            // The listener is read when the tap happens rather than at bind time, so a listener
            // set after binding still receives taps.
            BlackUidListener currentListener = listener;
            if (currentListener != null) {
                // If getBlackUid returns null, the longValue call throws NullPointerException.
                Long blackUid = item.getBlackUid();
                currentListener.onUidClick(blackUid.longValue());
            }
        });
    }

    @Override
    public BlackListHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.bambu_item_black_list, parent, false);
        return new BlackListHolder(view);
    }

    public static final class BlackListHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;

        public ImageView deleteView;

        public TextView nameView;

        public TextView timeView;

        public final ImageView getAvatarView() {
            return avatarView;
        }

        public final ImageView getDeleteView() {
            return deleteView;
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final TextView getTimeView() {
            return timeView;
        }

        public BlackListHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            deleteView = itemView.findViewById(R.id.iv_delete);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_send_time);
        }
    }

    /**
     * Callback for delete-icon taps; it receives the blocked user's uid.
     */
    public interface BlackUidListener {
        void onUidClick(long uid);
    }
}
