/*
 * Shows one match: the header view loads itself from the "match_id" extra, and the activity
 * releases the header's bet entry when it is destroyed.
 */
package com.evvenix.module.guess.ui.activity;

import android.os.Bundle;

import com.evvenix.module.guess.R;
import com.evvenix.module.guess.ui.widget.MatchGuessHeaderView;
import com.evvenix.ui.BaseActivity;

/**
 * A match ("match_id"): its header with status, time, teams and scores, and its bet strip.
 */
public class MatchGuessActivity extends BaseActivity {

    private MatchGuessHeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getSupportActionBar is used below.
        setActionBar();
        setContentView(R.layout.activity_match_guess);
        getSupportActionBar().setTitle("比赛竞猜");
        headerView = (MatchGuessHeaderView) findViewById(R.id.guess_header_view);
        // The header does its own loading from the id. A missing extra passes null.
        headerView.load(this, "0", getIntent().getStringExtra("match_id"));
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the header is still attached.
        headerView.releaseBetEntry();
        super.onDestroy();
    }
}
