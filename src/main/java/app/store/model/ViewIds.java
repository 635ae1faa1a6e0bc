package app.store.model;

import com.pelvebex.chat.bambu.R;

/**
 * View ids under the names the views are looked up by; each is the R.id of the same name.
 */
public final class ViewIds {
    public static final int btn_delete = R.id.btn_delete;
    public static final int iv_delete = R.id.iv_delete;
    public static final int iv_feed_like = R.id.iv_feed_like;
    public static final int iv_follow = R.id.iv_follow;
    public static final int iv_head = R.id.iv_head;
    public static final int iv_image = R.id.iv_image;
    public static final int iv_report_violation = R.id.iv_report_violation;
    public static final int layout_feed_liked = R.id.layout_feed_liked;
    public static final int layout_user_info = R.id.layout_user_info;
    public static final int lv_message_chat = R.id.lv_message_chat;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_feed_liked_number = R.id.tv_feed_liked_number;
    public static final int tv_feed_under_review = R.id.tv_feed_under_review;
    public static final int tv_full = R.id.tv_full;
    public static final int tv_nickname = R.id.tv_nickname;
    public static final int tv_publish_time = R.id.tv_publish_time;
    public static final int view_gender_age = R.id.view_gender_age;
    public static final int view_multi_image = R.id.view_multi_image;
    public static final int view_online = R.id.view_online;
    public static final int appbar = R.id.appbar;
    public static final int bottom_anim_image = R.id.bottom_anim_image;
    public static final int recycler_view = R.id.recycler_view;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int title_bar = R.id.title_bar;
    public static final int v_layout = R.id.v_layout;
    public static final int video_player = R.id.video_player;
    public static final int vip_layout = R.id.vip_layout;

    private ViewIds() {
    }
}
