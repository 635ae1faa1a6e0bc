/*
 * Fills a detailed user card from a BambuUserShow: avatar, nickname, online state, gender and age,
 * region name, intro text and a call icon. onCreateViewHolder inflates the card and builds
 * OnlineUserHolder, which finds its views once and hands them out through getters. Each bind
 * attaches new click listeners. Tapping the card layout opens the intro screen through
 * IntroClickListener, and tapping the call icon starts a video call through
 * VideoCallClickListener, both for the bound user.
 */
package app.featured.online.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.enums.user.BambuGenderEnum;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.module_view.BambuGenderAgeView;
import com.pelvebex.chat.bambu.module_view.BambuOnlineView;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.AppUtils;
import app.util.ThemeUtil;

import me.drakeet.multitype.ItemViewBinder;

public final class OnlineUserAdapter extends ItemViewBinder<BambuUserShow, OnlineUserAdapter.OnlineUserHolder> {

    @Override
    public void onBindViewHolder(OnlineUserHolder holder, BambuUserShow item) {
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        // Worked out again on every bind, and used to ask for a resized avatar URL.
        int avatarScale = ThemeUtil.getAvatarSize(BambuApp.instance);

        // 头像
        BambuImageLoadUtil.loadImageUrl(context, AppUtils.getResizedImageUrl(item.getAvatar(), avatarScale), holder.getAvatarView());
        // 昵称
        holder.getNicknameView().setText(item.getNickName());
        // 在线状态
        BambuOnlineView onlineView = holder.getOnlineView();
        Integer online = item.getOnline();
        // The online value is passed through unchanged, including null, to the view.
        onlineView.setOnline(online);
        // 性别年龄
        BambuGenderAgeView genderAgeView = holder.getGenderAgeView();
        // Gender is always the FEMALE value, whatever the item says; only the age comes from the
        // model.
        int genderValue = BambuGenderEnum.FEMALE.getValue();
        Integer age = item.getAge();
        genderAgeView.setGenderAndAge(genderValue, age);
        // 地区
        holder.getRegionView().setText(AppUtils.getRegionName(item.getRegion()));
        // 简介
        String intro = item.getIntro();
        // A null or empty intro shows the default intro string resource instead.
        holder.getIntroView().setText(TextUtils.isEmpty(intro) ? context.getString(R.string.bambu_str_detail_self_intro_content) : intro);

        BambuImageLoadUtil.loadResource(context, holder.getCallIcon(), R.mipmap.bambu_ic_home_call);

        // Both listeners are replaced on each bind, so a recycled holder acts on the item it now
        // shows, not the one before.
        holder.getCallLayout().setOnClickListener(new IntroClickListener(item));
        holder.getCallIcon().setOnClickListener(new VideoCallClickListener(context, item));
    }


    @Override
    public OnlineUserHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Uses a different layout from HotUserAdapter, with room for region, intro and online
        // state.
        View view = inflater.inflate(R.layout.bambu_l_hot_online, parent, false);
        return new OnlineUserHolder(view);
    }

    /**
     * Finds every card view once at creation; the getters return these same fields.
     */
    public static final class OnlineUserHolder extends RecyclerView.ViewHolder {
        public ShapeableImageView avatarView;
        public TextView nicknameView;
        public BambuOnlineView onlineView;
        public BambuGenderAgeView genderAgeView;
        public TextView regionView;
        public TextView introView;
        public ImageView callIcon;
        public ConstraintLayout callLayout;

        public OnlineUserHolder(View itemView) {
            super(itemView);

            this.avatarView = itemView.findViewById(R.id.iv_avatar);
            this.nicknameView = itemView.findViewById(R.id.tv_nickname);
            this.onlineView = itemView.findViewById(R.id.iv_online);
            this.genderAgeView = itemView.findViewById(R.id.bgn_gender_age);
            this.regionView = itemView.findViewById(R.id.tv_region);
            this.introView = itemView.findViewById(R.id.tv_intro);
            this.callIcon = itemView.findViewById(R.id.iv_call);
            this.callLayout = itemView.findViewById(R.id.cl_layout);
        }

        public final BambuGenderAgeView getGenderAgeView() {
            return this.genderAgeView;
        }

        public final ConstraintLayout getCallLayout() {
            return this.callLayout;
        }

        public final ShapeableImageView getAvatarView() {
            return this.avatarView;
        }

        public final ImageView getCallIcon() {
            return this.callIcon;
        }

        public final BambuOnlineView getOnlineView() {
            return this.onlineView;
        }

        public final TextView getIntroView() {
            return this.introView;
        }

        public final TextView getNicknameView() {
            return this.nicknameView;
        }

        public final TextView getRegionView() {
            return this.regionView;
        }
    }
}
