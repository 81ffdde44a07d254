package com.evvenix.module.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The role the user bound: its name, as kept in the session (JSON) and handed back by the bind
 * screen (Parcelable).
 */
public class UserGameInfoBean implements Parcelable {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
    }

    public static final Creator<UserGameInfoBean> CREATOR = new Creator<UserGameInfoBean>() {
        @Override
        public UserGameInfoBean createFromParcel(Parcel source) {
            UserGameInfoBean bean = new UserGameInfoBean();
            bean.setNickname(source.readString());
            return bean;
        }

        @Override
        public UserGameInfoBean[] newArray(int size) {
            return new UserGameInfoBean[size];
        }
    };
}
