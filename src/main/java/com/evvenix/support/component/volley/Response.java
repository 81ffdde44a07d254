package com.evvenix.support.component.volley;

/**
 * The callbacks of a request.
 */
public class Response {

    public interface Listener<T> {

        /**
         * Called when the request is sent.
         */
        void onStart();

        void onResponse(T response);
    }

    public interface ErrorListener {

        void onErrorResponse(VolleyError error);
    }
}
