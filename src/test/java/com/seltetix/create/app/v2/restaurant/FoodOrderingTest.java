/*
 * Tests the food-ordering module from the category list through my order, checkout, payment and
 * order history. The cart lives in the FoodOrderUtil singleton, which is reset before each test.
 * The helpers build on one another: openFood, then openCategory, then dishes, then add. myOrder
 * then checks out, and checkoutWithPickup picks a city, a store and a time that the store
 * confirms. Content edits through useFoodContent or useEditedContent change module 113 on the
 * stub, and useContent(contentFile()) serves the shipped content again. settle and waitFor let
 * queued work and answers run before each check.
 */
package com.seltetix.create.app.v2.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.restaurant.fragment.MyOrderFragment;
import com.seltetix.create.app.v2.restaurant.fragment.OrderHistoryDetailFragment;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.fragment.ProductListFragment;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;

public class FoodOrderingTest extends BackendTestBase {

    @Before
    public void emptyCart() {
        // The singleton's cart would otherwise carry lines from an earlier test into the next.
        FoodOrderUtil.getInstance().resetData();
    }

    /** The food-ordering module opened from the home screen, once its categories are shown. */
    private FragmentActivity openFood() {
        HomeBaseActivity home = (HomeBaseActivity) startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            // The module is chosen by relation id 113, the same id whose content useFoodContent
            // edits.
            if ("113".equals(module.getRelationId())) {
                home.myListener(module, false);
            }
        }
        FragmentActivity food = (FragmentActivity) open(shadowOf(home).getNextStartedActivity());
        // The categories are shown once their list exists and has an adapter.
        waitFor(() -> food.findViewById(R.id.hotelBookingListView) != null && ((ListView) food.findViewById(R.id.hotelBookingListView)).getAdapter() != null);
        return food;
    }

    /** The category tabs of the category in the row of the categories list. */
    private FragmentActivity openCategory(int row) {
        FragmentActivity food = openFood();
        ((ListView) food.findViewById(R.id.hotelBookingListView)).performItemClick(null, row, row);
        settle();
        return food;
    }

    /** The dish list of the category tab at the position, once its dishes have arrived. */
    private static ListView dishes(FragmentActivity food, int position) {
        ViewPager pager = food.findViewById(R.id.viewpager);
        // instantiateItem returns the page fragment for that position, so the dishes of a tab that
        // is not showing can still be read.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        waitFor(() -> page.getView() != null && ((ListView) page.getView().findViewById(R.id.listview)).getAdapter() != null);
        return page.getView().findViewById(R.id.listview);
    }

    /** Taps + on the size (index) of the dish (row) in the list. */
    private static void add(ListView dishes, int row, int size) {
        // The row is built fresh with no view to reuse. Its sizes are the children of
        // product_sizes in listed order, and the size argument picks one by index.
        ViewGroup sizes = dishes.getAdapter().getView(row, null, dishes).findViewById(R.id.product_sizes);
        sizes.getChildAt(size).findViewById(R.id.size_plus).performClick();
    }

    /** My order with the sizes (dish row, size index, ...) of the pizzas, once its totals are shown. */
    private FragmentActivity myOrder(int... sizes) {
        FragmentActivity food = openCategory(0);
        ListView pizza = dishes(food, 0);
        // The arguments are read in pairs of dish row and size index: (0, 0, 0, 1) gives a Small
        // and a Large Margherita. An odd count fails on the last pair with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < sizes.length; i += 2) {
            add(pizza, sizes[i], sizes[i + 1]);
        }
        food.findViewById(R.id.checkout_btn).performClick();
        waitForMyOrder(food);
        return food;
    }

    /** Waits until my order shows its totals and whether the store is open. */
    private static void waitForMyOrder(FragmentActivity food) {
        // My order is ready only when the grand total and the open-or-closed line are both filled
        // in.
        waitFor(() -> food.findViewById(R.id.grand_total) != null && !text(food, R.id.grand_total).isEmpty()
                && !text(food, R.id.delivery_time).isEmpty());
    }

    /** Checkout's form for a Small and a Large Margherita, with a pickup store and time chosen. */
    private FragmentActivity checkoutWithPickup() {
        return checkoutWithPickup(myOrder(0, 0, 0, 1));
    }

    /** Checkout's form from my order, with a pickup store and time chosen. */
    private static FragmentActivity checkoutWithPickup(FragmentActivity food) {
        food.findViewById(R.id.proceed_checkout).performClick();
        // The city spinner must have its adapter before anything is selected.
        waitFor(() -> food.findViewById(R.id.pickup_city_spinner) != null && ((Spinner) food.findViewById(R.id.pickup_city_spinner)).getAdapter() != null);
        ((Spinner) food.findViewById(R.id.pickup_city_spinner)).setSelection(1);
        // Each selection gets a settle, so the city's choice is handled before the location is
        // picked. City 1 with location 2 is the store whose address is checked next.
        settle();
        ((Spinner) food.findViewById(R.id.pickup_location_spinner)).setSelection(2);
        settle();
        assertEquals("200 Victoria Street, Singapore 188021", text(food, R.id.store_address));
        pickTime(food);
        // No error on the time field means the store accepted the picked time.
        assertEquals(null, ((TextView) food.findViewById(R.id.time_text_view)).getError());
        return food;
    }

    /** Picks the time that the pickup-time picker opens at, and waits for the store's check of it. */
    private static void pickTime(FragmentActivity food) {
        // LocalTime.now() reads the real clock, so this loop spins until the seconds pass into the
        // next minute, which takes at most about five seconds.
        while (LocalTime.now().getSecond() > 55) {
            // the picker opens at now: keep the pick and its check in the same minute
            settle();
        }
        food.findViewById(R.id.time_text_view).performClick();
        settle();
        // The time picker is a DialogFragment under the tag timepicker. Its dialog's positive
        // button accepts the time it opened at.
        TimePickerDialog picker = (TimePickerDialog) food.getFragmentManager().findFragmentByTag("timepicker");
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The latest dialog right after OK is taken to be the progress shown while the store
        // checks the time, so the test waits for it to close and then for the answer.
        Dialog checking = ShadowDialog.getLatestDialog(); // the progress of the store's check of that time
        waitFor(() -> !checking.isShowing());
        waitForAnswers();
    }

    private static void fillCustomer(FragmentActivity food) {
        type(food, R.id.name, "Bo Tan");
        type(food, R.id.mobile_no, "91234567");
        type(food, R.id.email, "bo@example.com");
    }

    /** The text of the dialog that confirms a placed order, once it is shown. */
    private static Dialog orderConfirmation() {
        // The confirmation counts as shown once the latest dialog has the textView1 that holds its
        // message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textView1) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Serves the shipped content with the food module's content key replaced. */
    private void useFoodContent(String key, String json) throws Exception {
        // JsonObject.add replaces a member that has the same key, so the key ends up holding only
        // the parsed JSON.
        useEditedContent(content -> module(content, "113").getAsJsonObject("content").add(key, JsonParser.parseString(json)));
    }

    /** Lets queued work and layout run (frames included). */
    private static void settle() {
        // Five steps of 50 ms give 250 ms of main-looper time in all.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Each row of the list (or layout) as the texts of its views with the ids. */
    private static ArrayList<String> rows(View list, int... ids) {
        ArrayList<String> rows = new ArrayList<>();
        // A ListView's rows come from its adapter, and any other ViewGroup's rows are its
        // children.
        int count = list instanceof ListView ? ((ListView) list).getAdapter().getCount() : ((ViewGroup) list).getChildCount();
        for (int i = 0; i < count; i++) {
            View row = list instanceof ListView ? ((ListView) list).getAdapter().getView(i, null, (ListView) list) : ((ViewGroup) list).getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                // Texts are joined with single spaces, with none before the first. "Margherita",
                // "(Small)" and "8.00" become "Margherita (Small) 8.00".
                text.append(text.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static String rows(Activity screen, int list, int... ids) {
        return rows(screen.findViewById(list), ids).toString();
    }

    /** The texts shown in the view and the views in it. */
    private static ArrayList<String> texts(View view, ArrayList<String> texts) {
        // Buttons are TextViews too, so a dialog's "OK" appears among its texts.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static String latestDialogTexts() {
        // The texts of the latest dialog are collected from its whole window, in view order.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).toString();
    }

    @Test
    public void categoriesListed_tapOpensTheCategoryTabs() {
        FragmentActivity food = openFood();
        assertEquals("[Pizza, Drinks]", rows(food, R.id.hotelBookingListView, R.id.food_category_name));
        assertEquals("Food Order", text(food, R.id.mytext));

        ((ListView) food.findViewById(R.id.hotelBookingListView)).performItemClick(null, 1, 1);
        settle();
        assertEquals(ProductListFragment.class, food.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        assertEquals(1, ((ViewPager) food.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void categoryTabListsItsDishes_tapShowsTheDish() {
        FragmentActivity food = openCategory(0);
        // The tab strip shows every category as a tab.
        assertEquals("[Pizza, Drinks]", texts(food.findViewById(R.id.tabStrip), new ArrayList<>()).toString());
        ListView pizza = dishes(food, 0);
        assertEquals("[Margherita, Pepperoni]", rows(pizza, R.id.product_name).toString());
        assertEquals("[Small USD 8.00, Large USD 12.50]", rows(pizza.getAdapter().getView(0, null, pizza).findViewById(R.id.product_sizes),
                R.id.size_name, R.id.size_price).toString());
        assertEquals("[Lemonade]", rows(dishes(food, 1), R.id.product_name).toString());
        // Checking out with an empty cart shows a dialog instead of my order.
        food.findViewById(R.id.checkout_btn).performClick();
        assertEquals("[Your order is empty., OK]", latestDialogTexts());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pizza.performItemClick(null, 1, 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Pepperoni", ((TextView) detail.findViewById(R.id.itemName)).getText().toString());
        assertEquals("Spicy pepperoni and mozzarella.", ((TextView) detail.findViewById(R.id.foodItemDetailTextView)).getText().toString());
    }

    @Test
    public void twoSizesGoIntoMyOrderWithTheRightTotals() {
        // Small 8.00 plus Large 12.50 gives two items for 20.50.
        FragmentActivity food = openCategory(0);
        ListView pizza = dishes(food, 0);
        add(pizza, 0, 0);
        add(pizza, 0, 1);
        assertEquals("2", text(food, R.id.badge_icon_text));
        assertEquals(": USD 20.50", text(food, R.id.total_cart_amount));

        food.findViewById(R.id.checkout_btn).performClick();
        waitForMyOrder(food);
        assertEquals("[Margherita (Small) 8.00, Margherita (Large) 12.50]", rows(food, R.id.order_list, R.id.item_name, R.id.item_size, R.id.total));
        assertEquals("20.50", text(food, R.id.sub_total));
        // The service charge is 10% of 20.50, which is 2.05. The grand total is 20.50 + 2.05 =
        // 22.55, and the store is shown as open.
        assertEquals("[Service @ 10.00% 2.05]", rows(food, R.id.tax_list, R.id.tax_title, R.id.sub_total));
        assertEquals("22.55", text(food, R.id.grand_total));
        assertEquals("Store open", text(food, R.id.delivery_time));
    }

    /** Applies the coupon PIZZA5 on my order: a guest logs in first, and comes back to the order. */
    private static void applyCoupon(FragmentActivity food) {
        type(food, R.id.ev_coupon, "PIZZA5");
        // A guest's Apply first starts the login screen for a result.
        food.findViewById(R.id.btn_apply).performClick();
        ShadowActivity.IntentForResult request = shadowOf(food).getNextStartedActivityForResult();
        Activity login = open(request.intent);
        type(login, R.id.login_email_edit_text, "ann@example.com");
        type(login, R.id.login_password_edit_text, "annspassword");
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        // The login's own result code is handed back to the order, as the platform would return it
        // when the login closes.
        shadowOf(food).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
        waitFor(() -> food.findViewById(R.id.couponsucessTV).getVisibility() == View.VISIBLE);
    }

    /** Taps the link that removes the applied coupon. */
    private static void removeCoupon(FragmentActivity food) {
        TextView applied = food.findViewById(R.id.couponsucessTV);
        ((Spanned) applied.getText()).getSpans(0, applied.length(), ClickableSpan.class)[0].onClick(applied);
    }

    @Test
    public void couponFromTheContentApplied_aWrongOneRefused() {
        FragmentActivity food = myOrder(0, 0, 0, 1);
        applyCoupon(food);
        // The coupon takes off 5.00, which leaves 15.50. The service is 10% of that, 1.55, and the
        // total is 17.05.
        assertEquals("[Discount -5.00, Net amount 15.50, Service @ 10.00% 1.55]", rows(food, R.id.tax_list, R.id.tax_title, R.id.sub_total));
        assertEquals("17.05", text(food, R.id.grand_total));

        // removing it brings the full amounts back; a code the restaurant does not have is refused
        removeCoupon(food);
        assertEquals("22.55", text(food, R.id.grand_total));
        // A code that is not in the content gets an error on the coupon field, and the total stays
        // at the full amount.
        type(food, R.id.ev_coupon, "PIZZA50");
        food.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> ((TextView) food.findViewById(R.id.ev_coupon)).getError() != null);
        assertEquals("This coupon code is not valid.", ((TextView) food.findViewById(R.id.ev_coupon)).getError().toString());
        assertEquals("22.55", text(food, R.id.grand_total));
    }

    @Test
    public void checkoutRefusesEmptyNameOrMobile_submitsAPickupOrderWhileOpen_refusesOneWhileClosed() throws Exception {
        FragmentActivity food = checkoutWithPickup();
        View pay = food.findViewById(R.id.cod);
        assertEquals("Cash on pickup", ((TextView) pay).getText().toString());
        // Paying validates the fields in order: the name first, then the mobile number once the
        // name is filled in.
        pay.performClick();
        assertEquals("Please enter your name.", ((TextView) food.findViewById(R.id.name)).getError().toString());
        type(food, R.id.name, "Bo Tan");
        pay.performClick();
        assertEquals("Please enter your mobile number.", ((TextView) food.findViewById(R.id.mobile_no)).getError().toString());
        fillCustomer(food);

        // Opening and closing both at 00:00 makes the store closed at the moment of paying. The
        // latest alert is kept so that the wait can tell the refusal apart from it.
        useFoodContent("openingHours", "{\"open\": \"00:00\", \"close\": \"00:00\"}");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        pay.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != picker);
        assertEquals("The store is closed now. Please order when it is open.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused order leaves the cart as it was, with the one dish still holding both sizes.
        assertEquals(2, FoodOrderUtil.getInstance().getOrderDetailList().get(0).getAttribute().size());

        // With the shipped hours back, paying places order FO1001 and empties the cart.
        useContent(contentFile());
        pay.performClick();
        assertEquals("Your order number is FO1001\nThank you, your order is placed.",
                ((TextView) orderConfirmation().findViewById(R.id.textView1)).getText().toString());
        assertEquals(0, FoodOrderUtil.getInstance().getOrderDetailList().size());
    }

    @Test
    public void placedOrderAppearsInOrderHistoryWithItsDetail() {
        FragmentActivity food = checkoutWithPickup();
        fillCustomer(food);
        food.findViewById(R.id.cod).performClick();
        // Closing the confirmation leads to the order history.
        orderConfirmation().findViewById(R.id.button1).performClick();
        waitFor(() -> food.findViewById(R.id.order_history_list) != null && ((ListView) food.findViewById(R.id.order_history_list)).getAdapter() != null);
        ListView history = food.findViewById(R.id.order_history_list);
        assertEquals("[#FO1001 USD 22.55 Pending]", rows(history, R.id.history_order_number, R.id.history_order_total, R.id.history_order_status).toString());

        history.performItemClick(null, 0, 0);
        settle();
        ArrayList<String> lines = rows(food.findViewById(R.id.history_item_container), R.id.item, R.id.qty, R.id.total);
        Collections.sort(lines); // an order keeps no line order
        assertEquals("[Margherita (Large) 1 12.50, Margherita (Small) 1 8.00]", lines.toString());
        assertEquals("20.50", text(food, R.id.sub_total));
        // The history shows the rate as "10%", while my order showed "10.00%".
        assertEquals("[Service @ 10% 2.05]", rows(food, R.id.history_charges_container, R.id.tax_title, R.id.sub_total));
        assertEquals("22.55", text(food, R.id.grand_total));
        assertEquals("Pending", text(food, R.id.order_status));

        // another order's detail made meanwhile leaves this one its own order when its view is made again
        OrderHistoryDetailFragment.newInstance(new Gson().fromJson("{\"bookingStatus\": \"3\"}", FoodOrderHistoryModel.Info.class));
        Fragment detail = food.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        food.getSupportFragmentManager().beginTransaction().detach(detail).commitNow();
        food.getSupportFragmentManager().beginTransaction().attach(detail).commitNow();
        assertEquals("Pending", text(food, R.id.order_status));
    }

    @Test
    public void aRemovedCouponNeitherBlocksCheckoutNorGoesWithTheOrder() throws Exception {
        // This coupon takes off 12.00 and needs a subtotal of at least 15.00, which the 20.50
        // order meets.
        useFoodContent("coupons", "[{\"couponId\": \"7\", \"code\": \"PIZZA5\", \"discountType\": \"0\", \"discountAmount\": \"12.00\", \"minimumSubTotal\": \"15.00\"}]");
        FragmentActivity food = myOrder(0, 0, 0, 1);
        applyCoupon(food);
        // 20.50 - 12.00 = 8.50, and the service is 0.85.
        assertEquals("[Discount -12.00, Net amount 8.50, Service @ 10.00% 0.85]", rows(food, R.id.tax_list, R.id.tax_title, R.id.sub_total));
        removeCoupon(food);
        // After removal, checkout goes ahead, and the placed order carries the full 22.55.
        checkoutWithPickup(food);
        fillCustomer(food);
        food.findViewById(R.id.cod).performClick();
        orderConfirmation().findViewById(R.id.button1).performClick();
        waitFor(() -> food.findViewById(R.id.order_history_list) != null && ((ListView) food.findViewById(R.id.order_history_list)).getAdapter() != null);
        assertEquals("[#FO1001 USD 22.55 Pending]", rows(food, R.id.order_history_list, R.id.history_order_number, R.id.history_order_total, R.id.history_order_status));
    }

    @Test
    public void aPickupTimeTheStoreRefusesOrCouldNotCheckIsNotSent_aRefusedOrderKeepsTheCart() throws Exception {
        FragmentActivity food = checkoutWithPickup();
        fillCustomer(food);
        TextView time = food.findViewById(R.id.time_text_view);
        // With the client pointed at an address where no backend answers, the time check cannot
        // complete. The stub's URL is restored before paying.
        ApiClient.baseUrl = "http://127.0.0.1:1/";
        pickTime(food);
        ApiClient.baseUrl = stub.baseUrl();
        food.findViewById(R.id.cod).performClick();
        // A time that was never confirmed counts as no time chosen.
        assertEquals("Please choose a pickup time.", String.valueOf(time.getError()));

        useFoodContent("openingHours", "{\"open\": \"00:00\", \"close\": \"00:00\"}");
        pickTime(food);
        // The closed store's refusal is dismissed with Back. Even after the shipped hours come
        // back, that time stays unaccepted.
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // Back, not OK
        useContent(contentFile());
        food.findViewById(R.id.cod).performClick();
        assertEquals("Please choose a pickup time.", String.valueOf(time.getError()));

        pickTime(food);
        // After a valid time is picked, the first item is made unavailable, so the server refuses
        // the order.
        useEditedContent(content -> module(content, "113").getAsJsonObject("content").getAsJsonArray("items").get(0).getAsJsonObject().addProperty("available", false));
        AlertDialog closed = ShadowAlertDialog.getLatestAlertDialog();
        food.findViewById(R.id.cod).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != closed);
        assertEquals(food.getString(R.string.error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused order keeps its one line in the cart.
        assertEquals(1, FoodOrderUtil.getInstance().getOrderDetailList().size());
    }

    @Test
    public void bothDeliveryOptionsOfferedAndDeliveryChargedWhenChosen() throws Exception {
        // The subtotal of 20.50 lies between the 10.00 minimum and the 50.00 free-delivery amount,
        // so delivery is charged.
        useFoodContent("settings", "{\"isSelfPickup\": \"1\", \"isHomeDelivery\": \"1\", \"minimumDeliveryAmount\": \"10.00\","
                + " \"freeDeliveryAmount\": \"50.00\", \"deliveryCharges\": \"3.00\", \"taxes\": [{\"taxName\": \"Service\", \"taxPrice\": \"10\"}]}");
        FragmentActivity food = myOrder(0, 0, 0, 1);
        assertEquals(View.VISIBLE, food.findViewById(R.id.radioSelfPickup).getVisibility());
        assertEquals(View.VISIBLE, food.findViewById(R.id.radioHomeDelivery).getVisibility());
        assertEquals("22.55", text(food, R.id.grand_total));
        food.findViewById(R.id.radioHomeDelivery).performClick();
        // Pickup is charged nothing, and choosing home delivery adds the 3.00: 22.55 + 3.00 =
        // 25.55.
        assertEquals("25.55", text(food, R.id.grand_total));
    }

    /** Long-presses the button of the line of my order, for one repeat. */
    private static void longPress(FragmentActivity food, int line, int button) {
        // Here order_list's lines are its direct children.
        View pressed = ((ViewGroup) food.findViewById(R.id.order_list)).getChildAt(line).findViewById(button);
        // The long click starts the repeating change, idle runs what it queued, and the ACTION_UP
        // event ends it.
        pressed.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        pressed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aLongPressChangesALineByOneAtATimeWithItsTotals() {
        // The order holds two Small Margheritas at 8.00 each and one Pepperoni in size 0 (Medium)
        // at 11.00, 27.00 in all. Minus on the first line leaves 8.00 + 11.00 = 19.00.
        FragmentActivity food = myOrder(0, 0, 0, 0, 1, 0);
        longPress(food, 0, R.id.btn_minus);
        assertEquals("19.00", text(food, R.id.sub_total));
        // Plus on the Pepperoni line makes it 22.00. The subtotal is 30.00, the service 3.00, and
        // the total 33.00.
        longPress(food, 1, R.id.btn_plus);
        assertEquals("[Margherita (Small) 8.00, Pepperoni (Medium) 22.00]", rows(food, R.id.order_list, R.id.item_name, R.id.item_size, R.id.total));
        assertEquals("33.00", text(food, R.id.grand_total));
    }

    @Test
    public void homeDeliveryChargeIsCountedOnce() throws Exception {
        useFoodContent("settings", "{\"isSelfPickup\": \"0\", \"isHomeDelivery\": \"1\", \"minimumDeliveryAmount\": \"10.00\","
                + " \"freeDeliveryAmount\": \"50.00\", \"deliveryCharges\": \"3.00\", \"taxes\": [{\"taxName\": \"Service\", \"taxPrice\": \"10\"}]}");
        FragmentActivity food = myOrder(0, 0, 0, 1);
        // With home delivery as the only option, the charge is listed once: 20.50 + 2.05 + 3.00 =
        // 25.55.
        assertEquals("[Service @ 10.00% 2.05, Delivery charges 3.00]", rows(food, R.id.tax_list, R.id.tax_title, R.id.sub_total));
        assertEquals("25.55", text(food, R.id.grand_total));
        assertEquals("Free delivery for orders of USD 50.00 and above", text(food, R.id.freedelivery));
    }

    @Test
    public void sizeNoLongerHadIsLeftOut_anOrderBelowTheMinimumIsRefused() {
        // The Pepperoni Family line is listed but not counted. The subtotal is 8.00 and the total
        // 8.80 with the 0.80 service.
        FragmentActivity food = myOrder(0, 0, 1, 1);
        assertEquals("[Margherita (Small) 8.00, Pepperoni (Family) 19.00]", rows(food, R.id.order_list, R.id.item_name, R.id.item_size, R.id.total));
        assertEquals("8.00", text(food, R.id.sub_total));
        assertEquals("8.80", text(food, R.id.grand_total));

        // 8.00 is under the 10.00 minimum, so checkout stays on my order and shows the minimum in
        // a dialog.
        food.findViewById(R.id.proceed_checkout).performClick();
        assertEquals(MyOrderFragment.class, food.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[The minimum order is USD10.00, OK]", latestDialogTexts());
    }

    /** Taps PayPal: the order is placed and its payment page opens. */
    private static ShadowActivity.IntentForResult payWithPaypal(FragmentActivity food) {
        food.findViewById(R.id.payal).performClick();
        // Peeking leaves the queue as it is until the payment page is the launch at its head.
        waitFor(() -> shadowOf(food).peekNextStartedActivityForResult() != null
                && PaypalWebViewActivity.class.getName().equals(shadowOf(food).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        return shadowOf(food).getNextStartedActivityForResult();
    }

    @Test
    public void paypalOrderStaysUnpaidUntilThePaymentPageSaysPaid() {
        FragmentActivity food = checkoutWithPickup();
        fillCustomer(food);
        ShadowActivity.IntentForResult payment = payWithPaypal(food);
        // postData is the payment URL resource followed by the order number, the business id and
        // the payment method.
        assertEquals(food.getString(R.string.food_payment_url) + "FO1001/business_id/pizza@example.com/payment_method/paypal",
                payment.intent.getStringExtra("postData"));

        // the page is left unpaid: the cart stays
        Activity page = open(payment.intent);
        WebView web = page.findViewById(R.id.payment_web_view);
        // The page's WebViewClient is handed the cancel URL, and the page's result code then goes
        // back to the order.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/payment/cancel");
        shadowOf(food).receiveResult(payment.intent, shadowOf(page).getResultCode(), null);
        assertEquals(1, FoodOrderUtil.getInstance().getOrderDetailList().size());

        // paid a second time (a new order): the test's own call stands for the service's "paid",
        // and the cart is cleared and the order confirmed
        payment = payWithPaypal(food);
        page = open(payment.intent);
        web = page.findViewById(R.id.payment_web_view);
        // The success URL makes the page report paid, which clears the cart and confirms the
        // second order, FO1002.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/payment/success");
        shadowOf(food).receiveResult(payment.intent, shadowOf(page).getResultCode(), null);
        assertEquals(0, FoodOrderUtil.getInstance().getOrderDetailList().size());
        assertEquals("Your order number is FO1002\nThank you, your order is placed.",
                ((TextView) orderConfirmation().findViewById(R.id.textView1)).getText().toString());
    }
}
