/*
 * Tests the real-estate module as it goes from categories to properties to one property's
 * description. The helpers rows, tapRow and text come from CarModuleTest. openProperty walks the
 * same path each time and waits until the description's image pager has an adapter. Other tests
 * cover a backend that takes a request and never answers, an activity that is recreated, and
 * content edited down to a single category.
 */
package com.seltetix.create.app.v2.realestate;

import static com.seltetix.create.app.v2.car.CarModuleTest.rows;
import static com.seltetix.create.app.v2.car.CarModuleTest.tapRow;
import static com.seltetix.create.app.v2.car.CarModuleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import com.seltetix.create.app.v2.api.ApiClient;
import java.net.ServerSocket;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import android.content.Context;
import android.location.LocationManager;
import static org.junit.Assert.assertNull;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RealEstateModuleTest extends BackendTestBase {

    private Activity openRealEstate() {
        // The first module whose identifier is real_estate is launched through the home screen's
        // listener. The started activity is then opened.
        HomeBaseActivity home = (HomeBaseActivity) startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if (module.getIdentifier().equals("real_estate")) {
                home.myListener(module, false);
            }
        }
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** The description of the property in row propertyRow of the first category. */
    private Activity openProperty(int propertyRow) {
        Activity categories = openRealEstate();
        // The row texts are read and dropped before a row is tapped, the same order every test
        // here keeps before tapRow.
        rows(categories, R.id.real_estate_category_name);
        Activity properties = open(tapRow(categories, 0));
        rows(properties, R.id.property_name_text_view);
        // In the shipped content, row 0 is the flat with a phone number and row 1 is the studio
        // without one.
        Activity description = open(tapRow(properties, propertyRow));
        // The description counts as loaded only once the pager exists and holds an adapter for its
        // images.
        waitFor(() -> description.findViewById(R.id.pager) != null
                && ((ViewPager) description.findViewById(R.id.pager)).getAdapter() != null);
        return description;
    }

    @Test
    public void theCategoriesList() {
        Activity categories = openRealEstate();

        // Both categories appear, in content order.
        assertEquals("[Apartments, Houses]", rows(categories, R.id.real_estate_category_name).toString());
        assertEquals("Real Estate", text(categories, R.id.mytext));
    }

    @Test
    public void aCategoryListsOnlyItsProperties() {
        Activity categories = openRealEstate();
        rows(categories, R.id.real_estate_category_name);

        // Row 1 is Houses, which holds a single property.
        Activity properties = open(tapRow(categories, 1));

        assertEquals("[Hillside House | $2,800,000]",
                rows(properties, R.id.property_name_text_view, R.id.property_price_text_view).toString());
        assertEquals("Houses", text(properties, R.id.mytext));
    }

    @Test
    public void aPropertyShowsItsDescriptionAndImagesAndAppointmentOpensTheAppointmentScreen() {
        Activity description = openProperty(0);

        assertEquals("Marina View Flat", text(description, R.id.mytext));
        WebView web = description.findViewById(R.id.webView_real_state_desc);
        // The description's HTML goes through loadDataWithBaseURL, so the check reads the data of
        // the last such load.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Three bedrooms"));
        // Two images give two pages, and the dot indicator is shown. The studio further down has
        // one image and no dots.
        assertEquals(2, ((ViewPager) description.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, description.findViewById(R.id.indicator).getVisibility());

        description.findViewById(R.id.real_estate_appointment_button).performClick();
        assertEquals(AppointmentActivity.class.getName(), shadowOf(description).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactDialsTheNumberAfterConfirmingOrSaysThereIsNone() {
        Activity flat = openProperty(0);
        flat.findViewById(R.id.real_estate_cotnact_us_button).performClick();
        // Contact first asks for confirmation, with the number as the dialog's title. Its positive
        // button dials.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("+6562223333", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dial may start after queued work runs, so the test peeks until something has started
        // before taking it.
        waitFor(() -> shadowOf(flat).peekNextStartedActivity() != null);
        assertEquals("tel:+6562223333", shadowOf(flat).getNextStartedActivity().getDataString());

        // A property with no number shows a toast instead of a dialog.
        Activity studio = openProperty(1);
        studio.findViewById(R.id.real_estate_cotnact_us_button).performClick();
        assertEquals("Contact number not available.", ShadowToast.getTextOfLatestToast());
        // a single image needs no page dots
        assertEquals(View.GONE, studio.findViewById(R.id.indicator).getVisibility());
    }

    @Test
    public void mapAndContactTappedBeforeTheAnswerDoNothing() throws Exception {
        Activity categories = openRealEstate();
        rows(categories, R.id.real_estate_category_name);
        Activity properties = open(tapRow(categories, 0));
        rows(properties, R.id.property_name_text_view);
        // The intent is taken before the base URL changes, so that only the description's own
        // requests reach the silent socket.
        Intent intent = tapRow(properties, 0);
        // Port 0 lets the system choose a free port. The socket is never accepted or answered, so
        // the request stays pending until the try block closes the socket.
        try (ServerSocket silent = new ServerSocket(0)) {
            // a backend that takes the request and has not answered yet
            ApiClient.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/api/";
            Activity description = open(intent);
            LocationManager location = (LocationManager) description.getSystemService(Context.LOCATION_SERVICE);
            // Both providers are turned on so that disabled location cannot be the reason the map
            // tap starts nothing.
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            description.findViewById(R.id.map_button).performClick();
            description.findViewById(R.id.real_estate_cotnact_us_button).performClick();
            // With no answer yet, neither tap starts an activity, and contact falls back to its
            // "not available" toast.
            assertNull(shadowOf(description).getNextStartedActivity());
            assertEquals("Contact number not available.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aRecreatedDescriptionLoadsItsPropertyAgain() {
        Activity categories = openRealEstate();
        rows(categories, R.id.real_estate_category_name);
        Activity properties = open(tapRow(categories, 0));
        rows(properties, R.id.property_name_text_view);
        // The activity is built through a controller rather than open, so that the test can
        // recreate it with the same intent.
        ActivityController<PropertyDescriptionActivity> description = Robolectric.buildActivity(PropertyDescriptionActivity.class, tapRow(properties, 0)).setup();
        waitForAnswers();

        // After recreation, no error dialog may appear and the new instance (description.get())
        // loads the description again.
        description.recreate();
        waitForAnswers();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        WebView web = description.get().findViewById(R.id.webView_real_state_desc);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Three bedrooms"));
    }

    @Test
    public void aSingleCategoryShowsItsPropertiesAtOnce() throws Exception {
        // The first category of module 109 is removed, which leaves only Houses. The module then
        // opens straight on that category's property list.
        useEditedContent(content -> module(content, "109").getAsJsonObject("content").getAsJsonArray("categories").remove(0));

        Activity houses = openRealEstate();

        assertEquals("[Hillside House]", rows(houses, R.id.property_name_text_view).toString());
        assertEquals("Houses", text(houses, R.id.mytext));
        Intent intent = tapRow(houses, 0);
        // The property id travels as a string extra.
        assertEquals("23", intent.getStringExtra("propertyId"));
        assertEquals(PropertyDescriptionActivity.class.getName(), intent.getComponent().getClassName());
    }
}
