// Stand-in for SVGAPlayer-Android's SVGAParser (com.opensource.svgaplayer); the registry does not serve it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an SVGA file's length only: the zip entry movie.spec, whose "movie" gives frames and fps.
 * Answers on the main looper, as the library does.
 */
public class SVGAParser {
    private Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Called as SVGAParser.Companion.shareParser(), the form both Java and Kotlin callers of the library use. */
    public static final class Companion {
        private static final SVGAParser shared = new SVGAParser(null);

        public static SVGAParser shareParser() {
            return shared;
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        try (InputStream in = context.getAssets().open(name)) {
            answer(decode(in), callback);
        } catch (Exception e) {
            answer(null, callback);
        }
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        SVGAVideoEntity movie = null;
        try {
            movie = decode(inputStream);
            if (closeInputStream) {
                inputStream.close();
            }
        } catch (Exception ignored) {
            // Not an SVGA file: answered as an error.
        }
        answer(movie, callback);
    }

    private static SVGAVideoEntity decode(InputStream in) throws Exception {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (entry.getName().equals("movie.spec")) {
                JSONObject movie = new JSONObject(new String(zip.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("movie");
                return new SVGAVideoEntity(movie.getInt("frames"), movie.optInt("fps", 20));
            }
        }
        return null;
    }

    private static void answer(SVGAVideoEntity movie, ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (movie != null) {
                callback.onComplete(movie);
            } else {
                callback.onError();
            }
        });
    }
}
