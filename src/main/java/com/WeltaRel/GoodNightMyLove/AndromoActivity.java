package com.WeltaRel.GoodNightMyLove;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: the subclass lays out its content, this sets up its toolbar and the
 * up arrow that leads to the screen's parent.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** Delay before onDelayedAdLoad runs, once the screen is up. */
    private static final long DELAYED_AD_LOAD_MILLIS = 1000;

    protected abstract void setContentView();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean isDetailActivity();

    public abstract String[] getParentClassNamesArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (isParentReachable()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        }, DELAYED_AD_LOAD_MILLIS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent parentIntent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(parentIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** Runs once the screen has been up for a while; subclasses load their ads here. */
    public void onDelayedAdLoad() {
    }

    public static class ThemeHelper {

        /** Whether the app's theme, the one its screens use, has this word in its name. */
        public boolean hasTheme(Context context, String name) {
            String theme = context.getResources().getResourceEntryName(context.getApplicationInfo().theme);
            return theme.toLowerCase().contains(name.toLowerCase());
        }
    }
}
