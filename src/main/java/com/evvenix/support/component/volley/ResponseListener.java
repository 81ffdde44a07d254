package com.evvenix.support.component.volley;

import com.evvenix.bean.BaseBean;

/**
 * What a DAO reports of one request, by the caller's request id.
 */
public interface ResponseListener {

    void onStart(int requestId);

    void onSuccess(int requestId, BaseBean result);

    void onError(VolleyError error, int requestId);
}
