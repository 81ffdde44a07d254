package com.evvenix.support.component.util;

import android.text.TextUtils;

/**
 * Checks of what the user types.
 */
public class InputCheckUtils {

    /**
     * A QQ number: 5 to 15 digits, not starting with 0.
     */
    public static boolean isValidQq(String qq) {
        return qq != null && qq.matches("[1-9][0-9]{4,14}");
    }

    /**
     * "" when the nickname is fine (2 to 12 letters, digits, CJK characters or _), else what is
     * wrong with it.
     */
    public static String validateNickname(String nickname) {
        if (TextUtils.isEmpty(nickname) || nickname.trim().isEmpty()) {
            return "昵称不能为空";
        }
        if (nickname.length() < 2 || nickname.length() > 12) {
            return "昵称长度须为2到12个字";
        }
        if (!nickname.matches("[\\w\\u4e00-\\u9fa5]+")) {
            return "昵称只能包含中英文、数字和下划线";
        }
        return "";
    }
}
