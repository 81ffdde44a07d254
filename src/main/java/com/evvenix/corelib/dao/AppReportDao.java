/*
 * Sends one activity report to the API URL. The caller's parameter map is stamped with fixed
 * module, type and api values, then sent through VolleyHelper under the name "app_report". The
 * start, success and error callbacks are forwarded to the inherited mIRequestStatusListener along
 * with the caller's requestId, so that listener must be set before sendReportParam runs.
 */
package com.evvenix.corelib.dao;

import android.text.TextUtils;

import com.evvenix.global.UrlConstants;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.VolleyHelper;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

/**
 * APP上报活动参数
 */
public class AppReportDao extends BaseDao {

    /**
     * 模块
     */
    private static final String REPORT_MODULE = "ad";
    /**
     * 数据类型
     */
    private static final String REPORT_TYPE = "promotionDownloadConfirm";

    /**
     * 发送参数给接口
     */
    public void sendReportParam(final int requestId, Map<String, String> params) {
        // The map is changed in place, so the caller's map keeps these three keys afterwards and
        // any earlier values under them are overwritten.
        params.put("module", REPORT_MODULE);
        params.put("type", REPORT_TYPE);
        params.put("api", "report.add");
        VolleyHelper.sendRequest(params, "app_report", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // A null or empty body is reported as success with a null bean, not as an error,
                // so listeners must handle a null result in onSuccess.
                if(!TextUtils.isEmpty(s)) {
                    BooleanBean bean = (BooleanBean) BaseDao.parseJsonObject(s, BooleanBean.class);
                    mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    mIRequestStatusListener.onSuccess(requestId, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mIRequestStatusListener.onError(volleyError, requestId);
            }
        }, false, UrlConstants.API_URL);


    }

}
