package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * An answer whose data says whether the call took effect.
 */
public class BooleanBean extends BaseBean {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
