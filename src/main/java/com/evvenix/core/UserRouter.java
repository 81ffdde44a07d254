package com.evvenix.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvenix.module.sns.topic.activity.UserCommentActivity;
import com.evvenix.module.sns.topic.activity.UserTopicActivity;
import com.evvenix.module.sns.topic.activity.VideoLiveActivity;
import com.evvenix.module.user.ui.activity.GameBindActivity;
import com.evvenix.module.user.ui.activity.LoginActivity;

/**
 * Opens the user module's pages by number: user page 0 signs in, 1 is a user's home (extra
 * user_id); content pages list a user's content: 1 topics (extras user_id, type), 2 replies (user_id).
 */
public class UserRouter {

    public void openUserPage(Activity activity, int page, Bundle bundle) {
        openUserPage(activity, page, bundle, -1);
    }

    public void openUserPage(Activity activity, int page, Bundle bundle, int requestCode) {
        Class<?> target = null;
        switch (page) {
            case 0:
                target = LoginActivity.class;
                break;
            case 1:
                // The user's home: the topics the user (extra user_id) wrote.
                bundle = bundle == null ? new Bundle() : new Bundle(bundle);
                bundle.putString("type", "other_topic");
                target = UserTopicActivity.class;
                break;
            case 3:
                target = GameBindActivity.class;
                break;
            case 4: // one's own live room
            case 5: // the live room of room_id
                target = VideoLiveActivity.class;
                break;
            default:
                break;
        }
        open(activity, target, bundle, requestCode);
    }

    public void openContentPage(Activity activity, int page, Bundle bundle) {
        openContentPage(activity, page, bundle, -1);
    }

    public void openContentPage(Activity activity, int page, Bundle bundle, int requestCode) {
        Class<?> target = null;
        switch (page) {
            case 1:
                // A user's topics by extra type, e.g. "fav" the ones kept.
                target = UserTopicActivity.class;
                break;
            case 2:
                target = UserCommentActivity.class;
                break;
            default:
                break;
        }
        open(activity, target, bundle, requestCode);
    }

    /**
     * Starts the target with the extras, for a result when requestCode is not negative.
     */
    static void open(Activity activity, Class<?> target, Bundle bundle, int requestCode) {
        if (target == null) {
            return;
        }
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
