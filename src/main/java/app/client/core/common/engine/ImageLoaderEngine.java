package app.client.core.common.engine;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine handed to the EasyPhotos album.
 */
public final class ImageLoaderEngine implements ImageEngine {

    private static final ImageLoaderEngine INSTANCE = new ImageLoaderEngine();

    private ImageLoaderEngine() {
    }

    public static ImageLoaderEngine getInstance() {
        return INSTANCE;
    }
}
