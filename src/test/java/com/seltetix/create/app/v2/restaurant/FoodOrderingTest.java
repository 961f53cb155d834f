package com.seltetix.create.app.v2.restaurant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.restaurant.fragment.MyOrderFragment;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;

public class FoodOrderingTest extends BackendTestBase {

    @Before
    public void emptyCart() {
        FoodOrderUtil.getInstance().resetData();
    }

    /** The food-ordering module opened from the home screen, once its categories are shown. */
    private FragmentActivity openFood() {
        HomeBaseActivity home = (HomeBaseActivity) startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if ("113".equals(module.getRelationId())) {
                home.myListener(module, false);
            }
        }
        FragmentActivity food = (FragmentActivity) open(shadowOf(home).getNextStartedActivity());
        waitFor(() -> list(food, R.id.hotelBookingListView) != null && list(food, R.id.hotelBookingListView).getAdapter() != null);
        return food;
    }

    /** Lets queued work and layout run (frames included). */
    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static Fragment top(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static ListView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The texts of the views with the id in each row of the list. */
    private static ArrayList<String> texts(ListView list, int id) {
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The dish list of the category tab at the position, once its dishes have arrived. */
    private static ListView dishes(FragmentActivity food, int position) {
        ViewPager pager = food.findViewById(R.id.viewpager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        waitFor(() -> page.getView() != null && ((ListView) page.getView().findViewById(R.id.listview)).getAdapter() != null);
        return page.getView().findViewById(R.id.listview);
    }

    /** The category tabs of the category in the row of the categories list. */
    private FragmentActivity openCategory(int row) {
        FragmentActivity food = openFood();
        list(food, R.id.hotelBookingListView).performItemClick(null, row, row);
        settle();
        return food;
    }

    @Test
    public void categoriesListed_tapOpensTheCategoryTabs() {
        FragmentActivity food = openFood();
        ListView categories = list(food, R.id.hotelBookingListView);
        assertEquals("[Pizza, Drinks]", texts(categories, R.id.food_category_name).toString());
        assertEquals("Food Order", ((TextView) food.findViewById(R.id.mytext)).getText().toString());

        categories.performItemClick(null, 1, 1);
        settle();
        assertEquals(ProductListFragment.class, top(food).getClass());
        assertEquals(1, ((ViewPager) food.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void categoryTabListsItsDishes_tapShowsTheDish() {
        FragmentActivity food = openCategory(0);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) food.findViewById(R.id.tabStrip)).getChildAt(0);
        assertEquals("Pizza", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Drinks", ((TextView) tabs.getChildAt(1)).getText().toString());
        ListView pizza = dishes(food, 0);
        assertEquals("[Margherita, Pepperoni]", texts(pizza, R.id.product_name).toString());
        ViewGroup sizes = pizza.getAdapter().getView(0, null, pizza).findViewById(R.id.product_sizes);
        assertEquals("Small USD 8.00 | Large USD 12.50", sizeRow(sizes, 0) + " | " + sizeRow(sizes, 1));
        assertEquals("[Lemonade]", texts(dishes(food, 1), R.id.product_name).toString());
        food.findViewById(R.id.checkout_btn).performClick();
        assertEquals("[Your order is empty., OK]", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pizza.performItemClick(null, 1, 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Pepperoni", ((TextView) detail.findViewById(R.id.itemName)).getText().toString());
        assertEquals("Spicy pepperoni and mozzarella.", ((TextView) detail.findViewById(R.id.foodItemDetailTextView)).getText().toString());
    }

    private static String sizeRow(ViewGroup sizes, int index) {
        View row = sizes.getChildAt(index);
        return ((TextView) row.findViewById(R.id.size_name)).getText() + " " + ((TextView) row.findViewById(R.id.size_price)).getText();
    }

    /** Taps + on the size (index) of the dish (row) in the list. */
    private static void add(ListView dishes, int row, int size) {
        ViewGroup sizes = dishes.getAdapter().getView(row, null, dishes).findViewById(R.id.product_sizes);
        sizes.getChildAt(size).findViewById(R.id.size_plus).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** My order with a Small and a Large Margherita, once its totals are shown. */
    private FragmentActivity myOrderWithTwoSizes() {
        FragmentActivity food = openCategory(0);
        ListView pizza = dishes(food, 0);
        add(pizza, 0, 0);
        add(pizza, 0, 1);
        food.findViewById(R.id.checkout_btn).performClick();
        waitFor(() -> food.findViewById(R.id.grand_total) != null && !text(food, R.id.grand_total).isEmpty());
        return food;
    }

    /** The texts of a container's rows (title and amount). */
    private static String rows(Activity screen, int container, int title, int amount) {
        ViewGroup rows = screen.findViewById(container);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            text.append(((TextView) rows.getChildAt(i).findViewById(title)).getText()).append(" ")
                    .append(((TextView) rows.getChildAt(i).findViewById(amount)).getText()).append("; ");
        }
        return text.toString();
    }

    /** My order's lines: dish, size and line total. */
    private static String orderLines(Activity screen) {
        ViewGroup lines = screen.findViewById(R.id.order_list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) {
            View line = lines.getChildAt(i);
            text.append(((TextView) line.findViewById(R.id.item_name)).getText()).append(" ")
                    .append(((TextView) line.findViewById(R.id.item_size)).getText()).append(" ")
                    .append(((TextView) line.findViewById(R.id.total)).getText()).append("; ");
        }
        return text.toString();
    }

    @Test
    public void twoSizesGoIntoMyOrderWithTheRightTotals() {
        FragmentActivity food = openCategory(0);
        ListView pizza = dishes(food, 0);
        add(pizza, 0, 0);
        add(pizza, 0, 1);
        assertEquals("2", text(food, R.id.badge_icon_text));
        assertEquals(": USD 20.50", text(food, R.id.total_cart_amount));

        food.findViewById(R.id.checkout_btn).performClick();
        waitFor(() -> food.findViewById(R.id.grand_total) != null && !text(food, R.id.grand_total).isEmpty());
        assertEquals("Margherita (Small) 8.00; Margherita (Large) 12.50; ", orderLines(food));
        assertEquals("20.50", text(food, R.id.sub_total));
        assertEquals("Service @ 10.00% 2.05; ", rows(food, R.id.tax_list, R.id.tax_title, R.id.sub_total));
        assertEquals("22.55", text(food, R.id.grand_total));
        assertEquals("Store open", text(food, R.id.delivery_time));
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void couponFromTheContentApplied_aWrongOneRefused() {
        FragmentActivity food = myOrderWithTwoSizes();
        type(food, R.id.ev_coupon, "PIZZA5");
        food.findViewById(R.id.btn_apply).performClick();
        // a guest logs in first, and comes back to the order
        ShadowActivity.IntentForResult request = shadowOf(food).getNextStartedActivityForResult();
        Activity login = open(request.intent);
        type(login, R.id.login_email_edit_text, "ann@example.com");
        type(login, R.id.login_password_edit_text, "annspassword");
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        shadowOf(food).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
        waitFor(() -> food.findViewById(R.id.couponsucessTV).getVisibility() == View.VISIBLE);
        assertEquals("Discount -5.00; Net amount 15.50; Service @ 10.00% 1.55; ", rows(food, R.id.tax_list, R.id.tax_title, R.id.sub_total));
        assertEquals("17.05", text(food, R.id.grand_total));

        // removing it brings the full amounts back; a code the restaurant does not have is refused
        ClickableSpan remove = ((Spanned) ((TextView) food.findViewById(R.id.couponsucessTV)).getText()).getSpans(0, 100, ClickableSpan.class)[0];
        remove.onClick(food.findViewById(R.id.couponsucessTV));
        assertEquals("22.55", text(food, R.id.grand_total));
        type(food, R.id.ev_coupon, "PIZZA50");
        food.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> ((TextView) food.findViewById(R.id.ev_coupon)).getError() != null);
        assertEquals("This coupon code is not valid.", ((TextView) food.findViewById(R.id.ev_coupon)).getError().toString());
        assertEquals("22.55", text(food, R.id.grand_total));
    }

    /** Serves the shipped content with the food module's content key replaced. */
    private void useFoodContent(String key, String json) throws Exception {
        JsonObject content = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/content.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement module : content.getAsJsonArray("modules")) {
            if ("113".equals(module.getAsJsonObject().get("relationId").getAsString())) {
                module.getAsJsonObject().getAsJsonObject("content").add(key, JsonParser.parseString(json));
            }
        }
        File file = File.createTempFile("content-food", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
        useContent(file.getPath());
    }

    /** Checkout's form for the order, with the pickup store and a pickup time chosen. */
    private FragmentActivity checkoutWithPickup() {
        FragmentActivity food = myOrderWithTwoSizes();
        food.findViewById(R.id.proceed_checkout).performClick();
        waitFor(() -> food.findViewById(R.id.pickup_city_spinner) != null && ((Spinner) food.findViewById(R.id.pickup_city_spinner)).getAdapter() != null);
        ((Spinner) food.findViewById(R.id.pickup_city_spinner)).setSelection(1);
        settle();
        ((Spinner) food.findViewById(R.id.pickup_location_spinner)).setSelection(2);
        settle();
        assertEquals("200 Victoria Street, Singapore 188021", text(food, R.id.store_address));
        while (LocalTime.now().getSecond() > 55) {
            // the picker opens at now: keep the pick and its check in the same minute
            settle();
        }
        food.findViewById(R.id.time_text_view).performClick();
        settle();
        TimePickerDialog picker = (TimePickerDialog) food.getFragmentManager().findFragmentByTag("timepicker");
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !text(food, R.id.time_text_view).isEmpty());
        return food;
    }

    /** Fills in the customer on the checkout form. */
    private static void fillCustomer(FragmentActivity food) {
        type(food, R.id.name, "Bo Tan");
        type(food, R.id.mobile_no, "91234567");
        type(food, R.id.email, "bo@example.com");
    }

    /** The dialog that confirms a placed order, once it is shown. */
    private static Dialog orderConfirmation() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textView1) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void checkoutRefusesEmptyNameOrMobile_submitsAPickupOrderWhileOpen_refusesOneWhileClosed() throws Exception {
        FragmentActivity food = checkoutWithPickup();
        View pay = food.findViewById(R.id.cod);
        assertEquals("Cash on pickup", ((TextView) pay).getText().toString());
        pay.performClick();
        assertEquals("Please enter your name.", ((TextView) food.findViewById(R.id.name)).getError().toString());
        type(food, R.id.name, "Bo Tan");
        pay.performClick();
        assertEquals("Please enter your mobile number.", ((TextView) food.findViewById(R.id.mobile_no)).getError().toString());
        fillCustomer(food);

        useFoodContent("openingHours", "{\"open\": \"00:00\", \"close\": \"00:00\"}");
        pay.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The store is closed now. Please order when it is open.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, FoodOrderUtil.getInstance().getOrderDetailList().get(0).getAttribute().size());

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
        orderConfirmation().findViewById(R.id.button1).performClick();
        waitFor(() -> list(food, R.id.order_history_list) != null && list(food, R.id.order_history_list).getAdapter() != null);
        ListView history = list(food, R.id.order_history_list);
        assertEquals("[#FO1001]", texts(history, R.id.history_order_number).toString());
        assertEquals("[USD 22.55]", texts(history, R.id.history_order_total).toString());
        assertEquals("[Pending]", texts(history, R.id.history_order_status).toString());

        history.performItemClick(null, 0, 0);
        settle();
        assertEquals("[Margherita (Large) 1 12.50, Margherita (Small) 1 8.00]", historyLines(food));
        assertEquals("20.50", text(food, R.id.sub_total));
        assertEquals("Service @ 10% 2.05; ", rows(food, R.id.history_charges_container, R.id.tax_title, R.id.sub_total));
        assertEquals("22.55", text(food, R.id.grand_total));
        assertEquals("Pending", text(food, R.id.order_status));
    }

    /** The detail's lines (dish, quantity, line total), sorted: the order keeps no line order. */
    private static String historyLines(Activity screen) {
        ViewGroup lines = screen.findViewById(R.id.history_item_container);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            View line = lines.getChildAt(i);
            texts.add(((TextView) line.findViewById(R.id.item)).getText() + " " + ((TextView) line.findViewById(R.id.qty)).getText()
                    + " " + ((TextView) line.findViewById(R.id.total)).getText());
        }
        Collections.sort(texts);
        return texts.toString();
    }

    @Test
    public void homeDeliveryChargeIsCountedOnce() throws Exception {
        useFoodContent("settings", "{\"isSelfPickup\": \"0\", \"isHomeDelivery\": \"1\", \"minimumDeliveryAmount\": \"10.00\","
                + " \"freeDeliveryAmount\": \"50.00\", \"deliveryCharges\": \"3.00\", \"taxes\": [{\"taxName\": \"Service\", \"taxPrice\": \"10\"}]}");
        FragmentActivity food = myOrderWithTwoSizes();
        assertEquals("Service @ 10.00% 2.05; Delivery charges 3.00; ", rows(food, R.id.tax_list, R.id.tax_title, R.id.sub_total));
        assertEquals("25.55", text(food, R.id.grand_total));
        assertEquals("Free delivery for orders of USD 50.00 and above", text(food, R.id.freedelivery));
    }

    @Test
    public void sizeNoLongerHadIsLeftOut_anOrderBelowTheMinimumIsRefused() {
        FragmentActivity food = openCategory(0);
        ListView pizza = dishes(food, 0);
        add(pizza, 0, 0);
        add(pizza, 1, 1);
        food.findViewById(R.id.checkout_btn).performClick();
        waitFor(() -> food.findViewById(R.id.grand_total) != null && !text(food, R.id.grand_total).isEmpty());
        assertEquals("Margherita (Small) 8.00; Pepperoni (Family) 19.00; ", orderLines(food));
        assertEquals("8.00", text(food, R.id.sub_total));
        assertEquals("8.80", text(food, R.id.grand_total));

        food.findViewById(R.id.proceed_checkout).performClick();
        assertEquals(MyOrderFragment.class, top(food).getClass());
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(true, refusal.isShowing());
        assertEquals("[The minimum order is USD10.00, OK]", texts(refusal.getWindow().getDecorView(), new ArrayList<>()).toString());
    }

    /** The texts shown in the view and the views in it. */
    private static ArrayList<String> texts(View view, ArrayList<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void paypalOrderStaysUnpaidUntilThePaymentPageSaysPaid() {
        FragmentActivity food = checkoutWithPickup();
        fillCustomer(food);
        food.findViewById(R.id.payal).performClick();
        waitFor(() -> shadowOf(food).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadowOf(food).getNextStartedActivityForResult();
        assertEquals(PaypalWebViewActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(food.getString(R.string.food_payment_url) + "FO1001/business_id/pizza@example.com/payment_method/paypal",
                payment.intent.getStringExtra("postData"));

        // the page is left unpaid: the cart stays
        Activity page = open(payment.intent);
        WebView web = page.findViewById(R.id.payment_web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/payment/cancel");
        shadowOf(food).receiveResult(payment.intent, shadowOf(page).getResultCode(), null);
        assertEquals(1, FoodOrderUtil.getInstance().getOrderDetailList().size());

        // paid a second time (a new order): the test's own call stands for the service's "paid",
        // and the cart is cleared and the order confirmed
        food.findViewById(R.id.payal).performClick();
        waitFor(() -> shadowOf(food).peekNextStartedActivityForResult() != null);
        payment = shadowOf(food).getNextStartedActivityForResult();
        page = open(payment.intent);
        web = page.findViewById(R.id.payment_web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/payment/success");
        shadowOf(food).receiveResult(payment.intent, shadowOf(page).getResultCode(), null);
        assertEquals(0, FoodOrderUtil.getInstance().getOrderDetailList().size());
        assertEquals("Your order number is FO1002\nThank you, your order is placed.",
                ((TextView) orderConfirmation().findViewById(R.id.textView1)).getText().toString());
    }
}
