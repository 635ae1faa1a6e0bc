package app.client.core.common.engine;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image loader handed to the EasyPhotos album.
 */
public final class ImageLoaderEngine implements ImageEngine {

    private static final ImageLoaderEngine instance = new ImageLoaderEngine();

    public static ImageLoaderEngine getInstance() {
        return instance;
    }
}
