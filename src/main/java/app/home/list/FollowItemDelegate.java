/*
 * Binds one followed user's row with their nickname, online state, gender and age, and avatar with
 * its frame id. The online state is shown twice, on a separate status view and on the avatar. The
 * row has two tap targets. The call button starts BambuVideoCallerAct, and the main layout opens
 * BambuUserIntroAct; each passes fields read directly from the BambuUserShow. FollowHolder looks
 * up all child views once, when the row is inflated.
 */
package app.home.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.BambuUserIntroAct;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCallerAct;
import com.pelvebex.chat.bambu.module_view.BambuGenderAgeView;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.module_view.BambuOnlineView;

import me.drakeet.multitype.ItemViewBinder;

public class FollowItemDelegate extends ItemViewBinder<BambuUserShow, FollowItemDelegate.FollowHolder> {

    @Override
    public void onBindViewHolder(FollowHolder holder, BambuUserShow uiItem) {
        // Captured for the call button's lambda, since starting the caller screen needs a Context.
        Context context = holder.itemView.getContext();

        holder.onlineStatus.setOnline(uiItem.getOnline());
        holder.nicknameText.setText(uiItem.getNickName());
        holder.avatar.setOnlineStatus(uiItem.getOnline());
        holder.genderAge.setGenderAndAge(uiItem.getGender(), uiItem.getAge());
        holder.avatar.setAvatar(uiItem.getAvatar(), uiItem.getAvatarFrameId());

        // The lambda captures uiItem at bind time. Each bind replaces the listener, so a recycled
        // row's taps use the item it was most recently bound to.
        holder.callButton.setOnClickListener(v -> BambuVideoCallerAct.startVideoCaller(
                context, uiItem.getOnline(), uiItem.getUid(), uiItem.getAvatar(),
                uiItem.getNickName(), uiItem.getAge(), uiItem.getGender(), uiItem.getAvatarFrameId()
        ));

        // Unlike the call screen, the profile screen takes the country code and no Context
        // argument.
        holder.mainLayout.setOnClickListener(v -> BambuUserIntroAct.startUserIntro(
                uiItem.getUid(), uiItem.getOnline(), uiItem.getAvatar(), uiItem.getNickName(),
                uiItem.getCountryCode(), uiItem.getAvatarFrameId()
        ));
    }

    @Override
    public FollowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.bambu_itm_my_follow_view, parent, false);
        return new FollowHolder(root);
    }

    public static class FollowHolder extends RecyclerView.ViewHolder {
        public BambuHeadImageView avatar;
        public BambuOnlineView onlineStatus;
        public ConstraintLayout mainLayout;
        public TextView nicknameText;
        public ImageView callButton;
        public BambuGenderAgeView genderAge;

        public FollowHolder(View itemView) {
            super(itemView);
            // Each field is filled once here; onBindViewHolder only updates the content of these
            // views.
            avatar = itemView.findViewById(R.id.iv_avatar);
            onlineStatus = itemView.findViewById(R.id.iv_online);
            mainLayout = itemView.findViewById(R.id.layout_main);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            callButton = itemView.findViewById(R.id.iv_call);
            genderAge = itemView.findViewById(R.id.rv_gender_age);
        }
    }
}
