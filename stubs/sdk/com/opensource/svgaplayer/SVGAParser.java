// Stand-in for SVGAPlayer-Android's SVGAParser (com.opensource.svgaplayer); the registry does not serve it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Decodes SVGA files off the main thread and answers on the main looper. Reads both forms of the format: a
 * zlib-deflated protobuf movie (2.x) and a zip holding movie.binary or movie.spec with the images (1.x).
 * Vector shapes are not read; sprites are drawn from their bitmaps.
 */
public class SVGAParser {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "svga-parser");
        thread.setDaemon(true);
        return thread;
    });

    private Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** Called as SVGAParser.Companion.shareParser(), the form both Java and Kotlin callers of the library use. */
    public static final class Companion {
        private static final SVGAParser shared = new SVGAParser(null);

        private Companion() {
        }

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
        Context assetsContext = context;
        worker.execute(() -> {
            try (InputStream in = assetsContext.getAssets().open(name)) {
                answer(decode(readAll(in)), callback);
            } catch (IOException | RuntimeException e) {
                answer(null, callback);
            }
        });
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        worker.execute(() -> {
            try {
                answer(decode(readAll(inputStream)), callback);
            } catch (IOException | RuntimeException e) {
                answer(null, callback);
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                        // Already read or failed; nothing is left to release.
                    }
                }
            }
        });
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

    static SVGAVideoEntity decode(byte[] data) throws IOException {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            Map<String, byte[]> files = new HashMap<>();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    String name = entry.getName();
                    files.put(name.substring(name.lastIndexOf('/') + 1), readAll(zip));
                }
            }
            if (files.containsKey("movie.binary")) {
                return decodeMovie(files.get("movie.binary"), files);
            }
            if (files.containsKey("movie.spec")) {
                return decodeSpec(new String(files.get("movie.spec"), StandardCharsets.UTF_8), files);
            }
            throw new IOException("The SVGA archive holds no movie");
        }
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            return decodeMovie(readAll(in), null);
        }
    }

    private static SVGAVideoEntity decodeMovie(byte[] proto, Map<String, byte[]> files) throws IOException {
        SVGAVideoEntity movie = new SVGAVideoEntity();
        ProtoReader reader = new ProtoReader(proto, 0, proto.length);
        while (reader.hasMore()) {
            int tag = reader.tag();
            if (tag == (2 << 3 | 2)) {
                ProtoReader params = reader.message();
                while (params.hasMore()) {
                    int field = params.tag();
                    if (field == (1 << 3 | 5)) {
                        movie.width = params.float32();
                    } else if (field == (2 << 3 | 5)) {
                        movie.height = params.float32();
                    } else if (field == (3 << 3)) {
                        movie.fps = (int) params.varint();
                    } else if (field == (4 << 3)) {
                        movie.frames = (int) params.varint();
                    } else {
                        params.skip(field);
                    }
                }
            } else if (tag == (3 << 3 | 2)) {
                ProtoReader entry = reader.message();
                String key = "";
                byte[] value = new byte[0];
                while (entry.hasMore()) {
                    int field = entry.tag();
                    if (field == (1 << 3 | 2)) {
                        key = new String(entry.bytes(), StandardCharsets.UTF_8);
                    } else if (field == (2 << 3 | 2)) {
                        value = entry.bytes();
                    } else {
                        entry.skip(field);
                    }
                }
                putImage(movie, key, value, files);
            } else if (tag == (4 << 3 | 2)) {
                movie.sprites.add(decodeSprite(reader.message()));
            } else {
                reader.skip(tag);
            }
        }
        return movie;
    }

    private static SVGAVideoEntity.Sprite decodeSprite(ProtoReader reader) throws IOException {
        SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
        while (reader.hasMore()) {
            int tag = reader.tag();
            if (tag == (1 << 3 | 2)) {
                sprite.imageKey = new String(reader.bytes(), StandardCharsets.UTF_8);
            } else if (tag == (2 << 3 | 2)) {
                SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
                ProtoReader fields = reader.message();
                while (fields.hasMore()) {
                    int field = fields.tag();
                    if (field == (1 << 3 | 5)) {
                        frame.alpha = fields.float32();
                    } else if (field == (2 << 3 | 2)) {
                        float[] box = fields.message().floats(4);
                        frame.layout.set(box[0], box[1], box[0] + box[2], box[1] + box[3]);
                    } else if (field == (3 << 3 | 2)) {
                        float[] t = fields.message().floats(6);
                        frame.transform.setValues(new float[]{t[0], t[2], t[4], t[1], t[3], t[5], 0, 0, 1});
                    } else {
                        fields.skip(field);
                    }
                }
                sprite.frames.add(frame);
            } else {
                reader.skip(tag);
            }
        }
        return sprite;
    }

    private static SVGAVideoEntity decodeSpec(String spec, Map<String, byte[]> files) throws IOException {
        try {
            JSONObject root = new JSONObject(spec);
            JSONObject params = root.getJSONObject("movie");
            SVGAVideoEntity movie = new SVGAVideoEntity();
            movie.width = (float) params.getJSONObject("viewBox").getDouble("width");
            movie.height = (float) params.getJSONObject("viewBox").getDouble("height");
            movie.fps = params.optInt("fps", 20);
            movie.frames = params.optInt("frames", 0);
            JSONObject images = root.optJSONObject("images");
            if (images != null) {
                for (Iterator<String> keys = images.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    putImage(movie, key, images.getString(key).getBytes(StandardCharsets.UTF_8), files);
                }
            }
            JSONArray sprites = root.optJSONArray("sprites");
            for (int i = 0; sprites != null && i < sprites.length(); i++) {
                JSONObject item = sprites.getJSONObject(i);
                SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
                sprite.imageKey = item.optString("imageKey");
                JSONArray frames = item.optJSONArray("frames");
                for (int f = 0; frames != null && f < frames.length(); f++) {
                    JSONObject values = frames.getJSONObject(f);
                    SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
                    frame.alpha = (float) values.optDouble("alpha", 0);
                    JSONObject layout = values.optJSONObject("layout");
                    if (layout != null) {
                        float x = (float) layout.optDouble("x", 0);
                        float y = (float) layout.optDouble("y", 0);
                        frame.layout.set(x, y, x + (float) layout.optDouble("width", 0), y + (float) layout.optDouble("height", 0));
                    }
                    JSONObject t = values.optJSONObject("transform");
                    if (t != null) {
                        frame.transform.setValues(new float[]{(float) t.optDouble("a", 1), (float) t.optDouble("c", 0),
                                (float) t.optDouble("tx", 0), (float) t.optDouble("b", 0), (float) t.optDouble("d", 1),
                                (float) t.optDouble("ty", 0), 0, 0, 1});
                    }
                    sprite.frames.add(frame);
                }
                movie.sprites.add(sprite);
            }
            return movie;
        } catch (JSONException e) {
            throw new IOException("Bad movie.spec", e);
        }
    }

    /** The value is the image itself, or (inside an archive) the name of the archive file that holds it. */
    private static void putImage(SVGAVideoEntity movie, String key, byte[] value, Map<String, byte[]> files) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(value, 0, value.length);
        if (bitmap == null && files != null) {
            String name = new String(value, StandardCharsets.UTF_8);
            byte[] file = files.containsKey(name + ".png") ? files.get(name + ".png") : files.get(name);
            if (file != null) {
                bitmap = BitmapFactory.decodeByteArray(file, 0, file.length);
            }
        }
        if (bitmap != null) {
            movie.images.put(key, bitmap);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** Reads protobuf wire format: varints, 32-bit floats and length-delimited fields. */
    private static final class ProtoReader {
        private final byte[] data;
        private int position;
        private final int end;

        ProtoReader(byte[] data, int start, int end) {
            this.data = data;
            this.position = start;
            this.end = end;
        }

        boolean hasMore() {
            return position < end;
        }

        int tag() throws IOException {
            return (int) varint();
        }

        long varint() throws IOException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (position >= end) {
                    throw new IOException("Truncated SVGA movie");
                }
                byte b = data[position++];
                value |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IOException("Bad varint in SVGA movie");
        }

        float float32() throws IOException {
            if (position + 4 > end) {
                throw new IOException("Truncated SVGA movie");
            }
            int bits = (data[position] & 0xff) | (data[position + 1] & 0xff) << 8
                    | (data[position + 2] & 0xff) << 16 | (data[position + 3] & 0xff) << 24;
            position += 4;
            return Float.intBitsToFloat(bits);
        }

        byte[] bytes() throws IOException {
            int length = (int) varint();
            if (length < 0 || position + length > end) {
                throw new IOException("Truncated SVGA movie");
            }
            byte[] value = new byte[length];
            System.arraycopy(data, position, value, 0, length);
            position += length;
            return value;
        }

        ProtoReader message() throws IOException {
            int length = (int) varint();
            if (length < 0 || position + length > end) {
                throw new IOException("Truncated SVGA movie");
            }
            ProtoReader inner = new ProtoReader(data, position, position + length);
            position += length;
            return inner;
        }

        /** Fixed32 float fields 1..count of this message; absent ones stay 0. */
        float[] floats(int count) throws IOException {
            float[] values = new float[count];
            while (hasMore()) {
                int tag = tag();
                int field = tag >>> 3;
                if ((tag & 7) == 5 && field >= 1 && field <= count) {
                    values[field - 1] = float32();
                } else {
                    skip(tag);
                }
            }
            return values;
        }

        void skip(int tag) throws IOException {
            switch (tag & 7) {
                case 0:
                    varint();
                    break;
                case 1:
                    position += 8;
                    break;
                case 2:
                    message();
                    break;
                case 5:
                    position += 4;
                    break;
                default:
                    throw new IOException("Unknown wire type in SVGA movie");
            }
        }
    }
}
