/*
 * Binds call-history rows: the other party's avatar, online state, nickname, start time and call
 * duration. Tapping the row opens that person's profile, and tapping the call icon starts a video
 * call to them. The other party is worked out from the signed-in user's uid, which is read from
 * BambuGlobalDataUtil on every bind.
 */
package app.ui.item;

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
import com.pelvebex.chat.bambu.bb_model.call.BambuCallRecord;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCallerAct;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.module_view.BambuOnlineView;

import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class CallRecordAdapter extends ItemViewBinder<BambuCallRecord, CallRecordAdapter.CallRecordHolder> {

    /**
     * A null date gives an empty string, so a row without a start time shows blank text. Otherwise
     * the date is printed in the device's time zone with US-locale digits.
     */
    public final String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return simpleDateFormat.format(date);
    }

    @Override
    public void onBindViewHolder(CallRecordHolder holder, BambuCallRecord item) {
        final Context context = holder.itemView.getContext();
        // Picks whichever side of the record is not the signed-in user. For example, with
        // signed-in uid 10, a record with caller 10 and callee 20 gives 20, and one with caller 20
        // and callee 10 also gives 20. The comparison uses equals, so boxed values match by value
        // rather than by identity.
        final Long uid = BambuGlobalDataUtil.getInstance().getUserInfo().getUid().equals(item.getCallerId())
                ? item.getCalleeId() : item.getCallerId();

        holder.avatarView.setAvatar(item.getAvatar(), item.getAvatarFrameId());
        holder.onlineView.setOnline(item.getOnline());
        holder.nicknameView.setText(item.getNickName());
        holder.startTimeView.setText(formatDate(item.getStartTime()));
        // AppUtils.formatDuration turns the raw duration into text, which then fills the
        // bambu_str_call_duration format string.
        holder.durationView.setText(context.getResources()
                .getString(R.string.bambu_str_call_duration,
                        AppUtils.formatDuration(item.getDuration())));

        // Both click listeners capture uid and item from this bind, so a recycled holder always
        // acts on the row last bound into it.
        holder.mainLayout.setOnClickListener(v -> BambuUserIntroAct.startUserIntro(uid, 1,
                item.getAvatar(), item.getNickName(),
                item.getCountry(), item.getAvatarFrameId()));
        // The online flag passed to the caller screen is the one the record held when it was
        // bound, not a fresh value.
        holder.callButton.setOnClickListener(v -> BambuVideoCallerAct.startVideoCaller(context,
                item.getOnline(), uid, item.getAvatar(), item.getNickName(), item.getAge(),
                item.getGender(), item.getAvatarFrameId()));
    }

    @Override
    public CallRecordHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.bambu_lyt_call_record_view, parent, false);
        return new CallRecordHolder(view);
    }

    /**
     * Caches the row's views, looked up once from the bambu_lyt_call_record_view layout.
     */
    public static class CallRecordHolder extends RecyclerView.ViewHolder {

        public ImageView callButton;
        public BambuOnlineView onlineView;
        public BambuHeadImageView avatarView;
        public ConstraintLayout mainLayout;

        public TextView durationView;
        public TextView nicknameView;
        public TextView startTimeView;

        public CallRecordHolder(View itemView) {
            super(itemView);

            callButton = itemView.findViewById(R.id.iv_call);
            onlineView = itemView.findViewById(R.id.bb_online);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            mainLayout = itemView.findViewById(R.id.layout_main);

            nicknameView = itemView.findViewById(R.id.tv_nickname);
            startTimeView = itemView.findViewById(R.id.tv_start_time);
            durationView = itemView.findViewById(R.id.tv_duration_time);
        }
    }
}
