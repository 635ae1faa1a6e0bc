package app.store.model;

import com.pelvebex.chat.bambu.R;

/**
 * View ids under the names the views are looked up by; each is the R.id of the same name.
 */
public final class ViewIds {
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
