/*
 * A click opens the user intro screen for the user given at construction. It passes that user's
 * uid, online state, avatar, nickname, country code and avatar frame id.
 */
package app.featured.online.card;

import android.view.View;

import com.pelvebex.chat.bambu.activity.BambuUserIntroAct;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;

public final class IntroClickListener implements View.OnClickListener {
    private final BambuUserShow show;

    /**
     * The user is fixed here, so each bind must create a new listener for the current item.
     */
    public IntroClickListener(BambuUserShow show) {
        this.show = show;
    }

    public final void onClick(View it) {
        BambuUserIntroAct.startUserIntro(this.show.getUid(),
                this.show.getOnline(),
                this.show.getAvatar(),
                this.show.getNickName(),
                this.show.getCountryCode(),
                this.show.getAvatarFrameId());
    }
}
