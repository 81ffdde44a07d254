/*
 * Hosts a UserFavFragment that gets this activity's intent extras as its arguments, and titles the
 * screen from the "type" extra: "fav", "other_topic" and "my_topic" each pick a title string, and
 * any other value leaves the title unchanged. Page start and end go to PageTracker on resume and
 * pause, and requests tagged with the fragment's TAG are cancelled on destroy.
 */
package com.evvenix.module.sns.topic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evvenix.PageTracker;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.fragment.UserFavFragment;
import com.evvenix.support.component.volley.RequestQueueHelper;
import com.evvenix.ui.BaseActivity;

public class UserTopicActivity extends BaseActivity {
    private String mUserId;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_topic);
        setActionBar();
        Bundle bundle = getIntent().getExtras();
        mUserId = bundle.getString("user_id");

        // The same bundle, "type" and "user_id" included, is handed whole to the fragment below.
        mType = bundle.getString("type");
        // The count is fixed to "0", so no "(n)" suffix is shown in the title
        String totalNum = "0";
        String showTopicNum = (totalNum != null && "0".equals(totalNum)) ? "" : ("(" + totalNum + ")");
        if ("fav".equals(mType)) {
            setTitle(getString(R.string.my_fav) + showTopicNum);
        } else if ("other_topic".equals(mType)) {
            setTitle(getString(R.string.user_topic) + showTopicNum);
        } else if ("my_topic".equals(mType)) {
            setTitle(getString(R.string.my_topic) + showTopicNum);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        UserFavFragment fragment = new UserFavFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.root_fragment, fragment);
        transaction.commit();
        // The result is set here, as finish hands it on before onDestroy runs, so the caller
        // gets it on every exit.
        setResult(RESULT_OK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy drops the fragment's pending requests, so their
        // responses are not delivered once the screen is gone.
        RequestQueueHelper.cancelAll(UserFavFragment.TAG);
        super.onDestroy();
    }
}
