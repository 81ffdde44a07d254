/*
 * Sends the coin-balance and task-list requests. Each method writes its api name into the caller's
 * params map, changing that map in place. The answers are parsed as CoinsBean or TaskListBean.
 */
package com.evvenix.module.user.dao;

import android.content.Context;

import com.evvenix.module.user.bean.CoinsBean;
import com.evvenix.module.user.bean.TaskListBean;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * The signed-in user's coins and tasks.
 */
public class TaskDao extends BaseDao {

    /**
     * The context is not kept.
     */
    public TaskDao(Context context) {
    }

    public void getCoinsInfo(HashMap<String, String> params, int requestId) {
        params.put("api", "coins.info");
        sendRequest(requestId, params, "coins", CoinsBean.class);
    }

    public void getTaskList(HashMap<String, String> params, int requestId) {
        params.put("api", "task.list");
        sendRequest(requestId, params, "tasks", TaskListBean.class);
    }
}
