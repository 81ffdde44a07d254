/*
 * Shares one instance that shows or hides a frame view from a user's frame id, using one drawable
 * for every framed user.
 */
package com.evvenix.frame;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evvenix.corelib.R;

/**
 * Puts a user's avatar frame over the avatar: none for frame id "" or "0".
 */
public class AvatarFrameLoader {

    private static final AvatarFrameLoader instance = new AvatarFrameLoader();

    public static AvatarFrameLoader getInstance() {
        return instance;
    }

    public void loadFrame(Context context, String frameId, ImageView frameView) {
        // null, "" and "0" all mean no frame. "12" counts as framed.
        boolean framed = !TextUtils.isEmpty(frameId) && !"0".equals(frameId);
        // GONE rather than INVISIBLE, so an unframed avatar takes no space for the frame.
        frameView.setVisibility(framed ? View.VISIBLE : View.GONE);
        if (framed) {
            frameView.setImageResource(R.drawable.avatar_frame);
        }
    }
}
