// Stand-in for EasyPhotos' AlbumBuilder (com.huantansheng.easyphotos); the registry does not serve it.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    private final Activity activity;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    /** The album screen's puzzle menu; this stand-in has no album screen to show it on. */
    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    /** The album screen's clean menu; this stand-in has no album screen to show it on. */
    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        return this;
    }

    /** Opens the album; the activity gets the chosen photos back under requestCode. */
    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class), requestCode);
    }
}
