/*
 * Starts the given intent from the given activity, adding nothing to it.
 */
package com.WeltaRel.GoodNightMyLove;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
