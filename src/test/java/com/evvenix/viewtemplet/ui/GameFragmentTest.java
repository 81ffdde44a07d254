/*
 * Hosts GameFragment in a bare FragmentActivity and waits for its list to load two entries. It
 * then clicks each entry, captures the started intent and builds the target activity from it to
 * check what that screen shows. The items helper waits for a screen's root_fragment container to
 * hold a list with an adapter and returns it, so one helper serves both the ringtone and wallpaper
 * screens.
 */
package com.evvenix.viewtemplet.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evvenix.StandIn;
import com.evvenix.resource.R;
import com.evvenix.viewtemplet.ui.activity.AGameRingListView;
import com.evvenix.viewtemplet.ui.activity.AGameWallPaperGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The cast assumes the container's first child is an AbsListView. The wait covers content that
     * arrives after setup.
     */
    private static AbsListView items(FragmentActivity screen) throws Exception {
        final ViewGroup root = (ViewGroup) screen.findViewById(R.id.root_fragment);
        StandIn.await(() -> root.getChildCount() > 0 && ((AbsListView) root.getChildAt(0)).getAdapter() != null);
        return (AbsListView) root.getChildAt(0);
    }

    @Test
    public void gameTabOpensTheRingtoneListAndTheWallpaperGrid() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        GameFragment fragment = new GameFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // commit only schedules the transaction, and executing it here makes fragment.getView()
        // non-null on the next line.
        host.getSupportFragmentManager().executePendingTransactions();
        final ListView list = (ListView) fragment.getView();
        // The entries load after the view exists, so the count is awaited rather than read at
        // once.
        StandIn.await(() -> list.getCount() == 2);
        assertEquals("英雄铃声", list.getItemAtPosition(0));

        // A null view is enough here: the listener receives position 0 and id 0.
        list.performItemClick(null, 0, 0);
        Intent ring = shadowOf(host).getNextStartedActivity();
        assertEquals(AGameRingListView.class.getName(), ring.getComponent().getClassName());
        // Building from the captured intent gives the screen the extras the fragment put there,
        // which its title and items are checked against.
        AGameRingListView ringScreen = Robolectric.buildActivity(AGameRingListView.class, ring).setup().get();
        assertEquals("英雄铃声", ringScreen.getTitle());
        assertEquals("无双剑姬", items(ringScreen).getItemAtPosition(1).toString());

        list.performItemClick(null, 1, 1);
        Intent wallpaper = shadowOf(host).getNextStartedActivity();
        assertEquals(AGameWallPaperGridView.class.getName(), wallpaper.getComponent().getClassName());
        AGameWallPaperGridView wallpaperScreen = Robolectric.buildActivity(AGameWallPaperGridView.class, wallpaper).setup().get();
        assertEquals(3, items(wallpaperScreen).getCount());
    }
}
