/*
 * A click starts the video caller screen for the user and context given when the listener was
 * made. It passes online state, uid, avatar, nickname and age from that user, plus avatar frame id
 * and a fixed gender.
 */
package app.featured.online.card;

import android.content.Context;
import android.view.View;

import com.pelvebex.chat.bambu.bb_model.enums.user.BambuGenderEnum;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCallerAct;

public final class VideoCallClickListener implements View.OnClickListener {
    private final Context context;
    private final BambuUserShow show;

    /**
     * Both values are captured at bind time, so a new listener is needed for each bound item.
     */
    public VideoCallClickListener(Context context, BambuUserShow show) {
        this.context = context;
        this.show = show;
    }

    public final void onClick(View it) {
        BambuVideoCallerAct.startVideoCaller(this.context,
                this.show.getOnline(),
                this.show.getUid(),
                this.show.getAvatar(),
                this.show.getNickName(),
                this.show.getAge(),
                BambuGenderEnum.FEMALE.getValue(),
                this.show.getAvatarFrameId());
    }
}
