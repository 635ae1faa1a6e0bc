/*
 * Binds each BambuUserShow into a user card showing nickname, per-minute charge, an online badge,
 * a rounded avatar, a video-call button and an optional country flag row. onBindViewHolder fills
 * the views cached by UserShowHolder. It then wires avatar taps to openIntro and video taps to
 * startVideoCall, and both can report to the shared OnItemActionListener. halfWidth and region are
 * read once when the adapter is built, so an existing instance never sees later changes to screen
 * width or the global country info.
 */
package app.home.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.BambuUserIntroAct;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuOnlineEnum;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCallerAct;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import me.drakeet.multitype.ItemViewBinder;

public class UserShowAdapter extends ItemViewBinder<BambuUserShow, UserShowAdapter.UserShowHolder> {

    /**
     * 屏宽/2
     */
    public final int halfWidth = BambuApp.screenWidth / 2;

    /**
     * Region taken from the global country info at construction. Only "all" and "es" make
     * setCountryFlag show the flag row.
     */
    public final String region = BambuGlobalDataUtil.getInstance().getCountryInfo().getRegion();

    /**
     * Optional callback fired after a card action starts; null means no callback.
     */
    public OnItemActionListener listener;

    // 点击头像 打开用户介绍
    private void openIntro(BambuUserShow item, View v) {
        BambuUserIntroAct.startUserIntro(item.getUid(), item.getOnline(), item.getAvatar(), item.getNickName(), item.getCountryCode(), item.getAvatarFrameId());
        if (null != listener) {
            listener.onItemActionTriggered();
        }
    }

    // 点击明星视频图标 跳转视频通话
    private void startVideoCall(Context context, BambuUserShow item, View v) {
        if (BambuVideoCallerAct.startVideoCaller(context, item.getOnline(), item.getUid(), item.getAvatar(), item.getNickName(), item.getAge(), item.getGender(), item.getAvatarFrameId())) {
            if (null != listener) {
                listener.onItemActionTriggered();
            }
        }
    }

    @Override
    public void onBindViewHolder(UserShowHolder holder, BambuUserShow item) {
        Context context = holder.itemView.getContext();

        holder.nicknameText.setText(item.getNickName());
        holder.unitPriceText.setText(String.valueOf(item.getChargePerMin()));

        // Every branch sets both the label and the dot background, so a recycled holder never
        // keeps the previous user's badge.
        BambuOnlineEnum onlineState = BambuOnlineEnum.valueOf(item.getOnline());
        if (onlineState == BambuOnlineEnum.ONLINE) {
            holder.onlineText.setText(R.string.bambu_str_user_online);
            holder.viewOnline.setBackgroundResource(R.drawable.bambu_oval_user_online);
            // Only the online state gets the active call icon; busy and offline share the shadow
            // icon set below.
            BambuImageLoadUtil.loadResource(context, holder.videoButton, R.mipmap.bambu_ic_home_call);
        } else {
            if (onlineState == BambuOnlineEnum.BUSY) {
                holder.onlineText.setText(R.string.bambu_str_user_busy);
                holder.viewOnline.setBackgroundResource(R.drawable.bambu_oval_user_busy);
            } else {
                holder.onlineText.setText(R.string.bambu_str_user_offline);
                holder.viewOnline.setBackgroundResource(R.drawable.bambu_oval_user_offline);
            }
            holder.videoButton.setImageResource(R.mipmap.bambu_ic_record_call_page_video_shadow);
        }

        // Corner radius is screenWidth / 80 using integer division; for example, 1080 / 80 gives
        // 13 px.
        BambuImageLoadUtil.loadRoundedImage(context, AppUtils.getResizedImageUrl(item.getAvatar(), halfWidth), holder.avatar, BambuApp.screenWidth / 80);

        // Click listeners are set again on each bind so the lambdas capture the current item, not
        // the item a recycled holder showed before.
        holder.avatar.setOnClickListener(v -> {
            openIntro(item, v);
        });

        holder.videoButton.setOnClickListener(v -> {
            startVideoCall(context, item, v);
        });

        setCountryFlag(context, item.getCountryCode(), holder.countryIcon, holder.countryText, holder.countryLayout);
    }

