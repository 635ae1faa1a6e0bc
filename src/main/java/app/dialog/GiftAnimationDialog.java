/*
 * Plays a gift animation from a cached SVGA file in a transparent dialog the size of the display.
 * create returns null instead of a dialog when the activity is finishing or destroyed or the file
 * cannot be found, so callers must check the result before showing it. onCreate sizes and styles
 * the window, builds the parser and the view callback, then starts decoding; the decoded item is
 * set on the view and playback begins.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.pelvebex.chat.bambu.R;
import com.opensource.svgaplayer.SVGAImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;

/**
 * A full-screen, non-cancelable dialog that plays an SVGA file from the cache "download" folder.
 * It dismisses itself when the view callback's onFinished() runs, when the parser reports onError, or when
 * loading throws.
 */
public class GiftAnimationDialog extends Dialog {
    /**
     * Absolute path returned by resolveCachedFile; it is read only when onCreate loads the
     * animation.
     */
    public final String filePath;
    public Activity activity;
    public SVGAParser svgaParser;
    public SVGAImageView animView;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public GiftAnimationDialog(@NonNull Activity activity, String filePath) {
        super(activity, R.style.Dialog_Bambu);
        this.activity = activity;
        this.filePath = filePath;
    }

    public static GiftAnimationDialog create(Activity act, String fileName) {
        if (act.isFinishing() || act.isDestroyed()) {
            return null;
        }
        // An empty path covers every failure case of resolveCachedFile.
        String filePath = resolveCachedFile(act, fileName);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return new GiftAnimationDialog(act, filePath);
    }

    /**
     * Returns the absolute path of fileFullName inside the cache's download folder, or an empty
     * string when the cache folder is null, the download folder is absent or the file is missing;
     * for "a.svga" with the cache at C the result is C/download/a.svga.
     */
    public static String resolveCachedFile(Context context, String fileFullName) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return "";
        }
        File downloadDir = new File(cacheDir, "download");
        // A missing folder is created but the call still returns empty, since a new folder holds
        // no file yet.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
            return "";
        }
        File filePath = new File(downloadDir.getAbsolutePath() + File.separator + fileFullName);
        if (!filePath.exists()) {
            return "";
        }
        return downloadDir.getAbsolutePath() + File.separator + fileFullName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_lyt_gift_animation_dialog);

        // Width and height come from the activity's display metrics, so the window covers the full
        // display in pixels.
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = display.widthPixels;
        params.height = display.heightPixels;
        // The animation plays over the screen it was sent from, neither whited out nor dimmed.
        params.dimAmount = 0f;
        win.setAttributes(params);
        // With a transparent background only the animation itself is visible.
        win.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        svgaParser = new SVGAParser(activity);
        animView = findViewById(R.id.view_svga_gift_anim);

        // The callback is registered before loading starts, so playback that ends after decoding
        // dismisses the dialog.
        setupCallback();
        loadAnimation();
    }

    public final void setupCallback() {
        animView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                dismiss();
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onRepeat() {
            }
        });
    }

    public final void loadAnimation() {
        try {
            FileInputStream inputStream = new FileInputStream(new File(filePath));
            svgaParser.decodeFromInputStream(inputStream, filePath, new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    animView.setVideoItem(videoItem);
                    animView.startAnimation();
                }

                @Override
                public void onError() {
                    dismiss();
                }
            }, true);
        } catch (Exception ex) {
            // Any exception while opening the file or starting the decode, such as the file having
            // been removed after create checked it, closes the dialog at once.
            dismiss();
            ex.printStackTrace();
        }
    }

}
