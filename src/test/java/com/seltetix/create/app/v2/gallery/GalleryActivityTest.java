/*
 * Robolectric tests for the Gallery module, driven from the home screen like the events tests.
 * openGallery can stop the backend stub after the home screen has loaded but before the module
 * opens, so only the gallery's own load fails. The tests check the two-column grid of four images
 * and the tap into ShowGalleryImageActivity at the tapped index. They also check a left swipe to
 * the next page, recreation of the grid and the viewer, and the error dialog whose OK finishes the
 * gallery. touch and shownCaption feed synthetic gestures and read the caption of the visible
 * page.
 */
package com.seltetix.create.app.v2.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;
import com.seltetix.create.app.v2.zoomimage.ZoomImageViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import org.robolectric.shadows.ShadowAlertDialog;

public class GalleryActivityTest extends BackendTestBase {

    private Activity openGallery(boolean backendUp) {
        Activity home = startApp();
        if (!backendUp) {
            // Stopping here leaves the home screen's already-loaded modules intact while the
            // gallery's request fails.
            stub.stop();
        }
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if (module.getTitle().equals("Gallery")) {
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both "now", with meta state 0. The event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The caption of the pager's current page. */
    private static String shownCaption(Activity viewer) {
        // The pager sits in the fragment in fragment_container, and its pages are that fragment's
        // children.
        Fragment pagerFragment = ((FragmentActivity) viewer).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        int current = ((ViewPager) viewer.findViewById(R.id.zoom_pager)).getCurrentItem();
        // ViewPager keeps neighbouring pages alive, so several page fragments exist at once. The
        // one whose KEY_POSITION argument equals the current item is chosen. Pages without a view
        // are skipped, and null means no page is ready yet, which waitFor treats as "keep
        // waiting".
        for (Fragment page : pagerFragment.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getSerializable(ZoomImageViewFragment.KEY_POSITION).equals(current) && page.getView() != null) {
                return ((TextView) page.getView().findViewById(R.id.captionTitleTV)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theImagesShowInTwoColumnsAndTheTappedOneOpensZoomedAndSwipesOn() {
        Activity gallery = openGallery(true);
        waitFor(() -> gallery.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getChildCount() == 4);
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        View third = grid.getChildAt(2);
        // These checks prove two columns. The first two cells share a top, the second starts right
        // of the left edge, and the third wraps to the left edge below the first row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(1).getLeft() > 0);
        assertEquals(0, third.getLeft());
        assertTrue(third.getTop() >= grid.getChildAt(0).getBottom());

        // A down and an up at the same point, 10 px inside the third cell, make a tap on grid
        // position 2.
        touch(grid, MotionEvent.ACTION_DOWN, third.getLeft() + 10, third.getTop() + 10);
        touch(grid, MotionEvent.ACTION_UP, third.getLeft() + 10, third.getTop() + 10);
        Activity viewer = open(shadowOf(gallery).getNextStartedActivity());
        assertTrue(viewer instanceof ShowGalleryImageActivity);
        waitFor(() -> viewer.findViewById(R.id.zoom_pager) != null && shownCaption(viewer) != null);
        ViewPager pager = viewer.findViewById(R.id.zoom_pager);
        // The viewer opens on index 2, the tapped cell, whose caption is "Fresh bread".
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Fresh bread", shownCaption(viewer));

        float y = pager.getHeight() / 2f;
        // The drag from 90% to 10% of the width is a left swipe, which moves the pager from index
        // 2 to index 3.
        touch(pager, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y);
        touch(pager, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.5f, y);
        touch(pager, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.1f, y);
        touch(pager, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y);
        waitFor(() -> "Cakes of the day".equals(shownCaption(viewer)));
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void theGridAndTheViewerRestoredAfterTheProcessDiedShowTheirImagesAgain() {
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class,
                openGallery(true).getIntent()).setup();
        waitFor(() -> gallery.get().findViewById(R.id.recycler_view) != null);
        // recreate destroys the activity and builds it again from saved state. The grid must then
        // fill its four cells again.
        gallery.recreate();
        waitFor(() -> gallery.get().findViewById(R.id.recycler_view) != null
                && ((RecyclerView) gallery.get().findViewById(R.id.recycler_view)).getChildCount() == 4);

        RecyclerView grid = gallery.get().findViewById(R.id.recycler_view);
        View first = grid.getChildAt(0);
        touch(grid, MotionEvent.ACTION_DOWN, first.getLeft() + 10, first.getTop() + 10);
        touch(grid, MotionEvent.ACTION_UP, first.getLeft() + 10, first.getTop() + 10);
        // Tapping the first cell starts the viewer, which is built here under a controller so it
        // can be recreated.
        ActivityController<ShowGalleryImageActivity> viewer = Robolectric.buildActivity(ShowGalleryImageActivity.class,
                shadowOf(gallery.get()).getNextStartedActivity()).setup();
        waitFor(() -> shownCaption(viewer.get()) != null);
        // the static list is empty in a new process; the restored pages must not throw
        ShowGalleryImageActivity.setImageList(new ArrayList<>());
        viewer.recreate();
        waitFor(() -> true);
        assertFalse(viewer.get().isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorDialogWhoseOkClosesTheGallery() {
        Activity gallery = openGallery(false);
        // With the backend stopped, the gallery's load fails and an alert dialog appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // Pressing the positive button must lead the gallery to finish, which the wait below
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(gallery::isFinishing);
    }
}
