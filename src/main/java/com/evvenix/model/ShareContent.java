/*
 * Holds the fields of one share as plain, mutable values. The only logic is decoding image bytes
 * into a Bitmap and the emptiness test that callers can use before sharing.
 */
package com.evvenix.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * What is shared: title, text, links, site and an image.
 */
public class ShareContent {

    private String title;
    private String text;
    private String titleUrl;
    private String url;
    private String site;
    private String siteUrl;
    private String imageUrl;
    private Bitmap imageData;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    /** The image as encoded bytes (PNG, JPEG). */
    public void setImageData(byte[] imageData) {
        // decodeByteArray gives null when the bytes are not a decodable image, which leaves
        // imageData null. A null array throws a NullPointerException on .length.
        this.imageData = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
    }

    /**
     * Only title, text, url, imageUrl and imageData count. Content that sets only titleUrl, site
     * or siteUrl is still empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(text) && TextUtils.isEmpty(url)
                && TextUtils.isEmpty(imageUrl) && imageData == null;
    }
}
