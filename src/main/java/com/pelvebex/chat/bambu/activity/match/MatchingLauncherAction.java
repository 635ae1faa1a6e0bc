/*
 * Permission-grant callback that the match screen passes to its camera and microphone request; it
 * opens the matching screen and ignores the list of granted permissions.
 */
package com.pelvebex.chat.bambu.activity.match;

import com.pelvebex.chat.bambu.bbcall.match.BambuMatchingAct;

import com.yanzhenjie.permission.Action;

import java.util.List;

public final class MatchingLauncherAction implements Action<List<String>> {

    public static final MatchingLauncherAction INSTANCE = new MatchingLauncherAction();

    public MatchingLauncherAction() {
    }

    @Override
    public final void onAction(List<String> list) {
        BambuMatchingAct.launcher.launch();
    }
}
