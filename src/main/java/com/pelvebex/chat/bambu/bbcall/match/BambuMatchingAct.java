/*
 * Runs a paid match. onCreate hands matchVo and showNotData to CallRepository.loadMatchPaid, and
 * the observers react to whatever lands in them. Each match opens MatchSuccessDialog with this
 * activity as its filter. Accepting starts the video caller and closes the screen, or cancels the
 * channel if the caller does not start. Rejecting also cancels the channel. A finished cancel
 * arrives through cancelCallData, whose observer asks for another match, so matching repeats until
 * a call starts, the user taps cancel, or nobody is found.
 */
package com.pelvebex.chat.bambu.bbcall.match;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallMatchVo;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCallerAct;
import com.pelvebex.chat.bambu.module_view.BambuMatchView;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.call.repo.CallRepository;
import app.dialog.FreeVideoChatDialog;
import app.dialog.MatchSuccessDialog;
import app.util.AppUtils;

/**
 * Paid matching: asks the server for a free anchor while the match animation runs, offers the match, then calls the
 * anchor on the matched channel or cancels it and matches again.
 */
public class BambuMatchingAct extends BambuBaseActivity implements MatchSuccessDialog.MatchFilter {

    /**
     * Shared launcher, so callers can start this screen without holding an activity.
     */
    public static final Launcher launcher = new Launcher();

    private final CallRepository repository = new CallRepository();
    /**
     * These LiveData fields carry results from the repository to this screen. Their observers are
     * tied to this activity's lifecycle.
     */
    private final MutableLiveData<BambuCallMatchVo> matchVo = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showNotData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cancelCallData = new MutableLiveData<>();
    private final MutableLiveData<Integer> toastRes = new MutableLiveData<>();

    public static final class Launcher {
        public final void launch() {
            // A new task flag is needed because the start comes from the application context, not
            // from an activity.
            BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuMatchingAct.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_matching);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> closeActivity());
        // The dialog gets this activity as its MatchFilter, so its accept and reject choices come
        // back to onAccept and onReject.
        matchVo.observe(this, vo -> MatchSuccessDialog.Companion.show(this, vo, this));
        // The posted value is ignored: any update means no match was found, so the screen toasts
        // and closes.
        showNotData.observe(this, shown -> {
            AppUtils.showToast(R.string.bambu_str_match_nobody);
            closeActivity();
        });
        // After the server has cancelled a channel, matching starts again into the same matchVo
        // and showNotData.
        cancelCallData.observe(this, canceled -> repository.loadMatchPaid(matchVo, showNotData));
        toastRes.observe(this, AppUtils::showToast);
        FreeVideoChatDialog.showIfEligible(this);
        repository.loadMatchPaid(matchVo, showNotData);
    }

    @Override
    public void onAccept(BambuCallMatchVo matchInfo) {
        // startVideoCaller reports whether the call screen started. Only then does this screen
        // close.
        if (BambuVideoCallerAct.startVideoCaller(this, matchInfo.getCalleeOnline(), matchInfo.getCalleeId(),
                matchInfo.getCalleeAvatar(), matchInfo.getCalleeNickName(), matchInfo.getCalleeAge(),
                matchInfo.getCalleeGender(), matchInfo.getCalleeAvatarFrameId())) {
            closeActivity();
        } else {
            // If the caller did not start, the matched channel is released, and cancelCallData
            // then starts a fresh match.
            repository.cancelCall(matchInfo.getChannelId(), cancelCallData, toastRes);
        }
    }

    @Override
    public void onReject(BambuCallMatchVo matchInfo) {
        repository.cancelCall(matchInfo.getChannelId(), cancelCallData, toastRes);
    }

    @Override
    public void onDestroy() {
        // Stops the match view when the screen goes away.
        super.onDestroy();
        ((BambuMatchView) findViewById(R.id.matchView)).stop();
    }
}
