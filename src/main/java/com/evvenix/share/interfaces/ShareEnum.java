/*
 * Two enums: the platforms a share can target, each with a display label and the app package to
 * send to, and the kinds of outcome reported to a share listener. COPY_LINK and MORE carry no
 * package.
 */
package com.evvenix.share.interfaces;

/**
 * Share platforms and the outcomes reported for them.
 */
public class ShareEnum {

    public enum PlatformType {
        WeChat("微信", "com.tencent.mm"),
        /**
         * Both WeChat entries share one package, so a check on the package name matches either of
         * them.
         */
        WeChatMoments("朋友圈", "com.tencent.mm"),
        QQ("QQ", "com.tencent.mobileqq"),
        SINA_WEIBO("新浪微博", "com.sina.weibo"),
        COPY_LINK("复制链接", null),
        MORE("更多", null);

        public final String label;
        public final String packageName;

        PlatformType(String label, String packageName) {
            this.label = label;
            this.packageName = packageName;
        }
    }

    public enum ActionType {
        START, COMPLETE, ERROR, ERROR_EMPTY_SHARE_DATA, ERROR_EMPYT_PLATFORM, ERROR_NO_WX_CLIENT
    }
}
