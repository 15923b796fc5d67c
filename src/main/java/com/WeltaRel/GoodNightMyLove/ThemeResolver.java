/*
 * Resolves a theme colour for a context.
 */
package com.WeltaRel.GoodNightMyLove;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The colorAccent of the context's theme. */
    public static int resolveAccentColor(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference is followed to the colour itself, so data holds the
        // colour and not a resource id.
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }
}
