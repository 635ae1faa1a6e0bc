/*
 * Shared, stateless click handler for the call-record icon on the match screen; it opens the call
 * list screen with argument 2.
 */
package com.pelvebex.chat.bambu.activity.match;

import android.view.View;

import com.pelvebex.chat.bambu.activity.BambuCallListAct;

public final class CallListClickListener implements View.OnClickListener {
    public static final CallListClickListener INSTANCE = new CallListClickListener();

    public CallListClickListener() {
    }

    @Override
    public final void onClick(View view) {
        BambuCallListAct.launchCallList(2);
    }
}
