/*
 * Builds the image loader presets once, when the class loads. Two option sets get their own
 * placeholder drawable, and the other four are the default set under other names. One shared
 * listener fades in each image that finishes loading. Callers hand a preset and the listener to
 * the image loader, and nothing here keeps state between calls.
 */
package com.evvenix;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evvenix.corelib.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image loader presets.
 */
public class DisplayOptions {

    /**
     * Built by withPlaceholder, so it is cached in memory and on disk and shows the default
     * drawable when the URL is empty, while loading and after a failed load.
     */
    public static final DisplayImageOptions defaultOptions = withPlaceholder(R.drawable.image_default);
    public static final DisplayImageOptions AVATAR_OPTIONS = withPlaceholder(R.drawable.avatar_default);
    /**
     * These aliases read defaultOptions during static initialisation, so they must stay declared
     * below it; moved above it, they would be null.
     */
    public static final DisplayImageOptions iconOptions = defaultOptions;
    public static final DisplayImageOptions LOGO_OPTIONS = defaultOptions;
    public static final DisplayImageOptions COVER_OPTIONS = defaultOptions;
    public static final DisplayImageOptions SUBJECT_IMAGE = defaultOptions;

    /** Cached in memory and on disk; the placeholder shows for an empty URL, while loading and after a failed load. */
    private static DisplayImageOptions withPlaceholder(int placeholder) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(placeholder)
                .showImageOnLoading(placeholder).showImageOnFail(placeholder).build();
    }

    private static final ImageLoadingListener FADE_IN = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Skips the fade when the target is not an ImageView or no bitmap came back.
            if (view instanceof ImageView && loadedImage != null) {
                // The fade runs for 300 ms.
                FadeInBitmapDisplayer.animate(view, 300);
            }
        }
    };

    /** Fades a loaded image in. */
    public static ImageLoadingListener getImageLoadingListener() {
        // One listener instance serves every caller, since it keeps no per-image state.
        return FADE_IN;
    }
}
