package com.pelvebex.chat.bambu.activity.match;

import com.pelvebex.chat.bambu.bbcall.match.BambuMatchingAct;

import g.o.a.a;

import java.util.List;

/**
 * Ignores the list it receives and always opens the matching screen. Used as a shared singleton.
 */
public final class MatchingLauncherAction<T> implements a<List<String>> {

    public static final MatchingLauncherAction INSTANCE = new MatchingLauncherAction<List<String>>();

    public MatchingLauncherAction() {
    }

    @Override
    public final void a(List<String> list) {
        BambuMatchingAct.launcher.launch();
    }
}
