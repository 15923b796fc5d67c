package com.WeltaRel.GoodNightMyLove;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain stand-in for the ad service: there is no ad network here, so the ad slot gets a label
 * that marks where the ad goes.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        TextView label = new TextView(activity);
        label.setText("Ad");
        adLayout.removeAllViews();
        adLayout.addView(label);
    }
}
