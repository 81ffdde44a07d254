/*
 * Holds the full-size and standard-definition urls of an image or video and is Parcelable, so it
 * can pass between screens in an Intent or Bundle.
 */
package com.evvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The urls of an image or a video: url (full size) and sd (standard definition).
 */
public class UrlsBean implements Parcelable {

    private String url;
    private String sd;

    /**
     * CREATOR uses this no-argument constructor to rebuild the bean before it fills the fields.
     */
    public UrlsBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, url then sd, must match the read order in createFromParcel; otherwise
        // the two urls come back swapped.
        dest.writeString(url);
        dest.writeString(sd);
    }

    public static final Creator<UrlsBean> CREATOR = new Creator<UrlsBean>() {
        @Override
        public UrlsBean createFromParcel(Parcel source) {
            UrlsBean bean = new UrlsBean();
            bean.url = source.readString();
            bean.sd = source.readString();
            return bean;
        }

        @Override
        public UrlsBean[] newArray(int size) {
            return new UrlsBean[size];
        }
    };
}
