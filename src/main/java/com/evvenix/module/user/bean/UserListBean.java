/*
 * Answer type for UgcDao's fans and follows requests: a list of entries reused from the app-wide
 * user bean.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;

import java.util.List;

/**
 * A list of users (fans or follows).
 */
public class UserListBean extends BaseBean {

    private List<UserBean.UserMasterBean> data;

    public List<UserBean.UserMasterBean> getData() {
        return data;
    }

    public void setData(List<UserBean.UserMasterBean> data) {
        this.data = data;
    }
}
