/*
 * Checks the server picker against the StandIn data. It waits for the pager adapter, reads each
 * page's ListView through the fragment manager and checks the first rows. It then switches to the
 * ios platform and checks that the lists change. Last, it taps a row and checks result code 100
 * and the returned server, plat and channel extras.
 */
package com.evvenix.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.evvenix.StandIn;
import com.evvenix.bean.ServerBean.ServerListBean.ServerMasterBean;
import com.evvenix.corelib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ServerChooseActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Finds a page's list by its index in the fragment manager, which relies on the fragments
     * being held in page order.
     */
    private static ListView list(ServerChooseActivity activity, int page) {
        return (ListView) activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.listview);
    }

    private static String name(ListView list, int row) {
        return ((ServerMasterBean) list.getItemAtPosition(row)).getServer_name();
    }

    @Test
    public void listsAndroidServersSwitchesToIosAndReturnsTheTappedOne() throws Exception {
        final ServerChooseActivity activity = Robolectric.setupActivity(ServerChooseActivity.class);
        assertNull(activity.getSupportActionBar());
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // A set adapter is taken as the sign that the server list has loaded.
        StandIn.await(() -> pager.getAdapter() != null);
        assertEquals("QQ大区", pager.getAdapter().getPageTitle(0));
        assertEquals(2, list(activity, 0).getCount());
        assertEquals("艾欧尼亚", name(list(activity, 0), 0));
        assertEquals("比尔吉沃特", name(list(activity, 1), 0));

        activity.findViewById(R.id.ios_plat).performClick();
        assertTrue(activity.findViewById(R.id.ios_plat).isSelected());
        assertEquals("诺克萨斯", name(list(activity, 0), 0));
        assertEquals(2, list(activity, 1).getCount());

        ListView wechat = list(activity, 1);
        // The view argument is null; position 1 on page 1 selects that page's second row.
        wechat.performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(100, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("弗雷尔卓德", ((ServerMasterBean) result.getParcelableExtra("server")).getServer_name());
        assertEquals("ios", result.getStringExtra("plat"));
        assertEquals("wechat", result.getStringExtra("channel"));
        assertTrue(activity.isFinishing());
    }
}
