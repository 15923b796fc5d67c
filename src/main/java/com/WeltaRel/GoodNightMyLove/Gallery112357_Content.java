/*
 * Shows one full-size gallery photo from the app's assets. The base onCreate calls setContentView
 * first, so the photo view exists when this onCreate picks the file by the "index_position" extra.
 * The shared loader then returns a cached drawable at once, or starts a task that fills the view
 * later. The up arrow leads to the first class in activity_000_classes.
 */
package com.WeltaRel.GoodNightMyLove;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** The detail screen: the photo at "index_position" of the gallery. */
public class Gallery112357_Content extends AndromoActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra shows photo 0; the index must lie within the photo-file array.
        int position = getIntent().getIntExtra("index_position", 0);
        String photoFile = "Gallery112357/gallery_697714_654764_112357/"
                + getResources().getStringArray(R.array.Gallery112357_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // The load task shows its result only while the tag still names this file.
        photo.setTag(photoFile);
        BitmapDrawable photoDrawable = ImageLoaderFactory.getInstance(this)
                .getDrawable(photoFile, new ImageLoadTask(photo, photoFile));
        if (photoDrawable != null) {
            photo.setImageDrawable(photoDrawable);
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery112357_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
