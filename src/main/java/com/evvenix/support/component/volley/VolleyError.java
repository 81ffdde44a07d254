package com.evvenix.support.component.volley;

/**
 * A failed request; networkResponse is null when no answer came.
 */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(com.android.volley.VolleyError error) {
        super(error);
        networkResponse = error.networkResponse == null ? null
                : new NetworkResponse(error.networkResponse.statusCode, error.networkResponse.data);
    }
}
