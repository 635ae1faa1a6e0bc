/*
 * Status label that turns an online value into a text, text color, dot drawable and background.
 * The constructor reads mode and inflates the layout before any setter can run, and setOnline
 * first picks one resource set per status, then applies it in one of three styles chosen by mode.
 */
package com.pelvebex.chat.bambu.module_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuOnlineEnum;


/**
 * Online status label. mode is read once from index 0 of R.styleable.BambuOnlineView, defaults to 0, and
 * cannot change afterwards.
 */
public class BambuOnlineView extends RelativeLayout {

    public View statusIcon;
    public TextView statusText;
    public final int mode;

    public BambuOnlineView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BambuOnlineView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        TypedArray bambuTypeArray = context.obtainStyledAttributes(attrs, R.styleable.BambuOnlineView);
        mode = bambuTypeArray.getInt(R.styleable.BambuOnlineView_bb_online_mode, 0);
        bambuTypeArray.recycle();
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.bambu_lyt_online, this, true);
        statusIcon = findViewById(R.id.ic_online);
        statusText = findViewById(R.id.tv_online);
    }

    public void setOnline(int online) {
        int textResId;
        int bgResId;
        int textColorResId;
        int iconResId;
        // ONLINE and BUSY have their own resources; every other valueOf result is treated as
        // offline.
        BambuOnlineEnum onlineEnum = BambuOnlineEnum.valueOf(online);
        if (onlineEnum == BambuOnlineEnum.ONLINE){
            textResId = R.string.bambu_str_user_online;
            bgResId = R.drawable.bambu_ic_home_online_status_bg_online;
            textColorResId = R.color.bambu_color_online;
            iconResId = R.drawable.bambu_oval_user_online;
        } else if (onlineEnum == BambuOnlineEnum.BUSY){
            textResId = R.string.bambu_str_user_busy;
            bgResId = R.drawable.bambu_ic_home_online_status_bg_busy;
            textColorResId = R.color.bambu_color_busy;
            iconResId = R.drawable.bambu_oval_user_busy;
        } else {
            textResId = R.string.bambu_str_user_offline;
            bgResId = R.drawable.bambu_ic_home_online_status_bg_offline;
            textColorResId = R.color.bambu_color_offline;
            iconResId = R.drawable.bambu_oval_user_offline;
        }
        // Mode 2 puts the status-specific background behind white text and a white dot, so the
        // status is told by the background color rather than by the text.
        if (mode == 2) {
            setBackgroundResource(bgResId);
            statusText.setTextColor(getResources().getColor(R.color.bambuColorWhite));
            statusText.setText(getContext().getString(textResId));
            statusIcon.setBackground(getContext().getDrawable(R.drawable.bambu_oval_white));
        } else {
            // Mode 1 uses one shared background and any other mode, including the default 0, a
            // transparent one; in both, text and dot take the status colors and bgResId goes
            // unused.
            setBackgroundResource((mode == 1) ? R.drawable.bambu_ic_home_online_status_bg : R.drawable.bambu_shape_transparent);
            statusText.setTextColor(getResources().getColor(textColorResId));
            statusText.setText(getContext().getString(textResId));
            statusIcon.setBackground(getContext().getDrawable(iconResId));
        }
    }
}
