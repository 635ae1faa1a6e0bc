/*
 * Binds one user card on the home feed: its text fields, a photo carousel, two call buttons, and
 * follow, refresh and report buttons. Data flows from BambuUserShow into the views at bind time.
 * Refresh, report and follow taps are forwarded to the UserActionListener given at construction.
 * Call and photo taps start BambuVideoCallerAct or BambuUserIntroAct directly. On each bind,
 * collectImages builds the carousel's URL list with the avatar first, and bindBanner gives the
 * Banner a new adapter over that list and starts it.
 */
package app.home.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.BambuUserIntroAct;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuFollowEnum;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuOnlineEnum;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserMedia;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCallerAct;
import com.pelvebex.chat.bambu.module_view.BambuGenderAgeView;
import com.pelvebex.chat.bambu.module_view.BambuOnlineView;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.view.BambuBannerRectangleIndicator;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class UserShowDelegate extends ItemViewBinder<BambuUserShow, UserShowDelegate.UserShowHolder> {

    public interface UserActionListener {
        void onRefreshClick();
        void onIntroClick(Long uid);
        void onFollowClick(Long uid);
    }

    /**
     * The tap handlers call this without a null check, so the listener must be non-null before any
     * refresh, report or follow tap.
     */
    public UserActionListener listener;

    public UserShowDelegate(UserActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(UserShowHolder holder, BambuUserShow uiItem) {
        Context context = holder.itemView.getContext();

        holder.nicknameText.setText(uiItem.getNickName());
        holder.onlineStatus.setOnline(uiItem.getOnline());
        holder.unitPriceText.setText(String.valueOf(uiItem.getChargePerMin()));
        holder.genderAge.setGenderAndAge(uiItem.getGender(), uiItem.getAge());

        // callView and videoButton start the same caller screen with identical arguments.
        holder.callView.setOnClickListener(v -> BambuVideoCallerAct.startVideoCaller(
                context, uiItem.getOnline(), uiItem.getUid(), uiItem.getAvatar(),
                uiItem.getNickName(), uiItem.getAge(), uiItem.getGender(), uiItem.getAvatarFrameId()
        ));

        holder.videoButton.setOnClickListener(v -> BambuVideoCallerAct.startVideoCaller(
                context, uiItem.getOnline(), uiItem.getUid(), uiItem.getAvatar(),
                uiItem.getNickName(), uiItem.getAge(), uiItem.getGender(), uiItem.getAvatarFrameId()
        ));

        // The icon uses the same comparison with BambuFollowEnum.UNFOLLOW as handleFollow, so the
        // icon shown and whether a follow tap reaches the listener always change together.
        holder.followButton.setImageResource(
            uiItem.getFollowed() == BambuFollowEnum.UNFOLLOW.getValue()
                    ? R.mipmap.bambu_ic_home_followed
                    : R.mipmap.bambu_ic_home_unfollow
        );

        holder.refreshButton.setOnClickListener(this::handleRefresh);
        holder.reportButton.setOnClickListener(v -> handleReport(uiItem, v));
        // An empty listener still makes noneView clickable, so it consumes taps that land on it.
        holder.noneView.setOnClickListener(v -> {});
        holder.followButton.setOnClickListener(v -> handleFollow(uiItem, v));

        List<String> images = collectImages(uiItem);
        // The screen width is passed so each photo URL can be resized to fit the carousel.
        bindBanner(holder.banner, holder.indicator, images, BambuApp.screenWidth, uiItem);

        // For online users the call icon loads through BambuImageLoadUtil; for everyone else a
        // static shadowed video icon is set directly.
        if (uiItem.getOnline() == BambuOnlineEnum.ONLINE.getValue()) {
            ImageView imageView = holder.videoButton;
            BambuImageLoadUtil.loadResource(context, imageView, R.mipmap.bambu_ic_home_call);
        } else {
            holder.videoButton.setImageResource(R.mipmap.bambu_ic_record_call_page_video_shadow);
        }
    }

    private void handleRefresh(View view) {
        listener.onRefreshClick();
    }

    private void handleReport(BambuUserShow user, View view) {
        // The report button forwards the uid through onIntroClick, because the listener interface
        // has no separate report callback.
        listener.onIntroClick(user.getUid());
    }

    private void handleFollow(BambuUserShow user, View view) {

        // A tap reaches onFollowClick only when the followed value differs from the UNFOLLOW
        // value; otherwise it does nothing.
        boolean canFollow = user.getFollowed() != BambuFollowEnum.UNFOLLOW.getValue();

        if (canFollow) {
            listener.onFollowClick(user.getUid());
        }
    }

    /**
     * Builds the list with the avatar first, then each media URL in order: an avatar and two media
     * items give three carousel pages. When the media list is empty, only the avatar remains.
     */
    public final List<String> collectImages(BambuUserShow uiItem) {
        List<String> images = new ArrayList<>();
        images.add(uiItem.getAvatar());

        if (!AppUtils.isEmpty(uiItem.getMedia())) {
            for (BambuUserMedia media : uiItem.getMedia()) {
                images.add(media.getResUrl());
            }
        }
        return images;
    }

    public final void bindBanner(final Banner banner,
                            final BambuBannerRectangleIndicator indicator,
                            final List<String> images, final int width,
                            final BambuUserShow user) {

        // The indicator view comes from the item layout and is handed to the banner with false as
        // its attach flag.
        banner.setIndicator(indicator, false);
        banner.setAdapter(new BannerImageAdapter<String>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // The black background fills the space that FIT_CENTER leaves around photos whose
                // proportions differ from the carousel's.
                holder.imageView.setBackgroundResource(R.drawable.bambu_shape_black);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                BambuImageLoadUtil.loadUserPhoto(holder.imageView.getContext(),
                        AppUtils.getResizedImageUrl(data, width), holder.imageView);

                // Every page opens the same user's profile, whichever photo was tapped.
                holder.imageView.setOnClickListener(v -> BambuUserIntroAct.startUserIntro(
                        user.getUid(), user.getOnline(), user.getAvatar(), user.getNickName(),
                        user.getCountryCode(), user.getAvatarFrameId()
                ));
            }
        });

        // start runs after the new adapter is set; each bind replaces the adapter set by the
        // previous bind.
        banner.start();
    }

    @Override
    public UserShowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.bambu_itm_home_user, parent, false);
        return new UserShowHolder(root);
    }

    public static class UserShowHolder extends RecyclerView.ViewHolder {
        public View callView;
        public Banner banner;
        public View noneView;
        public ImageView videoButton;
        public ImageView followButton;
        public View onlineIcon;
        public TextView unitPriceText;
        public TextView nicknameText;
        public BambuOnlineView onlineStatus;
        public ImageView refreshButton;
        public ImageView reportButton;
        public BambuGenderAgeView genderAge;
        public BambuBannerRectangleIndicator indicator;

        public UserShowHolder(View itemView) {
            super(itemView);
            // All views are looked up once here; onlineIcon is assigned but never read by
            // onBindViewHolder.
            callView = itemView.findViewById(R.id.call_view);
            banner = itemView.findViewById(R.id.banner);
            noneView = itemView.findViewById(R.id.none_view);
            videoButton = itemView.findViewById(R.id.btn_video);
            followButton = itemView.findViewById(R.id.btn_follow);
            refreshButton = itemView.findViewById(R.id.btn_refresh);
            unitPriceText = itemView.findViewById(R.id.tv_unitPrice);
            onlineIcon = itemView.findViewById(R.id.tv_online_icon);
            genderAge = itemView.findViewById(R.id.rv_gender_age);
            nicknameText = itemView.findViewById(R.id.tv_nickname_user);
            onlineStatus = itemView.findViewById(R.id.lv_online_status);
            indicator = itemView.findViewById(R.id.indicator);
            reportButton = itemView.findViewById(R.id.btn_report);

        }
    }
}
