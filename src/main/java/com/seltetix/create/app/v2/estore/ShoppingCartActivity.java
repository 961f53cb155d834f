/*
 * Shows and edits the e-store cart held in the shared CreateAppApplication.selected_cart_list.
 * onResume first redraws from memory, then reloads the cart (from the server for a signed-in user,
 * from CartItemTable for a guest) and redraws again. Quantity changes and removals take the same
 * two paths: a guest's edit is written to the device table and redrawn at once, while a signed-in
 * user's edit is sent to the server and followed by a full reload. showCart recomputes every total
 * from the shared list through EstoreUtils, and checkout passes the chosen delivery mode on to
 * CheckoutActivity1.
 */
package com.seltetix.create.app.v2.estore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The e-store cart: the lines of CreateAppApplication.selected_cart_list with their quantities,
 * the totals, standard or express delivery (per-product shipping), and the way to checkout. A
 * signed-in user's cart is the server's; a guest's is kept in CartItemTable.
 */
public class ShoppingCartActivity extends ModuleBaseActivity {

    /** The payment methods the store takes, as its settings last said. */
    public static EstoreVerifyItemsModel.PaymentMethod PAYMENT_METHOD;

    /**
     * Reads the shared cart list on every call, so notifyDataSetChanged in showCart is enough to
     * redraw the rows.
     */
    private CartAdapter adapter;
    /**
     * Shown only when SHIPPING_TYPE is 1; each change of its check redraws the totals with the
     * other delivery mode.
     */
    private CheckBox expressCheckBox;
    /**
     * The one formatter used for every amount, both on the screen and in the rows.
     */
    private DecimalFormat formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_shopping_cart, getString(R.string.shopping_cart));
        formatter = EstoreUtils.getDecimalFormatter();
        adapter = new CartAdapter();
        ((ListView) findViewById(R.id.cart_list)).setAdapter(adapter);
        expressCheckBox = (CheckBox) findViewById(R.id.cart_express_check_box);
        // Visibility is fixed once here from SHIPPING_TYPE; isExpress reads it, so a hidden box
        // always counts as standard delivery.
        expressCheckBox.setVisibility(EstoreCategoryListActivity.SHIPPING_TYPE == 1 ? View.VISIBLE : View.GONE);
        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showCart();
            }
        });
        findViewById(R.id.cart_checkout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing before the load shows the cart as last held in memory while the server answers;
        // the callback draws again once loadCart has finished.
        showCart();
        loadCart(this, new Runnable() {
            @Override
            public void run() {
                showCart();
            }
        });
    }

    /**
     * Loads the cart into CreateAppApplication.selected_cart_list: a signed-in user's from the
     * server, a guest's from the device; then runs onLoaded.
     */
    public static void loadCart(final Activity activity, final Runnable onLoaded) {
        // No app user id means a guest: the cart is read synchronously from the device, and
        // onLoaded runs before loadCart returns.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(activity))) {
            ArrayList<EstoreProductModel> lines = new CartItemTable().getDataFromDb();
            // A null read from the table becomes an empty list, so a guest with nothing stored
            // gets an empty cart.
            Utility.getFilteredList(lines != null ? lines : new ArrayList<EstoreProductModel>());
            onLoaded.run();
            return;
        }
        ApiClient.ModuleManagement.getCartItemsList(activity, null, ApiParameters.getAppId(activity), ApiParameters.getAppUserId(activity), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                // A response of another type, or one without data, counts as a failure: the error
                // dialog shows and onLoaded is not run, so the screen keeps what it drew before.
                if (!(response instanceof GetCartResponse) || ((GetCartResponse) response).getData() == null) {
                    ApiClient.showErrorDialogWithoutFinish(activity);
                    return;
                }
                ArrayList<EstoreProductModel> lines = new ArrayList<>();
                for (GetCartResponse.Datum datum : ((GetCartResponse) response).getData()) {
                    // Each server line's cart id sits on the wrapping datum; copying it onto the
                    // product lets removeLine send it back as cart_id later.
                    datum.getItems().setCartId(datum.getCartId());
                    lines.add(datum.getItems());
                }
                Utility.getFilteredList(lines);
                onLoaded.run();
            }

            @Override
            public void onError(RestError error) {
                // As with a bad response, onLoaded is skipped on error.
                ApiClient.showErrorDialogWithoutFinish(activity);
            }
        });
    }

    private boolean isExpress() {
        // Both checks are needed: the box keeps its checked state while hidden, and a hidden box
        // must mean standard delivery.
        return expressCheckBox.getVisibility() == View.VISIBLE && expressCheckBox.isChecked();
    }

    /** The lines, the cart's weight and the totals. */
    private void showCart() {
        ArrayList<EstoreProductModel> lines = CreateAppApplication.selected_cart_list;
        adapter.notifyDataSetChanged();
        // An empty cart shows the empty message and disables checkout; checkout also returns early
        // on an empty list.
        findViewById(R.id.cart_empty).setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.cart_checkout_button).setEnabled(!lines.isEmpty());
        // The shared weight total is refreshed on every redraw, before any amount is computed.
        EstoreCategoryListActivity.TOTAL_WEIGHT = EstoreUtils.getTotalWeight();
        int mode = isExpress() ? EstoreUtils.EXPRESS : EstoreUtils.STANDARD;
        setAmount(R.id.cart_subtotal, EstoreUtils.getDiscountedSubTotalAmount());
        setAmount(R.id.cart_tax, EstoreUtils.getTotalTaxes());
        // Free shipping needs IS_FREE set to 1 and a discounted subtotal of at least
        // MINIMUM_CART_VALUE; with a minimum of 50, a subtotal of 60 is free and 40 is not.
        boolean free = EstoreCategoryListActivity.IS_FREE == 1 && EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE;
        // Only weight-based shipping (type 3) that is not free defers the price. With type 3 and a
        // subtotal of 40 against a minimum of 50, this text replaces the shipping amount, while
        // the total line is still set from getCartTotal.
        if (EstoreCategoryListActivity.SHIPPING_TYPE == 3 && !free) {
            // the weight price needs the shipping country, which the checkout asks for
            ((TextView) findViewById(R.id.cart_shipping)).setText(R.string.shipping_at_checkout);
        } else {
            setAmount(R.id.cart_shipping, EstoreUtils.getShippingTotal(mode));
        }
        setAmount(R.id.cart_total, EstoreUtils.getCartTotal(mode));
    }

    /**
     * Each amount is written as the store currency, a space, and the number through the shared
     * formatter.
     */
    private void setAmount(int id, double amount) {
        ((TextView) findViewById(id)).setText(globalSingleton.getCurrency() + " " + formatter.format(amount));
    }

    /** Sets a line's quantity: in the server cart for a signed-in user, on the device for a guest. */
    private void changeQuantity(final int position, int quantity) {
        // The line is fetched once, before the quantity is set, and both paths below use that same
        // object.
        EstoreProductModel line = CreateAppApplication.selected_cart_list.get(position);
        // setItemQuantity runs first on both paths. The guest path then stores the line under its
        // product id and redraws at once.
        EstoreUtils.setItemQuantity(position, quantity);
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            new CartItemTable().updateData(line, line.getProductId());
            showCart();
            return;
        }
        // A signed-in user's change is sent as an add-to-cart for the same product and variant,
        // carrying the new total quantity rather than a difference; the screen follows only after
        // reloadAfterChange reloads the cart.
        AddCartRequest request = new AddCartRequest();
        AddCartRequest.Item item = request.new Item();
        item.setProductId(String.valueOf(line.getProductId()));
        item.setProductName(line.getProductName());
        item.setSelectedVariantID(line.getSelectedVariantID());
        item.setSelectedQuantity(String.valueOf(quantity));
        request.setApplicationId(ApiParameters.getAppId(this));
        request.setAppUserId(ApiParameters.getAppUserId(this));
        request.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(this));
        request.setRelationId(GlobalSingleton.currentlyRelationId);
        request.setItem(item);
        ApiClient.ModuleManagement.addToCart(this, genericProgressDialog, request, reloadAfterChange());
    }

    /** Takes a line out: from the server cart for a signed-in user, from the device for a guest. */
    private void removeLine(int position) {
        EstoreProductModel line = CreateAppApplication.selected_cart_list.get(position);
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            // A guest's line leaves the device table and the shared list at the same position,
            // then the totals redraw.
            new CartItemTable().deleteData(line);
            CreateAppApplication.selected_cart_list.remove(position);
            showCart();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", ApiParameters.getAppId(this));
        params.put("app_user_id", ApiParameters.getAppUserId(this));
        // The server removes the line by the cart id that loadCart set on it.
        params.put("cart_id", line.getCartId());
        ApiClient.ModuleManagement.removeCartItem(this, genericProgressDialog, params, reloadAfterChange());
    }

    /** After a change of the server cart: the cart as the server has it now. */
    private ApiInterface.OnComplete reloadAfterChange() {
        return new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                // Instead of patching the list, the whole cart is reloaded so the screen shows the
                // server's cart after the change.
                loadCart(ShoppingCartActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        showCart();
                    }
                });
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialogWithoutFinish(ShoppingCartActivity.this);
                // After the error dialog the cart is reloaded anyway, so it is redrawn from a
                // fresh server load whether or not the change went through.
                onSuccess(null);
            }
        };
    }

    /** On to the checkout's first step, with the delivery chosen here. */
    private void checkout() {
        // Matches the disabled checkout button: with no lines there is nothing to check out.
        if (CreateAppApplication.selected_cart_list.isEmpty()) {
            return;
        }
        // The delivery choice, read from the box at this moment, is kept in the shared
        // CreateAppApplication.isExpress and also in the extras, once as a flag and once as the
        // text "express" or "standard".
        CreateAppApplication.isExpress = isExpress();
        Intent intent = new Intent(this, CheckoutActivity1.class);
        intent.putExtra("address", CreateAppApplication.delivery_address);
        intent.putExtra("isExpress", isExpress());
        intent.putExtra("deliveryType", isExpress() ? "express" : "standard");
        startActivity(intent);
        // This screen stays in the back stack, and the next step slides in from the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** A row per line: name and variant, unit price, quantity with minus and plus, line total, remove. */
    private class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts straight from the shared list, so the rows match it after each
            // notifyDataSetChanged.
            return CreateAppApplication.selected_cart_list.size();
        }

        @Override
        public Object getItem(int position) {
            return CreateAppApplication.selected_cart_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when a line is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every listener below is set again for this position and none
            // is kept from the row's earlier line.
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_item, parent, false);
            final EstoreProductModel line = CreateAppApplication.selected_cart_list.get(position);
            String name = line.getProductName();
            if (!TextUtils.isEmpty(line.getSelectedVariantName())) {
                // A variant name, when present, follows the product name in parentheses.
                name += " (" + line.getSelectedVariantName() + ")";
            }
            ((TextView) row.findViewById(R.id.cart_item_name)).setText(name);
            ((TextView) row.findViewById(R.id.cart_item_price)).setText(globalSingleton.getCurrency() + " " + EstoreUtils.getActualPrice(line));
            ((TextView) row.findViewById(R.id.cart_item_quantity)).setText(String.valueOf(line.getSelectedQuantity()));
            ((TextView) row.findViewById(R.id.cart_item_total)).setText(globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemPriceWithoutCharges(position)));
            // The most that can be bought: the variant's maximum when it is given as text,
            // otherwise the product's available quantity; a given value is parsed with
            // Integer.parseInt.
            final int max = TextUtils.isEmpty(line.getMaxQuantityForVariant()) ? line.getAvailableQuantity() : Integer.parseInt(line.getMaxQuantityForVariant());
            row.findViewById(R.id.cart_item_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus stops at 1; taking a line out needs the remove button.
                    if (line.getSelectedQuantity() > 1) {
                        changeQuantity(position, line.getSelectedQuantity() - 1);
                    }
                }
            });
            row.findViewById(R.id.cart_item_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus stops at max: with 3 in the cart and a max of 3, the tap does nothing.
                    if (line.getSelectedQuantity() < max) {
                        changeQuantity(position, line.getSelectedQuantity() + 1);
                    }
                }
            });
            row.findViewById(R.id.cart_item_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured when the row was drawn picks the line to remove.
                    removeLine(position);
                }
            });
            return row;
        }
    }
}
