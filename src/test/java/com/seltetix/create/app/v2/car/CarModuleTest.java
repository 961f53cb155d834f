/*
 * Tests the car module end to end: the category list, each category's car list, a car's detail,
 * calling its agent, and the load-error path. openModule picks a module by relation id and hands
 * it to the home listener. rows and tapRow read and tap the list id that both list screens share;
 * they are public static, so other tests reuse them. openCar chains these steps from home down to
 * a detail. Tests needing another catalogue edit the served content first, and the failure test
 * stops the stub only after the category screen has loaded.
 */
package com.seltetix.create.app.v2.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class CarModuleTest extends BackendTestBase {

    /** Opens the module with this relation id from the home screen, as a tap on it does. */
    private Activity openModule(String relationId) {
        HomeBaseActivity home = (HomeBaseActivity) startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            // Every module whose relation id matches is handed to the home listener.
            if (module.getRelationId().equals(relationId)) {
                home.myListener(module, false);
            }
        }
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** Waits for the screen's list, then the texts of each row's views with the ids. */
    public static ArrayList<String> rows(Activity screen, int... ids) {
        // Both the category screen and the car list screen use real_estate_category_list, so one
        // helper serves both.
        waitFor(() -> screen.findViewById(R.id.real_estate_category_list) != null);
        ListView list = screen.findViewById(R.id.real_estate_category_list);
        ArrayList<String> rows = new ArrayList<>();
        // The adapter is checked on each pass, so a list without an adapter gives an empty result
        // instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Rows are built through the adapter's getView rather than read from the ListView's
            // children, so every row counts, whether or not it is laid out.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                // The texts of one row are joined with " | ", with no separator before the first
                // one. Name and price ids therefore give "<name> | <price>".
                text.append(text.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    public static Intent tapRow(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.real_estate_category_list);
        // Clicks with no row view and uses the position as the id as well. The started intent is
        // returned unopened, so callers can check its extras before opening it.
        list.performItemClick(null, position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The detail of the car in row carRow of the first category, reached by taps from home. */
    private Activity openCar(int carRow) {
        Activity categories = openModule("108");
        rows(categories, R.id.real_estate_category_name);
        Activity cars = open(tapRow(categories, 0));
        rows(cars, R.id.car_name_text_view);
        Activity detail = open(tapRow(cars, carRow));
        // The detail counts as ready only once its bottom bar is visible, because the call and
        // contact buttons the tests click sit in it.
        waitFor(() -> detail.findViewById(R.id.bottom_buttons) != null
                && detail.findViewById(R.id.bottom_buttons).getVisibility() == View.VISIBLE);
        return detail;
    }

    public static String text(Activity screen, int id) {
        // Unlike the text helpers in the other tests, this one does not trim; callers trim where a
        // view pads its text.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theCategoryListShowsBothCategoriesWithCategoryZeroAsOthers() {
        Activity categories = openModule("108");

        // Category zero is listed last under the name Others, after the named category.
        assertEquals("[Sedans, Others]", rows(categories, R.id.real_estate_category_name).toString());
        assertEquals("Cars", text(categories, R.id.mytext));
    }

    @Test
    public void aCategoryListsOnlyItsCarsWithBrandModelAndPrice() {
        Activity categories = openModule("108");
        rows(categories, R.id.real_estate_category_name);

        Intent intent = tapRow(categories, 0);
        // The intent carries the tapped category's id, 1 for the first row; -1 is only the default
        // returned when the extra is missing.
        assertEquals(1, intent.getIntExtra(CarListingActivity.CAR_CATEGORY_ID, -1));
        Activity cars = open(intent);

        // Only category 1's two cars appear, in content order, each shown as brand - model with
        // its price.
        assertEquals("[Toyota - Corolla | $98,800, Honda - Civic | $105,500]",
                rows(cars, R.id.car_name_text_view, R.id.car_price_text_view).toString());
        assertEquals("Sedans", text(cars, R.id.mytext));
    }

    @Test
    public void aCarShowsItsDetailSectionsAndImages() {
        Activity detail = openCar(0);

        assertEquals("Toyota - Corolla", text(detail, R.id.mytext));
        assertEquals("Toyota", text(detail, R.id.car_brand_value_text_view));
        assertEquals("1598 cc", text(detail, R.id.engine_capacity_text_view));
        assertEquals("Reverse camera", text(detail, R.id.car_feature__text_view).trim());
        // The accessories heading is expected to be gone, while the features section shows its
        // text.
        assertEquals(View.GONE, detail.findViewById(R.id.car_accessories_heading_label_text_view).getVisibility());
        assertEquals("$88,000", text(detail, R.id.car_coe_value_text_view));
        assertEquals("$124,561", text(detail, R.id.total_text_view));
        assertEquals("Alex Tan", text(detail, R.id.agent_name_text_view));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());

        // Clicking a section heading collapses that section's layout.
        detail.findViewById(R.id.car_detail_heading_label_text_view).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.car_detail_section_layout).getVisibility());
    }

    @Test
    public void aRecreatedDetailAsksAgainForItsOwnCar() {
        Activity categories = openModule("108");
        rows(categories, R.id.real_estate_category_name);
        Activity cars = open(tapRow(categories, 0));
        rows(cars, R.id.car_name_text_view);
        // Built through a controller so that the same activity can be recreated later; its intent
        // is the tap on the second car.
        ActivityController<CarDetailActivity> detail = Robolectric.buildActivity(CarDetailActivity.class, tapRow(cars, 1)).setup();
        waitForAnswers();

        // After recreation the screen loads again from its own intent. No error dialog and the
        // second car's brand together show that it asked for the right car.
        detail.recreate();
        waitForAnswers();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Honda", text(detail.get(), R.id.car_brand_value_text_view));
    }

    @Test
    public void aSingleCategoryShowsItsCarsAtOnceAndASingleCarItsDetail() throws Exception {
        // module 108 keeps only its first category; module 118 has only category 0 with one car
        useEditedContent(content -> {
            // cars is the live object inside content, so removals on it change the served module.
            // single is a deep copy, so its edits stay separate.
            JsonObject cars = module(content, "108");
            JsonObject single = cars.deepCopy();
            // The copy gets its own relation id, so openModule can pick it apart from the
            // original.
            single.addProperty("relationId", "118");
            single.getAsJsonObject("content").getAsJsonArray("categories").remove(0);
            // Index 0 is removed twice because the array shifts after each removal; the first two
            // cars go and one is left.
            single.getAsJsonObject("content").getAsJsonArray("cars").remove(0);
            single.getAsJsonObject("content").getAsJsonArray("cars").remove(0);
            content.getAsJsonArray("modules").add(single);
            // This happens after the deep copy, so the copy was made while both categories were
            // still present.
            cars.getAsJsonObject("content").getAsJsonArray("categories").remove(1);
        });

        Activity sedans = openModule("108");
        // With a single category, the module opens straight to that category's car list, titled
        // with the category's name.
        assertEquals("[Toyota - Corolla, Honda - Civic]", rows(sedans, R.id.car_name_text_view).toString());
        assertEquals("Sedans", text(sedans, R.id.mytext));

        Activity mazda = openModule("118");
        // A single car opens straight to its detail, and the brand text must be filled before the
        // title and pager are checked.
        waitFor(() -> mazda.findViewById(R.id.car_brand_value_text_view) != null
                && text(mazda, R.id.car_brand_value_text_view).length() > 0);
        assertEquals("Mazda - 3", text(mazda, R.id.mytext));
        // One image gives a pager with exactly one page.
        assertEquals(1, ((ViewPager) mazda.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void callNowAsksToConfirmThenDialsTheAgentAndContactMeOpensTheAppointment() {
        Activity detail = openCar(0);

        detail.findViewById(R.id.agent_call_now_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog's title is the agent's number.
        assertEquals("+6561234567", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity looks without removing the intent, so getNextStartedActivity can
        // still take it on the next line.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals("tel:+6561234567", dial.getDataString());

        detail.findViewById(R.id.agent_contact_me_button).performClick();
        assertEquals(AppointmentActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callNowWithoutANumberOrWithoutAPhoneSaysSoAndDialsNothing() {
        Activity detail = openCar(1);

        detail.findViewById(R.id.agent_call_now_button).performClick();
        // The second car has no agent number, so the first tap shows only a toast.
        assertEquals("Contact number not available.", ShadowToast.getTextOfLatestToast());

        TelephonyManager phone = (TelephonyManager) detail.getSystemService(Context.TELEPHONY_SERVICE);
        // With phone type NONE the device cannot call, so the second tap shows the dialog below.
        // Neither tap queues a dial intent.
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        detail.findViewById(R.id.agent_call_now_button).performClick();
        assertEquals("Calling is not supported on this device.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aFailedLoadShowsTheErrorDialogAndOkClosesTheScreen() {
        Activity categories = openModule("108");
        rows(categories, R.id.real_estate_category_name);
        Intent intent = tapRow(categories, 0);
        // The stub is stopped after the category screen has loaded, so only the car list's own
        // request meets a stopped server.
        stub.stop();

        Activity cars = open(intent);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is isFinishing, so the test passes only once OK on the error dialog closes
        // the car list.
        waitFor(cars::isFinishing);
    }
}
