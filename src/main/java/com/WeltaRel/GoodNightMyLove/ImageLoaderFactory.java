package com.WeltaRel.GoodNightMyLove;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one image loader: a memory cache of the asset images that were loaded. */
public final class ImageLoaderFactory {

    private static ImageLoaderFactory instance;

    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String file, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageLoaderFactory() {
    }

    public static synchronized ImageLoaderFactory getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderFactory();
        }
        return instance;
    }

    /** The cached drawable of this asset file, or null once loadTask has been started to load it. */
    @SuppressWarnings("unchecked")
    public BitmapDrawable getDrawable(String file, ImageLoadTask loadTask) {
        BitmapDrawable drawable = cache.get(file);
        if (drawable == null) {
            loadTask.execute(cache);
        }
        return drawable;
    }
}
