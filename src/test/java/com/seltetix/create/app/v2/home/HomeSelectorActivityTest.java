package com.seltetix.create.app.v2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class HomeSelectorActivityTest extends BackendTestBase {

    private static ArrayList<String> drawerTitles(Activity home) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = drawer.getHeaderViewsCount(); i < drawer.getAdapter().getCount(); i++) {
            titles.add(((AppModuleModel) drawer.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void startOpensTheLayoutSevenHomeListingTheModulesInTheirOrder() {
        Activity home = startApp();

        assertTrue(home instanceof HomeActivityType7Activity);
        assertEquals("[Notes, About Us, Events, Gallery, Contact Us, Check In, Loyalty, QR Loyalty, Tell a Friend]", drawerTitles(home).toString());
    }

    @Test
    public void layoutEightOpensItsHomeWithTheBottomBarAndTheDrawerOfAllModules() throws Exception {
        useContent("src/test/resources/content-layout8.json");

        Activity home = startApp();

        assertTrue(home instanceof HomeType8Activity);
        assertEquals(5, ((android.view.ViewGroup) home.findViewById(R.id.bottomBar)).getChildCount());
        assertEquals(6, drawerTitles(home).size());
    }

    @Test
    public void aFailedLoadShowsTheErrorDialogAndItsOkClosesTheApp() {
        stub.stop();
        HomeSelectorActivity launcher = Robolectric.buildActivity(HomeSelectorActivity.class).setup().get();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(launcher::isFinishing);
    }
}
