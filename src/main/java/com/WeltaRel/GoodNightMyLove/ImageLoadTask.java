package com.WeltaRel.GoodNightMyLove;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an asset image off the main thread into the cache it is given, then shows it in the view
 * if the view's tag still names that file.
 */
public class ImageLoadTask extends AsyncTask<LruCache<String, BitmapDrawable>, Void, BitmapDrawable> {

    private final ImageView view;
    private final String file;

    public ImageLoadTask(ImageView view, String file) {
        this.view = view;
        this.file = file;
    }

    @Override
    protected BitmapDrawable doInBackground(LruCache<String, BitmapDrawable>... caches) {
        try (InputStream in = view.getContext().getAssets().open(file)) {
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
            caches[0].put(file, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && file.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
