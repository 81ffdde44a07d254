package com.evvenix.core;

import android.app.Activity;
import android.os.Bundle;

import com.evvenix.corelib.ui.WebPlayActivity;
import com.evvenix.module.guess.ui.activity.GuessBetActivity;
import com.evvenix.module.guess.ui.activity.GuessRecordActivity;
import com.evvenix.module.guess.ui.activity.MatchGuessActivity;
import com.evvenix.module.guess.ui.activity.MyGuessActivity;

/**
 * Opens the guess module's pages by number: 0 the bet screen, 1 my guesses, 2 a match
 * ("match_id"), 3 the score rules.
 */
public class GuessHelper {

    /** The page that page 3 shows. */
    static final String SCORE_RULES_URL = "file:///android_asset/guess_score_rules.html";

    public void startPage(Activity activity, int page, Bundle bundle) {
        startPageForResult(activity, page, bundle, -1);
    }

    public void startPageForResult(Activity activity, int page, Bundle bundle, int requestCode) {
        Class<?> target = null;
        switch (page) {
            case 0:
                target = GuessBetActivity.class;
                break;
            case 1:
                target = MyGuessActivity.class;
                break;
            case 2:
                target = MatchGuessActivity.class;
                break;
            case 3:
                target = WebPlayActivity.class;
                bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_WEBURL", SCORE_RULES_URL);
                bundle.putString("VIEWTEMPLET_PARAM_TITLE", "掌豆规则");
                break;
            default:
                break;
        }
        UserRouter.open(activity, target, bundle, requestCode);
    }

    /**
     * Opens one bet record ("extra_bet_record", the record's JSON) in detail.
     *
     * @param page the caller's page number; the record screen is the only one
     */
    public void openGuessDetail(Activity activity, int page, Bundle bundle) {
        UserRouter.open(activity, GuessRecordActivity.class, bundle, -1);
    }
}
