/*
 * Checks tab management end to end. The main screen's tab titles are read from its pager adapter,
 * and the main activity is paused and stopped while ManageTabsViewActivity edits a drag-sort list
 * of tabs. Resuming the main activity after a change makes it finish and start itself again with
 * the new order. The manage screen and its add area stay in use after the relaunch, so the last
 * part continues from the order already saved.
 */
package com.fendelor.noozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.activity.ManageTabsViewActivity;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job: tabs are reordered, removed and added, and the main screen comes back in the new order. */
@RunWith(RobolectricTestRunner.class)
public class ManageTabsTest extends Screens {

    private Activity screen;
    private DragSortListView list;

    /**
     * Idles first so that list changes from the previous step are laid out before the rows are
     * read.
     */
    private List<String> rows() {
        idle();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(ResourceIds.manageTabsItemTitle)).getText().toString());
        }
        return titles;
    }

    private void remove(String title) {
        // Each call re-reads the rows, so the indexes stay correct after earlier removals.
        list.getChildAt(rows().indexOf(title)).findViewById(ResourceIds.manageTabsListItemRemove).performClick();
    }

    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static List<String> pagerTitles(MainActivity main) {
        // Titles come from the adapter, so every tab is counted, not only the pages whose views
        // exist.
        ViewPager pager = (ViewPager) main.findViewById(ResourceIds.viewpager);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void reorderRemoveAddAndMainScreenFollows() throws Exception {
        Application app = device(1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Arrays.asList("Playlists", "Albums", "Artists", "Songs", "Folders"), pagerTitles(main.get()));
        // The activity is paused and stopped so that the later start and resume act like a return
        // from the manage screen.
        main.pause().stop();

        screen = Robolectric.buildActivity(ManageTabsViewActivity.class).setup().get();
        list = (DragSortListView) screen.findViewById(ResourceIds.manageTabsViewTouchList);
        assertEquals(Arrays.asList("Playlists", "Albums", "Artists", "Songs", "Folders"), rows());

        // A drag that lands moves the tab.
        list.moveItem(0, 2);
        assertEquals(Arrays.asList("Albums", "Artists", "Playlists", "Songs", "Folders"), rows());

        // The remove button removes; the add area offers only the unused tabs.
        remove("Songs");
        remove("Albums");
        assertEquals(Arrays.asList("Artists", "Playlists", "Folders"), rows());
        View add = screen.findViewById(ResourceIds.manageTabsAddTabLayout);
        add.performClick();
        idle();
        ListView offered = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // After the two removals only Songs and Albums are unused, and Albums is offered first.
        assertEquals(2, offered.getAdapter().getCount());
        assertEquals("Albums", offered.getAdapter().getItem(0).toString());
        pick("Songs");
        assertEquals(Arrays.asList("Artists", "Playlists", "Folders", "Songs"), rows());

        // The main screen comes back with the new order.
        main.start().resume();
        // The resumed main screen finishes and starts a new MainActivity, and that started intent
        // is used to build the new instance.
        assertTrue(main.get().isFinishing());
        main.destroy();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        assertEquals(Arrays.asList("Artists", "Playlists", "Folders", "Songs"), pagerTitles(again));

        // With every tab shown, the add area says so; the last tab stays, with a message.
        add.performClick();
        // Adding Albums makes all five tabs shown, so the next add has nothing left to offer.
        pick("Albums");
        add.performClick();
        idle();
        assertEquals(app.getString(StringIds.can_not_add_more_tabs), dialogMessage());
        // Removing every tab in this order leaves Albums as the last row, whose removal is refused
        // with a message.
        for (String title : Arrays.asList("Artists", "Playlists", "Folders", "Songs", "Albums")) {
            remove(title);
        }
        assertEquals(Arrays.asList("Albums"), rows());
        assertEquals(app.getString(StringIds.min_one_tab_dialog_message), dialogMessage());
    }
}
