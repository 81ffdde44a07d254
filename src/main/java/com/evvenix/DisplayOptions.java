package com.evvenix;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image loader presets.
 */
public class DisplayOptions {

    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    public static final DisplayImageOptions AVATAR_OPTIONS = defaultOptions;
    public static final DisplayImageOptions iconOptions = defaultOptions;
    public static final DisplayImageOptions LOGO_OPTIONS = defaultOptions;
    public static final DisplayImageOptions COVER_OPTIONS = defaultOptions;
    public static final DisplayImageOptions SUBJECT_IMAGE = defaultOptions;

    private static final ImageLoadingListener FADE_IN = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (view instanceof ImageView && loadedImage != null) {
                FadeInBitmapDisplayer.animate(view, 300);
            }
        }
    };

    /** Fades a loaded image in. */
    public static ImageLoadingListener getImageLoadingListener() {
        return FADE_IN;
    }
}
