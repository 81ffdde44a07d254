package com.evvenix.module.user.templet;

import com.evvenix.bean.BaseBean;

/**
 * A picker's content (a view group): shows the choices of the bean and reports a pick to the
 * listener as (gameproperty, id, name).
 */
public interface BaseGridTemplet {

    void setData(String gameproperty, String gameId, BaseBean bean, SelectDialog.OnSelectListener listener);
}
