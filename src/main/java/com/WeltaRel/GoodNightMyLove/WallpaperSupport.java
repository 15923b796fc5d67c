package com.WeltaRel.GoodNightMyLove;

import android.os.Build;

public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** Setting the wallpaper is disabled on platforms older than WallpaperManager. */
    public static boolean isDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
