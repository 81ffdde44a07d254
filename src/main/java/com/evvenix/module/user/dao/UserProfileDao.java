package com.evvenix.module.user.dao;

import android.util.Base64;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.BaseObjectBean;
import com.evvenix.bean.UserBean;
import com.evvenix.module.user.bean.UserPropBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and changes the signed-in user's profile.
 */
public class UserProfileDao extends BaseDao {

    public void getUserProp(HashMap<String, String> params, int requestId, boolean hasCache) {
        params.put("api", "user.prop");
        sendRequest(requestId, params, "UserInfoActivity", UserPropBean.class);
    }

    public void updateNickname(HashMap<String, String> params, int requestId) {
        params.put("api", "user.nickname");
        sendRequest(requestId, params, "UserInfoActivity", BaseBean.class);
    }

    /**
     * Sends the image file (Base64 in "params[avatar]") under the api the caller named; the
     * answer carries the avatar's new URL.
     */
    public void uploadAvatar(int requestId, File file, Map<String, String> params) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            params.put("params[avatar]", Base64.encodeToString(bytes, Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }
        sendRequest(requestId, params, "UserInfoActivity", BaseObjectBean.class);
    }

    public void updateUserInfo(int requestId, Map<String, String> params, String tag) {
        params.put("api", "user.update");
        sendRequest(requestId, params, tag, BaseBean.class);
    }

    /**
     * Sets the sex (1 male, 2 female); the answer is the user as the server now has it.
     */
    public void updateSex(int requestId, String sex) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "user.sex");
        params.put("params[sex]", sex);
        sendRequest(requestId, params, "ChangeSexActivity", UserBean.class);
    }
}
