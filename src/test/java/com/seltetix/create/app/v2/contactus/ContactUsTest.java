/*
 * Drives the Contact Us and grouped-contact modules from the home screen under Robolectric and
 * checks what their list, category and detail screens show and start. openModule finds a module by
 * title in GlobalSingleton's list, passes it to the home activity's myListener and opens the
 * activity that call started. openContact builds on openModule: it taps a row and opens the
 * detail. Each started screen is read through shadowOf(...).getNextStartedActivity(), which
 * removes the intent it returns, so every step opens the intent the step before queued. Dialog
 * steps read the latest dialog the shadows recorded, so each assertion has to follow the click
 * that showed that dialog.
 */
package com.seltetix.create.app.v2.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ContactUsTest extends BackendTestBase {

    /**
     * Every module whose title matches is passed to myListener. With no match, home starts nothing
     * for this title and there is no intent to open. With several matches, the first queued screen
     * is the one opened.
     */
    private Activity openModule(String title) {
        Activity home = startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if (title.equals(module.getTitle())) {
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** The detail screen of the row-th contact of the Contact Us module, as a tap on its row opens it. */
    private Activity openContact(int row) {
        Activity list = openModule("Contact Us");
        // The click waits until the list view exists, so it never runs against a view that is not
        // there yet.
        waitFor(() -> list.findViewById(R.id.contactlist) != null);
        shadowOf((ListView) list.findViewById(R.id.contactlist)).performItemClick(row);
        // The detail is opened from the intent that the item click queued on the list screen.
        Activity detail = open(shadowOf(list).getNextStartedActivity());
        // callus is the call button the tests press next, so its presence marks the detail as
        // ready.
        waitFor(() -> detail.findViewById(R.id.callus) != null);
        return detail;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the oldest intent still queued on the screen. That is this click's own intent only
     * when nothing earlier is left unread, and it is null if nothing was started.
     */
    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theListShowsTheModulesContactsAndARowOpensThatContact() {
        Activity list = openModule("Contact Us");
        waitFor(() -> list.findViewById(R.id.contactlist) != null);
        ListView listView = list.findViewById(R.id.contactlist);

        // The content holds two contacts. Row 1 is the second contact, and its detail shows the
        // name both as title and as action-bar text.
        assertEquals(2, listView.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so the row text is read without
        // the list being laid out.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Service Centre", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
        shadowOf(listView).performItemClick(1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = open(next);
        waitFor(() -> detail.findViewById(R.id.title) != null);
        assertEquals("Service Centre", text(detail, R.id.title));
        assertEquals("Service Centre", text(detail, R.id.mytext));
    }

    @Test
    public void aGroupedModuleListsItsCategoriesAndACategoryWithOneContactOpensItsDetailAtOnce() {
        Activity entry = openModule("Branches");
        // The Branches entry screen finishes itself after starting the categories screen, so the
        // test waits for that before taking the intent.
        waitFor(entry::isFinishing);
        Activity categories = open(shadowOf(entry).getNextStartedActivity());
        waitFor(() -> ((ListView) categories.findViewById(R.id.category_list)).getAdapter() != null);
        ListView categoryList = categories.findViewById(R.id.category_list);
        assertEquals("Malaysia", categoryList.getAdapter().getItem(0));
        assertEquals("Thailand", categoryList.getAdapter().getItem(1));

        // Malaysia has a single contact, so tapping it shows that contact's detail on the
        // categories screen itself instead of a contact list.
        shadowOf(categoryList).performItemClick(0);
        waitFor(() -> categories.findViewById(R.id.address) != null);
        assertEquals("Kuala Lumpur Branch", text(categories, R.id.title));
        assertEquals("8 Jalan Ampang, Kuala Lumpur", text(categories, R.id.address));

        // back returns to the categories; the other category has two contacts and lists them
        categories.onBackPressed();
        waitFor(() -> categories.findViewById(R.id.address) == null);
        shadowOf(categoryList).performItemClick(1);
        waitFor(() -> categories.findViewById(R.id.contactlist) != null);
        assertEquals(2, ((ListView) categories.findViewById(R.id.contactlist)).getAdapter().getCount());
    }

    @Test
    public void theDetailsButtonsStartTheDialerMailWebPageMapPathWhatsAppAndLine() {
        // Row 0 is the head office contact, which has both numbers, an email, a website,
        // coordinates and both messaging ids.
        Activity detail = openContact(0);
        assertEquals("1 Harbour Road, Singapore 098632", text(detail, R.id.address));

        // two numbers: the chooser, then the confirmation titled with the chosen number, then the dialer with it
        detail.findViewById(R.id.callus).performClick();
        // second_button picks the second number, and that number then titles the confirmation
        // alert.
        ShadowDialog.getLatestDialog().findViewById(R.id.second_button).performClick();
        assertEquals("+65 6123 4568", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work that the positive button posted, so the dialer intent
        // is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is URI-encoded in the data string, with + as %2B and each space as %20.
        // getSchemeSpecificPart decodes it back to the shown form.
        assertEquals("tel:%2B65%206123%204568", dial.getDataString());
        assertEquals("+65 6123 4568", dial.getData().getSchemeSpecificPart());

        Intent mail = click(detail, R.id.email);
        // The email button starts a chooser whose EXTRA_INTENT holds the send intent that carries
        // the address.
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent web = click(detail, R.id.viewwebsite);
        // The website screen receives the URL under URL_KEY, loads it into its WebView and titles
        // itself with the contact's name.
        assertEquals("http://www.example.com", web.getStringExtra(ContactWebsiteActivity.URL_KEY));
        Activity site = open(web);
        assertEquals("http://www.example.com", shadowOf((WebView) site.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Head Office", text(site, R.id.mytext));

        Activity map = open(click(detail, R.id.viewmap));
        // When the contact has coordinates, the directions URL uses them as the destination, with
        // the comma encoded as %2C.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=1.2644%2C103.8222",
                shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl());

        // WhatsApp is not installed here: its store page
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", click(detail, R.id.whatsApp).getDataString());
        // The Line button opens a URL built from the contact's Line id.
        assertEquals("https://line.me/ti/p/~headoffice", click(detail, R.id.btnLine).getDataString());
    }

    @Test
    public void aContactWithOneNumberMissingConfirmsAndDialsTheOtherAndARecreatedDetailKeepsItsContact() throws Exception {
        // In module "105", the first contact loses its primary number and the second loses its
        // secondary one, so each is left with exactly one number.
        useEditedContent(content -> {
            JsonArray contacts = module(content, "105").getAsJsonObject("content").getAsJsonArray("contacts");
            contacts.get(0).getAsJsonObject().remove("pContactNo");
            contacts.get(1).getAsJsonObject().remove("sContactNo");
        });
        Activity detail = openContact(0);
        detail.findViewById(R.id.callus).performClick();
        // With one number left there is no chooser, and the click goes straight to the
        // confirmation for the remaining number.
        assertEquals("+65 6123 4568", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:%2B65%206123%204568", shadowOf(detail).getNextStartedActivity().getDataString());

        Activity list = openModule("Contact Us");
        waitFor(() -> list.findViewById(R.id.contactlist) != null);
        shadowOf((ListView) list.findViewById(R.id.contactlist)).performItemClick(1);
        // Built through a controller instead of open, so the same activity can later be recreated
        // and taken through its lifecycle by hand.
        ActivityController<ContactDetailActivity> second = Robolectric.buildActivity(ContactDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        second.get().findViewById(R.id.callus).performClick();
        assertEquals("+65 6200 1000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // recreate rebuilds the activity from its saved state, and the detail must still show the
        // same contact.
        second.recreate();
        waitFor(() -> second.get().findViewById(R.id.title) != null);
        assertEquals("Service Centre", text(second.get(), R.id.title));

        Bundle state = new Bundle();
        // The state is saved after pause and before stop, in lifecycle order, before the activity
        // is destroyed.
        second.pause().saveInstanceState(state).stop().destroy();
        ContactDetailActivity.setContactDetailModel(null); // as after the process died
        // The restored activity gets the same intent and the saved bundle but no static model, so
        // it must rebuild its contact from those alone.
        ActivityController<ContactDetailActivity> restored = Robolectric.buildActivity(ContactDetailActivity.class, second.getIntent()).setup(state);
        waitFor(() -> restored.get().findViewById(R.id.title) != null);
        assertEquals("Service Centre", text(restored.get(), R.id.title));
    }

    @Test
    public void missingValuesHideTheirButtonsOrShowTheCodesMessage() {
        // The second contact has no email, WhatsApp or Line value, so those three buttons are
        // GONE.
        Activity detail = openContact(1);
        assertEquals(View.GONE, detail.findViewById(R.id.email).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.whatsApp).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnLine).getVisibility());

        // one number: straight to its confirmation
        detail.findViewById(R.id.callus).performClick();
        assertEquals("+65 6200 1000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // the website is only "http://"
        detail.findViewById(R.id.viewwebsite).performClick();
        // Runs queued transactions of the framework fragment manager, so a dialog shown through
        // one exists before it is read.
        detail.getFragmentManager().executePendingTransactions();
        assertEquals(detail.getString(R.string.no_link_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // no address coordinates: the map path goes to the address
        Activity map = open(click(detail, R.id.viewmap));
        // Without coordinates, the destination is the address text, URI-encoded with %20 for
        // spaces and %2C for the comma.
        assertTrue(shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("destination=22%20Depot%20Lane%2C%20Singapore%20109680"));

        // A phone type of NONE makes the call button report that calling is not supported instead
        // of confirming a number.
        shadowOf((TelephonyManager) detail.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        detail.findViewById(R.id.callus).performClick();
        assertEquals(detail.getString(R.string.callingNotSupported), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
