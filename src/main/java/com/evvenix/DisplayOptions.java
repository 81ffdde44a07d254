package com.evvenix;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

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
}
