/*
 * Call-record screen that hosts a CallRecordFragment. The callType extra, set by Launcher or
 * launchCallList, picks the title and is passed to the fragment. The fragment is added only when
 * no fragment with the same tag is already in the fragment manager.
 */
package com.pelvebex.chat.bambu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.splash.BambuApp;

import androidx.fragment.app.FragmentTransaction;

import app.chat.fragment.CallRecordFragment;

import java.util.HashMap;

public final class BambuCallListAct extends BambuBaseActivity {

    public Integer callType;

    public static final class Launcher {
        public Launcher() {}

        public final void launch(int callType) {
            BambuApp.instance.startActivity(new Intent(BambuApp.instance, BambuCallListAct.class).putExtra("callType", callType).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_match_call_list);
        // A missing extra gives 0; because getIntExtra returns an int, callType is non-null from
        // here on.
        callType = getIntent().getIntExtra("callType", 0);
        setupViews();
    }

    public final void setupViews() {
        final BambuTitleBar titleBar = (BambuTitleBar) findViewCached(R.id.title_bar);
        titleBar.setListener(new BambuTitleBar.TitleBarListener() {
            @Override
            public void onTitleBarAction(View barView, int action, String value) {
                switch (action) {
                    case BambuTitleBar.ACTION_BACK:
                    {
                        // Back finishes the activity directly rather than going through
                        // onBackPressed.
                        finish();
                    }
                    break;
                }
            }
        });
        TextView textView = titleBar.getCenterText();
        // Type 2 shows the video-match title; every other value, including the default 0, shows
        // the personal call record title.
        textView.setText(getString((callType != null && callType.intValue() == 2) ? R.string.bambu_str_video_match : R.string.bambu_str_personal_call_record));
        // A recreated screen already has its restored list.
        if (getSupportFragmentManager().findFragmentByTag("BambuCallListFragment") != null) {
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        CallRecordFragment callRecordFragment = CallRecordFragment.newInstance(callType);
        beginTransaction.add(R.id.container, callRecordFragment, "BambuCallListFragment");
        beginTransaction.commit();
    }

    public static final Launcher launcher = new Launcher();

    public HashMap viewCache;

    public View findViewCached(int res) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(res);
        if (view == null) {
            view = findViewById(res);
            viewCache.put(res, view);
        }
        return view;
    }
    /**
     * Static shortcut for launcher.launch, with the same flag and extra.
     */
    public static void launchCallList(int callType) {
        launcher.launch(callType);
    }
}
