/*
 * Models the server list answer as a tree. The answer holds one list for Android and one for iOS,
 * and each platform splits its servers into qq and wechat lists. Each entry holds a server's name
 * and nickname, and entries are Parcelable, so a chosen server can travel in an Intent or Bundle.
 * Any level is null until it is set.
 */
package com.evvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The game servers per platform and channel.
 */
public class ServerBean extends BaseBean {

    private ServerListBean data;

    public ServerListBean getData() {
        return data;
    }

    public void setData(ServerListBean data) {
        this.data = data;
    }

    /**
     * The per-platform split of the answer's data; either platform stays null if it was never set.
     */
    public static class ServerListBean {

        private PlatServerListBean android_list;
        private PlatServerListBean ios_list;

        public PlatServerListBean getAndroid_list() {
            return android_list;
        }

        public void setAndroid_list(PlatServerListBean android_list) {
            this.android_list = android_list;
        }

        public PlatServerListBean getIos_list() {
            return ios_list;
        }

        public void setIos_list(PlatServerListBean ios_list) {
            this.ios_list = ios_list;
        }

        /**
         * One platform's servers, split by channel into qq and wechat; either list stays null if
         * it was never set.
         */
        public static class PlatServerListBean {

            private ArrayList<ServerMasterBean> qq;
            private ArrayList<ServerMasterBean> wechat;

            public ArrayList<ServerMasterBean> getQq() {
                return qq;
            }

            public void setQq(ArrayList<ServerMasterBean> qq) {
                this.qq = qq;
            }

            public ArrayList<ServerMasterBean> getWechat() {
                return wechat;
            }

            public void setWechat(ArrayList<ServerMasterBean> wechat) {
                this.wechat = wechat;
            }
        }

        /**
         * Only the two strings travel through the parcel.
         */
        public static class ServerMasterBean implements Parcelable {

            private String server_name;
            private String server_nickname;

            public String getServer_name() {
                return server_name;
            }

            public void setServer_name(String server_name) {
                this.server_name = server_name;
            }

            public String getServer_nickname() {
                return server_nickname;
            }

            public void setServer_nickname(String server_nickname) {
                this.server_nickname = server_nickname;
            }

            @Override
            public int describeContents() {
                // No field holds a file descriptor, so no special contents flag is reported.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order, server_name then server_nickname, must match the read order in
                // createFromParcel; otherwise the two fields come back swapped.
                dest.writeString(server_name);
                dest.writeString(server_nickname);
            }

            public static final Creator<ServerMasterBean> CREATOR = new Creator<ServerMasterBean>() {
                @Override
                public ServerMasterBean createFromParcel(Parcel source) {
                    // Rebuilds an entry by reading the strings in the order writeToParcel wrote
                    // them, using direct field access instead of the setters.
                    ServerMasterBean bean = new ServerMasterBean();
                    bean.server_name = source.readString();
                    bean.server_nickname = source.readString();
                    return bean;
                }

                @Override
                public ServerMasterBean[] newArray(int size) {
                    return new ServerMasterBean[size];
                }
            };
        }
    }
}
