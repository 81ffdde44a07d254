package com.evvenix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: keeps every open activity so that the app can exit at once, and sets
 * up the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    public static List<Activity> sAllActivities = new ArrayList<Activity>();

    /** The action bar, once setActionBar() has run. */
    protected ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sAllActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        sAllActivities.remove(this);
        super.onDestroy();
    }

    /**
     * Shows the action bar with the home button as up.
     */
    public void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        mActionBar = actionBar;
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * Up closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The activity opened last that is still open.
     */
    public static Activity getCurrentActivity() {
        return sAllActivities.isEmpty() ? null : sAllActivities.get(sAllActivities.size() - 1);
    }

    /**
     * Finishes every open activity.
     */
    public static void exit() {
        for (Activity activity : new ArrayList<Activity>(sAllActivities)) {
            activity.finish();
        }
        sAllActivities.clear();
    }
}
