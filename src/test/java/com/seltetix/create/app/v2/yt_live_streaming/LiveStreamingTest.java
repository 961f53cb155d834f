/*
 * Tests the YouTube live streaming module, which is opened by its title from the home screen. The
 * screen shows a ViewPager with a Live tab and a Completed tab, each holding a videoList ListView
 * of SeparateDataModel items. The tests check the live list and its play intent, tab switching and
 * loading the next page at the end of the list, the empty state, and the error dialog when the
 * backend is down.
 */
package com.seltetix.create.app.v2.yt_live_streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class LiveStreamingTest extends BackendTestBase {

    /** Opens the module from the home screen as the router does. */
    private Activity openModule(Activity home, String title) {
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if (module.getTitle().equals(title)) {
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static ViewPager pagerWhenLoaded(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // The pager gets its adapter only after the stream settings have loaded, so a non-null
        // adapter shows the tabs can be read.
        waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    private static ListView tab(ViewPager pager, int position) {
        // instantiateItem returns the fragment for the position; its view must already exist, or
        // getView() gives null and findViewById fails.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return page.getView().findViewById(R.id.videoList);
    }

    private static ArrayList<String> titles(ListView list) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is cast to SeparateDataModel, so the list must hold only video
            // entries and no headers or footers.
            titles.add(((SeparateDataModel) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void theLiveTabListsTheChannelsLiveVideosAndATapOpensTheVideoForPlaying() {
        Activity screen = openModule(startApp(), "Live Streaming");
        ViewPager pager = pagerWhenLoaded(screen);

        assertEquals("Live", pager.getAdapter().getPageTitle(0));
        ListView live = tab(pager, 0);
        assertEquals("[City council live]", titles(live).toString());

        // Clicking the first row starts an ACTION_VIEW intent whose data is the YouTube watch URL
        // built from that video's id.
        live.performItemClick(live.getChildAt(0), 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=cl1", play.getDataString());
    }

    @Test
    public void theCompletedTabListsThePastVideosAndItsEndLoadsTheNextPage() {
        Activity screen = openModule(startApp(), "Live Streaming");
        ViewPager pager = pagerWhenLoaded(screen);
        // The first child of slidingTabs is the strip that holds one view per tab, so child 1 is
        // the Completed tab and clicking it moves the pager to item 1.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.slidingTabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        ListView completed = tab(pager, 1);
        // The first page holds six past videos; selecting the last position, 5, reaches the end of
        // the list and triggers the next page, which adds one more video for a total of seven.
        assertEquals(6, completed.getAdapter().getCount());
        assertTrue(titles(completed).toString().startsWith("[Council session 1, Council session 2"));

        completed.setSelection(5);
        waitFor(() -> completed.getAdapter().getCount() == 7);
        assertEquals("Council session 7", titles(completed).get(6));
    }

    @Test
    public void aChannelWithNoVideosShowsTheEmptyStateInBothTabs() {
        // The "Studio Live" channel has no videos in the test content, so both tabs have empty
        // lists.
        ViewPager pager = pagerWhenLoaded(openModule(startApp(), "Studio Live"));

        for (int position = 0; position < 2; position++) {
            // The list's parent is the page layout, which also holds the empty-state text view.
            ViewGroup page = (ViewGroup) tab(pager, position).getParent();
            assertTrue(page.findViewById(R.id.empty_text_view).isShown());
        }
    }

    @Test
    public void whenTheStreamSettingsCannotBeLoadedTheErrorDialogsOkClosesTheModule() {
        Activity home = startApp();
        // The backend is stopped after startApp, so the modules are known but the stream settings
        // request fails.
        stub.stop();
        Activity screen = openModule(home, "Live Streaming");

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
    }
}