    @Override
    public UserShowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.bambu_lyt_user_show_view, parent, false);
        return new UserShowHolder(itemView);
    }

    /**
     * 设置国旗图标和国家名
     *
     * @param countryCode 国家简码
     * @param icon        国旗
     * @param text        国家名
     * @param layout      布局
     */
    public final void setCountryFlag(Context context, String countryCode, ImageView icon, TextView text, View layout) {

        // Outside regions "all" and "es", the row is made INVISIBLE rather than GONE, so it still
        // takes up its space.
        if (region.equals("all") || region.equals("es")) {
            layout.setVisibility(View.VISIBLE);

            // Null is mapped to "" because switching on a null String throws NullPointerException.
            // The empty code then takes the default branch.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "";
            }

            // Each known code returns right after setting its flag and name, so no case falls
            // through.
            switch (countryCode) {
                case "ESP":
                    BambuImageLoadUtil.loadLocalImage(context, R.mipmap.bambu_ic_country_esp, icon);
                    text.setText(R.string.bambu_str_country_esp);
                    return;

                case "ARG":
                    BambuImageLoadUtil.loadLocalImage(context, R.mipmap.bambu_ic_country_arg, icon);
                    text.setText(R.string.bambu_str_country_arg);
                    return;

                case "COL":
                    BambuImageLoadUtil.loadLocalImage(context, R.mipmap.bambu_ic_country_col, icon);
                    text.setText(R.string.bambu_str_country_col);
                    return;

                case "VEN":
                    BambuImageLoadUtil.loadLocalImage(context, R.mipmap.bambu_ic_country_ven, icon);
                    text.setText(R.string.bambu_str_country_ven);
                    return;

                case "PER":
                    BambuImageLoadUtil.loadLocalImage(context, R.mipmap.bambu_ic_country_per, icon);
                    text.setText(R.string.bambu_str_country_per);
                    return;

                case "USA":
                    BambuImageLoadUtil.loadLocalImage(context, R.mipmap.bambu_ic_country_usa, icon);
                    text.setText(R.string.bambu_str_country_usa);
                    return;

                case "THA":
                    BambuImageLoadUtil.loadLocalImage(context, R.mipmap.bambu_ic_country_tha, icon);
                    text.setText(R.string.bambu_str_country_tha);
                    return;

                case "PHL":
                    BambuImageLoadUtil.loadLocalImage(context, R.mipmap.bambu_ic_country_phl, icon);
                    text.setText(R.string.bambu_str_country_phl);
                    return;

                case "VNM":
                    BambuImageLoadUtil.loadLocalImage(context, R.mipmap.bambu_ic_country_vnm, icon);
                    text.setText(R.string.bambu_str_country_vnm);
                    return;

                // Unknown or empty codes fall back to Spain in region "es" and to the USA
                // otherwise, which means region "all". For example, "BRA" with region "all" shows
                // the USA flag.
                default:
                    if (region.equals("es")) {
                        BambuImageLoadUtil.loadLocalImage(context, R.mipmap.bambu_ic_country_esp, icon);
                        text.setText(R.string.bambu_str_country_esp);
                        return;
                    }

                    BambuImageLoadUtil.loadLocalImage(context, R.mipmap.bambu_ic_country_usa, icon);
                    text.setText(R.string.bambu_str_country_usa);
            }
        } else {
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onItemActionTriggered();
    }

    /**
     * Looks up the row's child views by id once per inflated view, so binds reuse them without
     * repeated searches.
     */
    public static class UserShowHolder extends RecyclerView.ViewHolder {
        public View viewOnline;
        public ImageView avatar;
        public ImageView videoButton;

        public TextView onlineText, unitPriceText, nicknameText;
        public LinearLayout countryLayout;
        public ImageView countryIcon;
        public TextView countryText;

        public UserShowHolder(View itemView) {
            super(itemView);

            viewOnline = itemView.findViewById(R.id.v_online);
            avatar = itemView.findViewById(R.id.iv_main);
            videoButton = itemView.findViewById(R.id.btn_video);
            onlineText = itemView.findViewById(R.id.tv_online);
            unitPriceText = itemView.findViewById(R.id.tv_unitPrice);
            nicknameText = itemView.findViewById(R.id.tv_nickname_anchor);

            countryLayout = itemView.findViewById(R.id.lv_c);
            countryIcon = itemView.findViewById(R.id.iv_c);
            countryText = itemView.findViewById(R.id.tv_c);
        }
    }

}
