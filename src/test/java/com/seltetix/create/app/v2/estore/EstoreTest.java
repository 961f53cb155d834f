/*
 * Works the e-store end to end against the server at stub.baseUrl(), reaching each screen through
 * the intent that a tap queued. The private helpers form a chain that runs from signedInStore or
 * openStore through product, addVariant or addQuantity, the cart, addressForm and orderDetail to
 * submit. Each helper opens the screen that the previous click started, so a test can pick up
 * anywhere along that path. CreateAppApplication.selected_cart_list is static state that the
 * helpers count lines in, so it is cleared before each test and every add waits for its size to
 * grow. orderHistory reaches past orders through the action-bar menu, and post changes server
 * state in the middle of a flow.
 */
package com.seltetix.create.app.v2.estore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.views.MaterialSpinner;
import com.google.gson.JsonParser;
import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Collections;

/**
 * The e-store as a signed-in shopper uses it from the home screen: store, product, cart,
 * checkout, order and order history. The content's store ships by weight (Singapore: 5.00 up to
 * 2 kg plus a 2.00 handling fee), adds 10 % GST and ships free from 200.00.
 */
@Config(qualifiers = "w400dp-h1600dp")
public class EstoreTest extends BackendTestBase {

    /**
     * Kept across helper calls within one test, so openStore reuses the running home screen. JUnit
     * makes a new instance per test, so it starts null each time, and signedInStore replaces it.
     */
    private Activity home;

    @Before
    public void emptyCart() {
        // The cart list is static on the application class and outlives a test, so each test
        // starts with no lines in memory.
        CreateAppApplication.selected_cart_list.clear();
    }

