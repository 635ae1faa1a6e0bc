/*
 * Fills a small cell in the hot strip from a BambuUserShow: a resized avatar drawn with rounded
 * corners, the nickname and a fixed call icon. onCreateViewHolder inflates the cell once and the
 * holder looks up its three views. Each bind then only sets content, and no click listeners are
 * attached here.
 */
package app.featured.online.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.AppUtils;
import app.util.ThemeUtil;

import me.drakeet.multitype.ItemViewBinder;

public class HotUserAdapter extends ItemViewBinder<BambuUserShow, HotUserAdapter.HotUserHolder> {

    /**
     * Worked out once for each adapter from the application context, then used to ask for avatar
     * URLs of that size.
     */
    public final int imageSize = ThemeUtil.getAvatarSize(BambuApp.instance);

    @Override
    public void onBindViewHolder(HotUserHolder holder, BambuUserShow model) {

        Context context = holder.itemView.getContext();
        // 头像
        String avatar = AppUtils.getResizedImageUrl(model.getAvatar(), imageSize);
        BambuImageLoadUtil.loadRoundedImage(context, avatar, holder.avatarView, 8);
        // 昵称
        holder.nicknameView.setText(model.getNickName());

        // The call icon is a fixed resource, the same for every user.
        BambuImageLoadUtil.loadResource(context, holder.callIcon, R.mipmap.bambu_ic_home_call);
    }

    @Override
    public HotUserHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.bambu_l_online, parent, false);
        return new HotUserHolder(view);
    }

    /**
     * Holds the three cell views, found once when the holder is made.
     */
    public static class HotUserHolder extends RecyclerView.ViewHolder {
        public TextView nicknameView;
        public ImageView avatarView;
        public ImageView callIcon;

        public HotUserHolder(View itemView) {
            super(itemView);

            nicknameView = itemView.findViewById(R.id.tv_nickname);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            callIcon = itemView.findViewById(R.id.iv_call);
        }
    }
}
