package com.evvenix.support.component.volley;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evvenix.core.AppManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts requests to the app's server with real Volley.
 */
public class VolleyHelper {

    /**
     * Posts the params as a form to the url, with the signed-in user's uid and token; the listener hears onStart first, then the body as
     * it came, or the error listener the failure (a non-2xx status with its code).
     */
    public static void sendRequest(Map<String, String> params, String tag, final Response.Listener<String> listener,
                                   final Response.ErrorListener errorListener, boolean shouldCache, String url) {
        final Map<String, String> form = new HashMap<String, String>(params);
        form.put("uid", AppManager.getInstance().getUserManager().getUserId());
        form.put("token", AppManager.getInstance().getUserManager().getToken());
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onResponse(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        errorListener.onErrorResponse(new VolleyError(error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        request.setTag(tag);
        request.setShouldCache(shouldCache);
        listener.onStart();
        RequestQueueHelper.getRequestQueue().add(request);
    }
}
