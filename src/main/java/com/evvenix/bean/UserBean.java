/*
 * Wraps the server's user answer: the base code and msg, plus one UserMasterBean with the profile
 * and session fields. UserMasterBean is a plain mutable holder. Its clone() returns a
 * field-by-field copy, so a caller can edit the copy without touching the original. Every field is
 * a String or a primitive, so the copy shares only immutable strings.
 */
package com.evvenix.bean;

/**
 * A user as the server returns it.
 */
public class UserBean extends BaseBean {

    /**
     * Null until it is set, for example when an answer carries no user.
     */
    private UserMasterBean data;

    public UserMasterBean getData() {
        return data;
    }

    public void setData(UserMasterBean data) {
        this.data = data;
    }

    public static class UserMasterBean implements Cloneable {

        /**
         * user_id and token identify the session; UserManager reads both from the stored user and
         * returns "" for each when no user is stored.
         */
        private String user_id;
        private String token;
        private String nickname;
        /**
         * Held in seconds: UserManager.getUsedDays multiplies it by 1000 before subtracting it
         * from the current time in milliseconds. For example, with reg_time 0 and a current time
         * of 172800000 ms, getUsedDays returns 2.
         */
        private long reg_time;
        private String avatar;
        private String avatar_small;
        private String userLogoFrameId;
        /**
         * sex is an int, but sex_lock is a string; UserManager.isSexLocked compares sex_lock with
         * a lock code that the caller supplies.
         */
        private int sex;
        private String sex_lock;
        private String birth;
        private String city;
        private String gps;
        private String signature;
        private String qq;
        /**
         * These counts are kept as strings, so they must be parsed before any arithmetic.
         */
        private String attentions;
        private String fans;
        private String user_reply;
        private String user_fav;
        private String gameinfo;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getReg_time() {
            return reg_time;
        }

        public void setReg_time(long reg_time) {
            this.reg_time = reg_time;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar_small() {
            return avatar_small;
        }

        public void setAvatar_small(String avatar_small) {
            this.avatar_small = avatar_small;
        }

        public String getUserLogoFrameId() {
            return userLogoFrameId;
        }

        public void setUserLogoFrameId(String userLogoFrameId) {
            this.userLogoFrameId = userLogoFrameId;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSex_lock() {
            return sex_lock;
        }

        public void setSex_lock(String sex_lock) {
            this.sex_lock = sex_lock;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getAttentions() {
            return attentions;
        }

        public void setAttentions(String attentions) {
            this.attentions = attentions;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getUser_reply() {
            return user_reply;
        }

        public void setUser_reply(String user_reply) {
            this.user_reply = user_reply;
        }

        public String getUser_fav() {
            return user_fav;
        }

        public void setUser_fav(String user_fav) {
            this.user_fav = user_fav;
        }

        public String getGameinfo() {
            return gameinfo;
        }

        public void setGameinfo(String gameinfo) {
            this.gameinfo = gameinfo;
        }

        @Override
        public UserMasterBean clone() {
            try {
                // Object.clone makes a shallow copy and cannot throw here, because the class
                // implements Cloneable; the catch only turns the checked exception into an error.
                return (UserMasterBean) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
