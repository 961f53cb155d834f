/*
 * Checks which home the launcher opens and what it lists, for shipped content swapped in through
 * useContent or useEditedContent before startApp. The default content should give
 * HomeActivityType7Activity, with a drawer in the modules' sortOrder. Other contents lead to the
 * layout-eight home, to a log-in first for a private app, or to the news home. A stopped stub
 * covers a failed load, and one test ties the drawer logo to a linked module entry. The sign-in
 * helper follows a two-hop chain: the log-in finishes and restarts the launcher, which finishes
 * and starts the home.
 */
package com.seltetix.create.app.v2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.aboutus.AboutUsListActivity;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HomeSelectorActivityTest extends BackendTestBase {

    private static ArrayList<String> drawerTitles(Activity home) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        ArrayList<String> titles = new ArrayList<>();
        // The loop starts at the header count because the adapter's first positions are the
        // drawer's header views, not modules; each later item is an AppModuleModel.
        for (int i = drawer.getHeaderViewsCount(); i < drawer.getAdapter().getCount(); i++) {
            titles.add(((AppModuleModel) drawer.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** The shipped content's module titles, in their sortOrder. */
    private static List<String> contentTitlesBySortOrder() throws Exception {
        // Reads stubs/server/content.json directly, so the expected order follows that file rather
        // than a list written into the test.
        JsonArray modules = content("stubs/server/content.json").getAsJsonArray("modules");
        List<JsonObject> sorted = new ArrayList<>();
        modules.forEach(module -> sorted.add(module.getAsJsonObject()));
        // List.sort is stable, so modules with equal sortOrder keep their order in the file.
        sorted.sort(Comparator.comparingInt(module -> module.get("sortOrder").getAsInt()));
        List<String> titles = new ArrayList<>();
        sorted.forEach(module -> titles.add(module.get("title").getAsString()));
        return titles;
    }

    @Test
    public void startOpensTheLayoutSevenHomeListingTheModulesInTheirOrder() throws Exception {
        Activity home = startApp();

        assertTrue(home instanceof HomeActivityType7Activity);
        // Comparing whole lists checks both which titles appear and their order.
        assertEquals(contentTitlesBySortOrder(), drawerTitles(home));
    }

    @Test
    public void layoutEightOpensItsHomeWithTheBottomBarAndTheDrawerOfAllModules() throws Exception {
        useContent("src/test/resources/content-layout8.json");

        Activity home = startApp();

        assertTrue(home instanceof HomeType8Activity);
        // Five bottom-bar children against six drawer entries: the bar holds fewer modules than
        // the drawer lists.
        assertEquals(5, ((android.view.ViewGroup) home.findViewById(R.id.bottomBar)).getChildCount());
        assertEquals(6, drawerTitles(home).size());
    }

    @Test
    public void aFailedLoadShowsTheErrorDialogAndItsOkClosesTheApp() {
        // Stopping the stub before anything starts makes the content load fail; the launcher is
        // built with Robolectric directly and the test watches for its dialog.
        stub.stop();
        HomeSelectorActivity launcher = Robolectric.buildActivity(HomeSelectorActivity.class).setup().get();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button closing the app shows here as the launcher finishing.
        waitFor(launcher::isFinishing);
    }

    @Test
    public void aPrivateAppStartsOnTheLogInWhoseSignInOpensTheHome() throws Exception {
        // Only isPrivate changes, so after sign-in the same content still gives the layout-seven
        // home.
        useEditedContent(content -> content.getAsJsonObject("app").addProperty("isPrivate", true));

        Activity login = startApp();
        assertTrue(login instanceof LoginActivity);
        assertTrue(signInAsAnn(login) instanceof HomeActivityType7Activity);
    }

    /** Signs in on the launcher's log-in and returns the home screen that the launcher then opens. */
    private Activity signInAsAnn(Activity login) {
        ((EditText) login.findViewById(R.id.login_email_edit_text)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText("annspassword");
        login.findViewById(R.id.login_button).performClick();
        // A successful sign-in finishes the log-in screen and starts the launcher again; the
        // launcher then finishes and starts the home, so two intents are opened.
        waitFor(login::isFinishing);

        HomeSelectorActivity launcher = (HomeSelectorActivity) open(shadowOf(login).getNextStartedActivity());
        waitFor(launcher::isFinishing);
        return open(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aPrivateNewsHomeOpenedAgainListsTheSettingsOnce() throws Exception {
        // Copies module 106 from the default content and appends it to the news content, so the
        // private news app lists that module from its first start.
        JsonObject settingsModule = module(content(contentFile()), "106");
        useEditedContent("src/test/resources/content-news.json", news -> {
            news.getAsJsonObject("app").addProperty("isPrivate", true);
            news.getAsJsonArray("modules").add(settingsModule);
        });
        Activity home = signInAsAnn(startApp());
        assertTrue(home instanceof HomeNewsActivity);

        // Opening the home's own intent again builds the home a second time on the same
        // GlobalSingleton; counting the setting identifiers then catches an entry added twice.
        open(home.getIntent());
        int settings = 0;
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            settings += "setting".equals(module.getIdentifier()) ? 1 : 0;
        }
        assertEquals(1, settings);
    }

    @Test
    public void theDrawerLogoOpensTheEntryOfItsLinkedModule() throws Exception {
        useEditedContent(content -> {
            JsonObject appHome = content.getAsJsonObject("app").getAsJsonObject("appHome");
            // The logo link names a module identifier and a child id; tapping the logo should open
            // that module's entry 22, whose description is checked below.
            appHome.addProperty("logoLinkedModuleIdentifier", "about_us");
            appHome.addProperty("logoLinkedModuleChildId", "22");
        });
        Activity home = startApp();

        home.findViewById(R.id.appIcon).performClick();

        Activity about = open(shadowOf(home).getNextStartedActivity());
        assertTrue(about instanceof AboutUsListActivity);
        // The wait requires non-empty text, not just the view, before comparing; trim drops
        // whitespace around the description.
        waitFor(() -> about.findViewById(R.id.about_us_description) != null
                && ((TextView) about.findViewById(R.id.about_us_description)).getText().length() > 0);
        assertEquals("Twelve bakers and three drivers.", ((TextView) about.findViewById(R.id.about_us_description)).getText().toString().trim());
    }
}
