package com.evvenix.support.component.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The app's one request queue.
 */
public class RequestQueueHelper {

    private static RequestQueue queue;

    public static synchronized RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /**
     * Cancels every request sent under the tag; their listeners hear nothing more.
     */
    public static void cancelAll(String tag) {
        getRequestQueue().cancelAll(tag);
    }
}
