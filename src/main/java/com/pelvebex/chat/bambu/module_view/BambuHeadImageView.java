/*
 * Round avatar widget that stacks a frame image, the avatar picture and an optional status dot.
 * The constructor inflates the layout, derives all sizes from layout_height and
 * bb_head_status_size in readAttributes, then applies them in initViews, so that order has to
 * stay. Callers load a picture with setHeadImage or setImageRes, pick a frame with setFrame or
 * setAvatar, and color the dot with setOnlineStatus or setOpenedStatus; both status setters paint
 * the same dot, so the last call wins.
 */
package com.pelvebex.chat.bambu.module_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuOnlineEnum;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;

import app.util.AppUtils;
import app.util.ThemeUtil;

public class BambuHeadImageView extends RelativeLayout {

    public ImageView headImage;
    public ImageView boxImage;
    public View statusView;
    public boolean showStatus;
    public int frameSize;
    public int headSize;
    public int statusMargin;
    public int thumbSize;

    public BambuHeadImageView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BambuHeadImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.bambu_lyt_head_view, this, true);
        readAttributes(context, attrs);
        initViews(context);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray bambuTypeArray = context.obtainStyledAttributes(attrs, R.styleable.BambuHeadImageView);
        TypedArray layoutArray = context.obtainStyledAttributes(attrs, R.styleable.BambuHeadImageView_Layout);

        showStatus = bambuTypeArray.getBoolean(R.styleable.BambuHeadImageView_bb_head_show_status, false);

        // Outer size from index 2 of headImageViewLayoutAttrs, defaulting to 50dp. The avatar takes 50/66 of it,
        // e.g. 132px gives 132*50/66 = 100px. Multiplying before dividing keeps integer precision.
        int imageSize = (int)layoutArray.getDimension(R.styleable.BambuHeadImageView_Layout_android_layout_height, AppUtils.dpToPx(context, 50));
        headSize = imageSize * 50 / 66;

        frameSize = (int)bambuTypeArray.getDimension(R.styleable.BambuHeadImageView_bb_head_status_size, AppUtils.dpToPx(context, 12));
        // offset that moves the status dot towards the lower-right edge of the round avatar
        statusMargin = (int) (imageSize/2-headSize/2*Math.sin(Math.toRadians(45))) - frameSize/4;

        bambuTypeArray.recycle();
        layoutArray.recycle();
    }

    public final void initViews(Context context) {
        boxImage = findViewById(R.id.boxImage);
        headImage = findViewById(R.id.headImage);
        statusView = findViewById(R.id.v_status);

        thumbSize = ThemeUtil.getThumbSize(context);

        // Image
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(headSize, headSize);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headImage.setLayoutParams(imgParams);

        // status
        if (showStatus) {
            // The dot is pinned to the bottom-end corner and pulled inward by statusMargin on both
            // axes, so it lands on the avatar's lower rim instead of the box corner.
            statusView.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(frameSize, frameSize);
            statusParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            statusParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            statusParams.setMarginEnd(statusMargin);
            statusParams.bottomMargin = statusMargin;
            statusView.setLayoutParams(statusParams);
        } else {
            statusView.setVisibility(INVISIBLE);
        }
    }

    public void setFrame(String frame) {
        // A null or empty name becomes avatar_frame_01; that name and every string not matched
        // below fall to the level-1 frame.
        if (TextUtils.isEmpty(frame)) frame = "avatar_frame_01";
        int resID;
        switch (frame) {
            case "avatar_frame_02":
                resID = R.mipmap.bambu_ic_avatar_frame_lv_2;
                break;
            case "avatar_frame_03":
                resID = R.mipmap.bambu_ic_avatar_frame_lv_3;
                break;
            case "avatar_frame_04":
                resID = R.mipmap.bambu_ic_avatar_frame_lv_4;
                break;
            case "avatar_frame_05":
                resID = R.mipmap.bambu_ic_avatar_frame_lv_5;
                break;
            case "avatar_frame_06":
                resID = R.mipmap.bambu_ic_avatar_frame_lv_6;
                break;
            case "avatar_frame_07":
                resID = R.mipmap.bambu_ic_avatar_frame_lv_7;
                break;
            default:
                resID = R.mipmap.bambu_ic_avatar_frame_lv_1;
                break;
        }
        // Each call makes the frame visible again, undoing what setImageRes hides.
        boxImage.setVisibility(VISIBLE);
        boxImage.setBackground(ContextCompat.getDrawable(getContext(), resID));
    }

    public void setImageRes(int imageRes) {
        // A local resource image is shown without any frame until the next setFrame or setAvatar.
        boxImage.setVisibility(INVISIBLE);
        BambuImageLoadUtil.loadLocalImage(getContext(), imageRes, headImage);
    }

    public void setHeadImage(String head) {
        // A null or empty head leaves the previously loaded picture in place; otherwise the URL is
        // rewritten for thumbSize before loading.
        if (!TextUtils.isEmpty(head)) {
            String url = AppUtils.getResizedImageUrl(head, thumbSize);
            BambuImageLoadUtil.loadImageUrl(getContext(), url, headImage);
        }

    }

    public void setAvatar(String head, String frame) {
        setHeadImage(head);
        setFrame(frame);
    }

    public void setOnlineStatus(int status){
        // ONLINE and BUSY each get their own drawable; every other valueOf result shows the
        // offline one.
        BambuOnlineEnum onlineEnum = BambuOnlineEnum.valueOf(status);
        if (onlineEnum == BambuOnlineEnum.ONLINE) {
            statusView.setBackgroundResource(R.drawable.bambu_oval_online_status_online);
        } else if (onlineEnum == BambuOnlineEnum.BUSY) {
            statusView.setBackgroundResource(R.drawable.bambu_oval_online_status_busy);
        } else {
            statusView.setBackgroundResource(R.drawable.bambu_oval_online_status_offline);
        }
    }

    public void setOpenedStatus(String openedState) {
        // Only the exact string "opened" shows the busy drawable; anything else, null included
        // because equals is called on the literal, shows the online one.
        if ("opened".equals(openedState)) {
            statusView.setBackgroundResource(R.drawable.bambu_oval_online_status_busy);
        } else {
            statusView.setBackgroundResource(R.drawable.bambu_oval_online_status_online);
        }
    }
}
