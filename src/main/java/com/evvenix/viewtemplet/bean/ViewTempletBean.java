/*
 * Carries one view templet (an id, a name and a type string) and flattens it into a Parcel so it
 * can travel as an Intent extra. writeToParcel writes the strings in the order id, name, type, and
 * CREATOR reads them back in that same order. A Parcel has no field names, so reordering one side
 * alone would swap the values on read.
 */
package com.evvenix.viewtemplet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A view templet of the game tab: its id, name and kind ("ring" or "wallpaper").
 */
public class ViewTempletBean implements Parcelable {

    private String id;
    private String name;
    /**
     * GameFragment opens the wallpaper grid only when this is exactly "wallpaper"; any other
     * value, null included, opens the ring list.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
    }

    public static final Creator<ViewTempletBean> CREATOR = new Creator<ViewTempletBean>() {
        @Override
        public ViewTempletBean createFromParcel(Parcel source) {
            ViewTempletBean bean = new ViewTempletBean();
            bean.id = source.readString();
            bean.name = source.readString();
            bean.type = source.readString();
            return bean;
        }

        @Override
        public ViewTempletBean[] newArray(int size) {
            return new ViewTempletBean[size];
        }
    };
}
