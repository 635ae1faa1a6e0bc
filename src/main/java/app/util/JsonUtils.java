package app.util;

import com.google.gson.Gson;

/**
 * The one Gson instance of the app.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
