package com.mimero.plaster.core.imageloader;

import android.content.Context;

/**
 * Where layouts load their images through: the app gives a loader that makes image requests, and
 * may give a simple loader that is preferred for plain images.
 */
public class ImageService {
    /** Makes image requests for a context. */
    public interface LoaderManager {
        ImageBuilder newBuilder(Context context);
    }

    private static LoaderManager loaderManager;
    private static SimleImageLoader simpleLoader;

    public static void setLoaderManager(LoaderManager manager) {
        loaderManager = manager;
    }

    public static void setSimpleLoader(SimleImageLoader loader) {
        simpleLoader = loader;
    }

    public static SimleImageLoader getSimleImageLoader() {
        return simpleLoader;
    }

    public static ImageBuilder with(Context context) {
        if (loaderManager == null) {
            throw new IllegalStateException("ImageService: no loader manager set");
        }
        return loaderManager.newBuilder(context);
    }
}
