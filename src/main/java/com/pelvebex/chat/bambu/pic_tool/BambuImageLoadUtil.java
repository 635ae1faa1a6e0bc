/*
 * Static helpers that hand an image model to Glide, tied to the given context, and load it into
 * the view. The banner, user-photo and local-resource variants pass straight to loadImageUrl or
 * loadResource. They therefore load exactly as those do, with no extra options.
 */
package com.pelvebex.chat.bambu.pic_tool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads pictures into image views.
 */
public final class BambuImageLoadUtil {

    public static void loadRoundedImage(Context context, String url, ImageView view, int radius) {
        // The image is centre-cropped before its corners are rounded, so the rounding applies to
        // the cropped image that fills the view. radius is in pixels.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }

    public static void loadImageUrl(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadResource(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    /**
     * Takes the same arguments as loadResource, but with the resource before the view.
     */
    public static void loadLocalImage(Context context, int resId, ImageView view) {
        loadResource(context, view, resId);
    }

    /** Loads a URL, a resource id or any other model Glide takes. */
    public static void load(Context context, Object model, ImageView view) {
        Glide.with(context).load(model).into(view);
    }

    public static void loadBannerImage(Context context, String url, ImageView view) {
        loadImageUrl(context, url, view);
    }

    public static void loadUserPhoto(Context context, String url, ImageView view) {
        loadImageUrl(context, url, view);
    }
}
