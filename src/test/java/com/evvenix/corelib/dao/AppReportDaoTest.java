/*
 * Checks AppReportDao against the server started by the StandIn rule. The listener records events
 * in order: a "start" marker, then either the success bean or the error. Each test waits for two
 * entries before asserting. The first test checks that the server stored one report with its type
 * and parameter. The second points the API at a path the server does not serve and checks that the
 * 404 reaches onError.
 */
package com.evvenix.corelib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvenix.StandIn;
import com.evvenix.bean.BaseBean;
import com.evvenix.global.UrlConstants;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppReportDaoTest {

    @Rule
    public final StandIn standIn = new StandIn();
    private final List<Object> heard = new ArrayList<Object>();
    private final AppReportDao dao = new AppReportDao();

    @Before
    public void setUp() {
        dao.setListener(new ResponseListener() {
            @Override
            public void onStart(int requestId) {
                heard.add("start " + requestId);
            }

            @Override
            public void onSuccess(int requestId, BaseBean result) {
                heard.add(result);
            }

            @Override
            public void onError(VolleyError error, int requestId) {
                heard.add(error);
            }
        });
    }

    @Test
    public void reportReachesTheServer() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[downloadId]", "7");
        dao.sendReportParam(5, params);
        // Two entries mean onStart plus one of onSuccess or onError. await stops after about 200
        // rounds of 20 ms, so a missing reply shows up as an index or cast failure below, not a
        // hang.
        StandIn.await(() -> heard.size() == 2);

        assertEquals("start 5", heard.get(0));
        assertTrue(((BooleanBean) heard.get(1)).isData());
        assertEquals(1, standIn.server.list("reports").size());
        assertEquals("promotionDownloadConfirm", standIn.server.list("reports").getJSONObject(0).getString("type"));
        assertEquals("7", standIn.server.list("reports").getJSONObject(0).getString("params[downloadId]"));
    }

    @Test
    public void refusedRequestReachesOnErrorWithItsStatus() throws Exception {
        // The DAO builds its request URL from this static field, so pointing it at /missing makes
        // the server answer 404.
        UrlConstants.API_URL = "http://localhost:" + standIn.server.port() + "/missing";
        dao.sendReportParam(6, new HashMap<String, String>());
        StandIn.await(() -> heard.size() == 2);
        assertEquals(404, ((VolleyError) heard.get(1)).networkResponse.statusCode);
    }
}
