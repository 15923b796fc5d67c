package com.WeltaRel.GoodNightMyLove;

import android.app.Activity;
import android.content.Intent;

/**
 * The fallback for setting a wallpaper when no app takes the "set as" chooser. This app ships no
 * fallback screen, so none is offered and the wallpaper is set through WallpaperManager instead.
 */
public final class FallbackHelper {

    private FallbackHelper() {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isAvailable() {
        return isEnabled();
    }

    /** Opens the system's own wallpaper picker. */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
