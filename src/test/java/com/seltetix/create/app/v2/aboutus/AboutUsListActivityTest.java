/*
 * Drives the About Us module through the real home screen under Robolectric, checking the list,
 * single-entry, direct-entry and unknown-entry paths. Each test calls openModule, which starts the
 * app, sets the child view id on the module whose title matches, and hands that module to the home
 * listener. It then opens the activity the home screen started. The helpers text and imageUrl read
 * what that screen shows. The one content edit, through useEditedContent, comes before openModule
 * in its test.
 */
package com.seltetix.create.app.v2.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutUsListActivityTest extends BackendTestBase {

    /** Opens the module from the home screen as the router does, with that child view id. */
    private Activity openModule(String title, String childViewId) {
        Activity home = startApp();
        // Every module whose title matches is handed to the listener; if none matches, nothing is
        // started and getNextStartedActivity yields null.
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if (module.getTitle().equals(title)) {
                // The child view id is set on the shared module object before the listener reads
                // it. The tests pass an empty id when they expect the list or a single entry, and
                // an entry id otherwise.
                module.setChildViewId(childViewId);
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static String text(Activity screen, int id) {
        // The text is trimmed, so surrounding whitespace does not count in comparisons. An id
        // missing from the screen makes findViewById return null, and the call then throws.
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    /** The URL that Glide was asked to show in the view. */
    private static String imageUrl(Activity screen, int id) {
        ImageView image = screen.findViewById(id);
        // String.valueOf turns an untagged view into the text "null" instead of throwing. The test
        // compares this string form with contains, not equality.
        return String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void twoEntriesAreListedAndTheTappedOneOpensWithItsTextAndImage() {
        Activity list = openModule("About Us", "");
        waitFor(() -> list.findViewById(R.id.about_us_list) != null);
        ListView listView = list.findViewById(R.id.about_us_list);
        // Both rows must be laid out before the assertions below read them by child index in
        // content order.
        waitFor(() -> listView.getChildCount() == 2);
        assertEquals("Our Story", ((TextView) listView.getChildAt(0).findViewById(R.id.sub_menutextView)).getText().toString());
        assertEquals("Our Team", ((TextView) listView.getChildAt(1).findViewById(R.id.sub_menutextView)).getText().toString());

        // Taps position 1, the second row, through the shadow; the detail it starts is then opened
        // from the list's next started intent.
        shadowOf(listView).performItemClick(1);
        Activity detail = open(shadowOf(list).getNextStartedActivity());
        waitFor(() -> detail.findViewById(R.id.about_us_description) != null);

        assertEquals("Our Team", text(detail, R.id.mytext));
        assertEquals("Twelve bakers and three drivers.", text(detail, R.id.about_us_description));
        assertTrue(imageUrl(detail, R.id.about_us_image).contains("https://images.example/about/team.jpg"));
    }

    @Test
    public void aSingleEntryOpensDirectlyWithItsTitle() throws Exception {
        // Removes the second entry of module 102, so one entry remains and the module goes
        // straight to that entry instead of a list.
        useEditedContent(content -> module(content, "102").getAsJsonObject("content").getAsJsonArray("entries").remove(1));

        Activity screen = openModule("About Us", "");
        waitFor(() -> screen.findViewById(R.id.about_us_description) != null);

        assertEquals("Our Story", text(screen, R.id.mytext));
        assertEquals("We opened our first bakery in 2010.", text(screen, R.id.about_us_description));
    }

    @Test
    public void aModuleViewIdOpensThatEntry() {
        Activity screen = openModule("About Us", "22");
        // The view existing is not enough for the assertions below, so the description must also
        // be non-empty.
        waitFor(() -> screen.findViewById(R.id.about_us_description) != null
                && text(screen, R.id.about_us_description).length() > 0);

        assertEquals("Our Team", text(screen, R.id.mytext));
        assertEquals("Twelve bakers and three drivers.", text(screen, R.id.about_us_description));
    }

    @Test
    public void anUnknownModuleViewIdShowsTheErrorDialogWhoseOkClosesTheScreen() {
        Activity screen = openModule("About Us", "99");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is the activity's isFinishing flag, so the test passes only once the
        // dialog's OK has finished the screen.
        waitFor(screen::isFinishing);
    }
}