    private AppModuleModel module(String identifier) {
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if (identifier.equals(module.getIdentifier())) {
                return module;
            }
        }
        // When no module has that identifier, the test fails with the identifier as its message.
        throw new AssertionError(identifier);
    }

    /** The store as the home screen opens it, once its products are listed. */
    private Activity openStore() {
        // The first call starts the app. Later calls reuse home, so the store can be reopened from
        // the same screen, for example to reach order history after an order.
        if (home == null) {
            home = startApp();
        }
        ((HomeBaseActivity) home).myListener(module("estore"), false);
        final Activity store = open(shadowOf(home).getNextStartedActivity());
        // Waits until the product list has rows, since the list is filled only after the screen
        // opens.
        waitFor(() -> ((ListView) store.findViewById(R.id.estore_product_list)).getAdapter().getCount() > 0);
        return store;
    }

    /** Signs in as the content's user Ann through the settings, then opens the store. */
    private Activity signedInStore() {
        home = startApp();
        ((HomeBaseActivity) home).myListener(module("setting"), false);
        // On the settings screen, the login text opens the log-in screen.
        Activity login = next(open(shadowOf(home).getNextStartedActivity()), R.id.login_text_view);
        type(login, R.id.login_email_edit_text, "ann@example.com");
        type(login, R.id.login_password_edit_text, "annspassword");
        login.findViewById(R.id.login_button).performClick();
        // The log-in screen finishes once the user is signed in.
        waitFor(login::isFinishing);
        // Each getNextStartedActivity call removes one intent, so this loop empties the log-in
        // screen's queue without opening anything.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the settings that the log-in reopens are not followed here
        }
        return openStore();
    }

    private static Activity next(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return open(shadowOf(screen).getNextStartedActivity());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Every text of the view and its children. */
    private static String texts(View view) {
        // A TextView adds its text and a | separator, and a group then adds every child's texts
        // depth-first, so a dialog's message can be searched wherever it sits.
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        // The instanceof test in the loop condition makes the loop run zero times for a plain
        // view.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens the product of that row of the store's list, once its images and the signed-in cart have come. */
    private static Activity product(Activity store, int position) {
        ListView list = store.findViewById(R.id.estore_product_list);
        // performItemClick takes the row view, the position and an id; the id passed is the
        // position itself.
        list.performItemClick(row(list, position), position, position);
        final Activity page = open(shadowOf(store).getNextStartedActivity());
        waitFor(() -> ((ViewPager) page.findViewById(R.id.pager)).getAdapter() != null);
        waitForAnswers();
        return page;
    }

    /** Add to cart on a product with variants: picks the variant of that row and the quantity. */
    private static void addVariant(Activity page, int variant, int quantity) {
        // Counting the lines before the add lets the final wait see the new line, whatever the
        // cart already held.
        int lines = CreateAppApplication.selected_cart_list.size();
        page.findViewById(R.id.add_to_cart_button_des).performClick();
        waitFor(() -> true);
        // The variant picker is the fragment tagged "variant" on the support fragment manager, and
        // its view holds the list and buttons.
        View picker = ((AppCompatActivity) page).getSupportFragmentManager().findFragmentByTag("variant").getView();
        ListView variants = picker.findViewById(R.id.variant_list);
        variants.performItemClick(row(variants, variant), variant, variant);
        // Plus is tapped quantity − 1 times, counting from a picker quantity of one, so a quantity
        // of 3 takes two taps.
        for (int i = 1; i < quantity; i++) {
            picker.findViewById(R.id.variant_quantity_plus).performClick();
        }
        picker.findViewById(R.id.variant_confirm).performClick();
        waitFor(() -> CreateAppApplication.selected_cart_list.size() > lines);
    }

    /** Add to cart on a product without variants: taps the quantity in the quantity list. */
    private static void addQuantity(Activity page, int quantity) {
        page.findViewById(R.id.add_to_cart_button_des).performClick();
        ListView quantities = ShadowDialog.getLatestDialog().findViewById(R.id.list_quantity);
        // Rows run from quantity 1, so quantity 2 clicks position 1. The click goes to a freshly
        // inflated row's own listener.
        row(quantities, quantity - 1).performClick();
    }

    /** A signed-in cart of two Linen Shirts (M) and one Canvas Cap, as the cart screen shows it. */
    private Activity cartOfShirtsAndCap() {
        Activity store = signedInStore();
        // Product row 1 is the Linen Shirt, and variant row 1 with quantity 2 gives two M shirts.
        Activity shirt = product(store, 1);
        addVariant(shirt, 1, 2);
        // Product row 2 is the Canvas Cap, which has no variant picker.
        Activity cap = product(store, 2);
        int lines = CreateAppApplication.selected_cart_list.size();
        addQuantity(cap, 1);
        // addQuantity does not wait itself, so the wait for the cap's line happens here.
        waitFor(() -> CreateAppApplication.selected_cart_list.size() > lines);
        final Activity cart = next(cap, R.id.add_to_cart_layout);
        // The cart is ready once it lists both lines.
        waitFor(() -> ((ListView) cart.findViewById(R.id.cart_list)).getAdapter().getCount() == 2);
        return cart;
    }

    /** The checkout's address form filled in for Singapore, all but the fields left out. */
    private static Activity addressForm(Activity cart, int... leftOut) {
        final Activity form = next(cart, R.id.cart_checkout_button);
        final MaterialSpinner country = form.findViewById(R.id.s_country_spinner);
        // The country spinner must be visible and have an adapter before a selection can take
        // effect.
        waitFor(() -> country.getVisibility() == View.VISIBLE && country.getAdapter() != null);
        // Index 1 is taken as Singapore, matching the values typed below.
        country.setSelection(1);
        // Waits until the latest dialog is a ProgressDialog that is no longer showing, before any
        // field is typed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        int[] ids = {R.id.s_edt_name, R.id.s_edt_email, R.id.s_edt_phone, R.id.s_edt_address, R.id.s_edt_city, R.id.s_edt_zip};
        String[] values = {"Ann Lee", "ann@example.com", "5550100", "1 Orchard Road", "Singapore", "238801"};
        for (int i = 0; i < ids.length; i++) {
            boolean left = false;
            for (int id : leftOut) {
                // A field counts as left out if any id in leftOut equals it. It is set to an empty
                // string rather than skipped, so no earlier text stays in it.
                left |= id == ids[i];
            }
            type(form, ids[i], left ? "" : values[i]);
        }
        return form;
    }

    /** From the address form through the payment method to the order detail, once it is shown. */
    private static Activity orderDetail(Activity form, int method) {
        Activity payment = next(form, R.id.bt_next);
        // method is the checkbox id of a payment method, such as cash_checkbox.
        payment.findViewById(method).performClick();
        final Activity detail = next(payment, R.id.bt_next);
        // The grand total view marks the order detail as shown.
        waitFor(() -> detail.findViewById(R.id.checkout_grand_total_text_view) != null);
        return detail;
    }

    /** Submits the order and returns the screen it leads to. */
    private static Activity submit(final Activity detail) {
        detail.findViewById(R.id.bt_next).performClick();
        // Peeking leaves the intent queued, so getNextStartedActivity can then take it for open.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return open(shadowOf(detail).getNextStartedActivity());
    }

    /** The e-store action-bar menu's "order history", once the orders are listed. */
    private static ListView orderHistory(Activity screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // ActivityManager is given one running task of three activities before the menu is used,
        // so code that reads the running tasks finds one.
        task.numActivities = 3;
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        screen.findViewById(R.id.Btn3).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with the order-history item, as a tap on that
        // item would call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.order_history));
        Activity history = open(shadowOf(screen).getNextStartedActivity());
        assertTrue(history instanceof EstoreOrderHistoryActivity);
        waitFor(() -> history.findViewById(R.id.order_history_list) != null
                && ((ListView) history.findViewById(R.id.order_history_list)).getAdapter().getCount() > 0);
        return history.findViewById(R.id.order_history_list);
    }

    @Test
    public void theStoreListsItsProductsUnderTheirCategories() {
        Activity store = openStore();

        ListView list = store.findViewById(R.id.estore_product_list);
        // There are six rows: category headers at rows 0 and 3, each followed by two products.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Clothing", text(row(list, 0), R.id.category_name));
        assertEquals("Linen Shirt", text(row(list, 1), R.id.product_name));
        assertEquals("USD 10.00", text(row(list, 2), R.id.product_price));
        assertEquals("Home", text(row(list, 3), R.id.category_name));
        assertEquals("Sold out", text(row(list, 5), R.id.product_stock));
        assertEquals("E-Store", text(store.getWindow().getDecorView(), R.id.mytext));
    }

    @Test
    public void aProductShowsItsImagesPriceAndDescriptionAndAChosenVariantAndQuantityGoIntoTheCart() {
        Activity page = product(signedInStore(), 1);
        assertEquals("Linen Shirt", text(page.getWindow().getDecorView(), R.id.product_name_text_view));
        assertEquals("USD 25.00", text(page.getWindow().getDecorView(), R.id.product_price_text_view));
        // The image pager holds two pages for this product.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        WebView description = page.findViewById(R.id.product_description_text_view);
        // The description is loaded into the WebView as data, so the loaded HTML is searched for
        // the text.
        assertTrue(shadowOf(description).getLastLoadData().data.contains("A light linen shirt."));

        addVariant(page, 1, 3);

        // The badge counts cart lines, not units, so one line of three shirts shows 1.
        assertEquals("1", text(page.getWindow().getDecorView(), R.id.badge_icon_text));
        Activity cart = next(page, R.id.add_to_cart_layout);
        waitFor(() -> ((ListView) cart.findViewById(R.id.cart_list)).getAdapter().getCount() == 1);
        View line = row(cart.findViewById(R.id.cart_list), 0);
        assertEquals("Linen Shirt (M)", text(line, R.id.cart_item_name));
        assertEquals("3", text(line, R.id.cart_item_quantity));
    }

    @Test
    public void theCartShowsBothLinesWithTheirTotalsAndChangesWithAQuantity() {
        final Activity cart = cartOfShirtsAndCap();
        ListView lines = cart.findViewById(R.id.cart_list);
        // A line total is price × quantity: 2 × 25.00 = 50.00 and 1 × 10.00 = 10.00. That gives a
        // 60.00 subtotal, 6.00 at 10 % GST and a 66.00 total, with shipping left until checkout.
        assertEquals("USD 50.00", text(row(lines, 0), R.id.cart_item_total));
        assertEquals("USD 10.00", text(row(lines, 1), R.id.cart_item_total));
        assertEquals("USD 60.00", text(cart.getWindow().getDecorView(), R.id.cart_subtotal));
        assertEquals("USD 6.00", text(cart.getWindow().getDecorView(), R.id.cart_tax));
        assertEquals("At checkout", text(cart.getWindow().getDecorView(), R.id.cart_shipping));
        assertEquals("USD 66.00", text(cart.getWindow().getDecorView(), R.id.cart_total));

        row(lines, 1).findViewById(R.id.cart_item_plus).performClick();

        // A second cap makes the subtotal 70.00 and the GST 7.00, so the wait ends when the total
        // reads 77.00.
        waitFor(() -> "USD 77.00".equals(text(cart.getWindow().getDecorView(), R.id.cart_total)));
        assertEquals("2", text(row(lines, 1), R.id.cart_item_quantity));
        assertEquals("USD 70.00", text(cart.getWindow().getDecorView(), R.id.cart_subtotal));
    }

    @Test
    public void checkoutRefusesAMissingAddressFieldThenShowsTheOrderWithShippingAndTaxes() {
        Activity form = addressForm(cartOfShirtsAndCap(), R.id.s_edt_city);

        form.findViewById(R.id.bt_next).performClick();
        assertEquals("City is required", String.valueOf(((EditText) form.findViewById(R.id.s_edt_city)).getError()));
        // The peek shows that no screen was started while City was empty.
        assertNull(shadowOf(form).peekNextStartedActivity());

        type(form, R.id.s_edt_city, "Singapore");
        Activity detail = orderDetail(form, R.id.cash_checkbox);
        View footer = detail.getWindow().getDecorView();
        assertEquals(" (USD) 60.00", text(footer, R.id.subTotalTypeTV));
        assertEquals("GST 10.0%:", text(footer, R.id.taxTitleTV));
        assertEquals(" (USD) 6.00", text(footer, R.id.taxTypeTV));
        assertEquals(" (USD) 5.00", text(footer, R.id.deliveryTypeTV));
        assertEquals(" (USD) 2.00", text(footer, R.id.handlingTV));
        // Free shipping starts at 200.00, so 200.00 − 60.00 = 140.00 more is needed.
        assertEquals("Spend USD 140.00 more to get free shipping", text(footer, R.id.getFreeShippingText));
        // 60.00 subtotal + 6.00 GST + 5.00 delivery + 2.00 handling = 73.00.
        assertEquals(" (USD) 73.00", text(footer, R.id.checkout_grand_total_text_view));
    }

    @Test
    public void placingAnOrderByCashOnDeliveryEndsOnThankYouAndTheOrderIsInTheHistory() {
        Activity thanks = submit(orderDetail(addressForm(cartOfShirtsAndCap()), R.id.cash_checkbox));

        assertTrue(thanks instanceof ThankYouActivity);
        assertEquals("Your order #1001 has been placed.", text(thanks.getWindow().getDecorView(), R.id.thank_you_order));
        assertEquals("Please pay in cash when your parcel arrives.", text(thanks.getWindow().getDecorView(), R.id.thank_you_payment));
        // Placing the order empties the in-memory cart.
        assertEquals(0, CreateAppApplication.selected_cart_list.size());

        // openStore reuses home, so order history is reached from a freshly opened store.
        ListView orders = orderHistory(openStore());
        View order = row(orders, 0);
        assertEquals("Order #1001", text(order, R.id.order_id));
        assertEquals("USD 73.00", text(order, R.id.order_total));
        assertEquals("Linen Shirt (M) \u00d72, Canvas Cap \u00d71", text(order, R.id.order_items));
        assertEquals("Placed \u00b7 Cash on delivery", text(order, R.id.order_status));
    }

    @Test
    public void anOnlinePaymentComesBackUnpaidAndSaysSo() {
        Activity payment = submit(orderDetail(addressForm(cartOfShirtsAndCap()), R.id.paypal_checkbox));
        assertTrue(payment instanceof PaypalWebViewActivity);
        // The payment page loads a URL whose path segments carry the order number, payment method,
        // business id and app user id.
        assertEquals("https://payments.example/payment/create/order_id/1001/payment_method/paypal/business_id/shop@example.com/app_user_id/1",
                shadowOf((WebView) payment.findViewById(R.id.payment_web_view)).getLastLoadedUrl());

        // Leaving the payment page by back, before any success URL, reports the order as unpaid.
        payment.onBackPressed();

        AlertDialog said = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The payment was not completed. Order #1001 is waiting for your payment.", shadowOf(said).getMessage().toString());
        said.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(payment::isFinishing);
        // The order stays in the history with the status awaiting payment.
        assertEquals("Awaiting payment \u00b7 PayPal", text(row(orderHistory(openStore()), 0), R.id.order_status));
    }

    @Test
    public void aBankTransferAsksForTheOrdersGrandTotalWithShipping() {
        Activity bank = submit(orderDetail(addressForm(cartOfShirtsAndCap()), R.id.bt_checkbox));

        assertTrue(bank instanceof OpenWebForBankTransfer);
        // The transfer amount is the order's full grand total of 73.00, with delivery and handling
        // included.
        assertEquals("Please transfer USD 73.00 and give the order number #1001 as the reference.",
                text(bank.getWindow().getDecorView(), R.id.bank_transfer_amount));
        assertEquals("USD 73.00", text(row(orderHistory(openStore()), 0), R.id.order_total));
    }

    @Test
    public void soldOutProductsAndVariantsCannotBeAdded() {
        Activity store = openStore();
        Activity tray = product(store, 5);
        tray.findViewById(R.id.add_to_cart_button_des).performClick();
        // Adding the sold-out product shows a dialog with the sold-out text and adds nothing.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Sorry, this product is sold out."));
        assertEquals(0, CreateAppApplication.selected_cart_list.size());

        Activity shirt = product(store, 1);
        shirt.findViewById(R.id.add_to_cart_button_des).performClick();
        waitFor(() -> true);
        View picker = ((AppCompatActivity) shirt).getSupportFragmentManager().findFragmentByTag("variant").getView();
        ListView variants = picker.findViewById(R.id.variant_list);
        // Variant row 1 can be picked, but row 2 is disabled in the adapter.
        assertTrue(variants.getAdapter().isEnabled(1));
        assertEquals(false, variants.getAdapter().isEnabled(2));
    }

    @Test
    public void aGuestsCartIsKeptOnTheDeviceAndALineRemovedThereToo() {
        Activity cap = product(openStore(), 2);
        // A guest adds two caps, which make one line.
        addQuantity(cap, 2);
        assertEquals(1, CreateAppApplication.selected_cart_list.size());

        // Clearing only the in-memory list leaves the device copy, and the reopened store shows
        // that copy in its badge and cart.
        CreateAppApplication.selected_cart_list.clear();
        Activity store = openStore();
        assertEquals("1", text(store.getWindow().getDecorView(), R.id.badge_icon_text));
        Activity cart = next(store, R.id.add_to_cart_layout);
        ListView lines = cart.findViewById(R.id.cart_list);
        assertEquals("Canvas Cap", text(row(lines, 0), R.id.cart_item_name));
        assertEquals("2", text(row(lines, 0), R.id.cart_item_quantity));

        row(lines, 0).findViewById(R.id.cart_item_remove).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_empty).getVisibility());
        // Removing the last line leaves nothing in the cart table.
        assertNull(new CartItemTable().getDataFromDb());
    }

    @Test
    public void anOrderIsRefusedWhenItsStockWasSoldMeanwhile() throws Exception {
        Activity detail = orderDetail(addressForm(cartOfShirtsAndCap()), R.id.cash_checkbox);
        // Another device first orders four of variant 12, using up stock that this cart's order
        // needs.
        post("ModuleManagement/getEstoreProductOrderInfo", "{\"appId\":\"1\",\"deviceId\":\"another\",\"paymentMethod\":\"COD\","
                + "\"shippingDetail\":{\"username\":\"Bo\",\"email\":\"bo@example.com\",\"address\":\"2 Main St\",\"city\":\"Singapore\","
                + "\"zipCode\":\"1\",\"countryCode\":\"SG\"},\"variants\":[{\"product_id\":\"1\",\"product_variant_id\":\"12\",\"quantity\":\"4\"}]}");

        // The latest alert before submitting is kept, so the wait can tell when a newer one is
        // shown.
        AlertDialog weighing = ShadowAlertDialog.getLatestAlertDialog();
        detail.findViewById(R.id.bt_next).performClick();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != weighing);
        assertEquals(detail.getString(R.string.products_not_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused order starts no screen.
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }

    @Test
    public void shippingIsFreeFromTheMinimumCartValue() {
        Activity store = signedInStore();
        Activity shirt = product(store, 1);
        // Four of each of two shirt variants make eight shirts across two lines.
        addVariant(shirt, 0, 4);
        addVariant(shirt, 1, 4);
        Activity cart = next(shirt, R.id.add_to_cart_layout);
        waitFor(() -> ((ListView) cart.findViewById(R.id.cart_list)).getAdapter().getCount() == 2);

        Activity detail = orderDetail(addressForm(cart), R.id.cash_checkbox);
        View footer = detail.getWindow().getDecorView();
        assertEquals(View.VISIBLE, footer.findViewById(R.id.shippingFree).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.handlingTV).getVisibility());
        // 220.00 is a 200.00 subtotal plus 10 % GST, with no delivery or handling once the
        // free-shipping minimum is reached.
        assertEquals(" (USD) 220.00", text(footer, R.id.checkout_grand_total_text_view));
        submit(detail);
        assertEquals("USD 220.00", text(row(orderHistory(openStore()), 0), R.id.order_total));
    }

    @Test
    public void thePaymentPagesSuccessReturnEndsAStoreOrderOnThankYouAndAFoodOrderWithOk() {
        startApp();
        // The payment page is opened directly, with the payment URL and order number as extras and
        // no cart behind it.
        Intent storeOrder = new Intent(RuntimeEnvironment.getApplication(), PaypalWebViewActivity.class)
                .putExtra("postData", "https://payments.example/payment/create/order_id/1001").putExtra("OrderID", "1001");
        Activity page = open(storeOrder);
        WebView web = page.findViewById(R.id.payment_web_view);
        // Calls the client's shouldOverrideUrlLoading as a navigation to the success URL would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://payments.example/payment/success/order_id/1001");
        Intent thanks = shadowOf(page).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        assertEquals("1001", thanks.getStringExtra("OrderID"));

        // The same intent with food set to true is a food order, which must end with RESULT_OK and
        // finish.
        Activity food = open(new Intent(storeOrder).putExtra("food", true));
        web = food.findViewById(R.id.payment_web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://payments.example/payment/success/order_id/1001");
        assertEquals(Activity.RESULT_OK, shadowOf(food).getResultCode());
        assertTrue(food.isFinishing());
    }

    /** A guest's cart of one Canvas Cap, as the cart screen shows it. */
    private Activity guestCart() {
        Activity cap = product(openStore(), 2);
        addQuantity(cap, 1);
        return next(cap, R.id.add_to_cart_layout);
    }

    @Test
    public void billingEnteredAfterANextWithTheBoxCheckedLeavesTheShippingAddress_aCountryWithoutWeightStepsShipsFree() throws Exception {
        // Module "127"'s weight rates get an entry for MY that has no weight steps.
        useEditedContent(content -> module(content, "127").getAsJsonObject("content").getAsJsonObject("shipping")
                .getAsJsonArray("rateShipping").add(JsonParser.parseString("{\"countryCode\": \"MY\"}")));
        Activity form = addressForm(guestCart());
        android.app.Dialog weighing = ShadowDialog.getLatestDialog();
        ((MaterialSpinner) form.findViewById(R.id.s_country_spinner)).setSelection(2);
        // Waits for a dialog newer than the one left by the first country choice, and for that
        // dialog to close.
        waitFor(() -> ShadowDialog.getLatestDialog() != weighing && !ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.bt_next).performClick();
        // With no weight steps, the shipping price passed on is 0.0. The -1 default fails the
        // check if the extra is missing.
        assertEquals(0.0, shadowOf(form).getNextStartedActivity().getDoubleExtra("weightPrice", -1), 0);

        ((CheckBox) form.findViewById(R.id.ship_bill_chk_box)).setChecked(false);
        ((MaterialSpinner) form.findViewById(R.id.b_country_spinner)).setSelection(1);
        int[] ids = {R.id.b_edt_name, R.id.b_edt_email, R.id.b_edt_phone, R.id.b_edt_address, R.id.b_edt_city, R.id.b_edt_zip};
        String[] values = {"Bo Tan", "bo@example.com", "5550199", "2 Main Street", "Singapore", "238802"};
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], values[i]);
        }
        // With the box unchecked, billing comes from the billing fields while shipping keeps the
        // values typed first.
        form.findViewById(R.id.bt_next).performClick();
        // This takes the second intent of the form, since the first was already taken above.
        Intent payment = shadowOf(form).getNextStartedActivity();
        assertEquals("Ann Lee", ((PaymentDeliveryInformationModel) payment.getSerializableExtra("shippingInformation")).getName());
        assertEquals("Bo Tan", ((PaymentDeliveryInformationModel) payment.getSerializableExtra("billingInformation")).getName());
    }

    @Test
    public void theFormRecreatedWithTheBoxUncheckedShowsTheBillingCountries_withoutACountryListItAsksForText() throws Exception {
        Activity cart = guestCart();
        cart.findViewById(R.id.cart_checkout_button).performClick();
        // Built through a controller so the form can be recreated.
        ActivityController<CheckoutActivity1> form = Robolectric.buildActivity(CheckoutActivity1.class, shadowOf(cart).getNextStartedActivity()).setup();
        waitForAnswers();
        ((CheckBox) form.get().findViewById(R.id.ship_bill_chk_box)).setChecked(false);
        // Recreation must keep the box unchecked, so the billing country spinner is shown again.
        form.recreate();
        waitForAnswers();
        assertEquals(View.VISIBLE, form.get().findViewById(R.id.b_country_spinner).getVisibility());

        // Without selectedCountries in module "127"'s shipping, the shipping country becomes a
        // text field.
        useEditedContent(content -> module(content, "127").getAsJsonObject("content").getAsJsonObject("shipping").remove("selectedCountries"));
        Activity textForm = next(cart, R.id.cart_checkout_button);
        waitForAnswers();
        assertEquals(View.VISIBLE, textForm.findViewById(R.id.s_edt_country).getVisibility());
    }

    @Test
    public void aFailedWeightShippingRequestSaysSo() {
        Activity cart = guestCart();
        // Port 1 on the loopback address refuses connections, so the form's weight shipping
        // request fails.
        ApiClient.baseUrl = "http://127.0.0.1:1/";
        Activity form = next(cart, R.id.cart_checkout_button);
        waitForAnswers();
        // ApiClient.baseUrl is static, so it is restored before the assertion. A failing assertion
        // would otherwise leave later requests pointed at the closed port.
        ApiClient.baseUrl = stub.baseUrl();
        assertEquals(form.getString(R.string.error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anOrderSubmittedAgainAfterAnUnpaidPaymentHasEachLineOnce() {
        Activity detail = orderDetail(addressForm(cartOfShirtsAndCap()), R.id.paypal_checkbox);
        // Back from the unpaid payment page and OK on its alert lead back to the same order
        // detail, which is then submitted again.
        submit(detail).onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        submit(detail);
        // The resubmitted order still has each line once, not doubled.
        assertEquals("Linen Shirt (M) \u00d72, Canvas Cap \u00d71", text(row(orderHistory(openStore()), 0), R.id.order_items));
    }

    @Test
    public void theOrderHistoryRecreatedIsOneScreenThatBackCloses() {
        openStore();
        // Built with no intent and recreated at once; back on the rebuilt screen must finish it.
        ActivityController<EstoreOrderHistoryActivity> history = Robolectric.buildActivity(EstoreOrderHistoryActivity.class).setup();
        history.recreate();
        waitForAnswers();
        history.get().onBackPressed();
        assertTrue(history.get().isFinishing());
    }

    /** Posts a request to the stand-in as another app would. */
    private void post(String path, String json) throws Exception {
        // Opens a connection to the path on the server at stub.baseUrl(), set up below as a POST
        // with a request body.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(stub.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The body is the JSON in UTF-8. Reading the response code sends it and waits for the
        // answer, which must be 200.
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
        // Closing the response stream ends the exchange.
        connection.getInputStream().close();
    }
}
