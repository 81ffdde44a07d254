package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.templet.model.GridModel.GridItem;
import java.util.List;

/**
 * The choices of a picker (a bundled guide table or a server list).
 */
public class GridTempletBean extends BaseBean {

    private List<GridItem> data;

    public List<GridItem> getData() {
        return data;
    }

    public void setData(List<GridItem> data) {
        this.data = data;
    }
}
