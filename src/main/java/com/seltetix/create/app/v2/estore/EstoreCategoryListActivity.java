/*
 * Sends one listing request in onCreate. A successful answer first copies the store's settings
 * into the public statics and the shared currency, then flattens the categories into rows that
 * ProductListAdapter shows with two view types. Every onResume reloads the cart through
 * ShoppingCartActivity and then updates the cart badge. Tapping a product row hands the model to
 * ProductDescriptionActivity through its static setter and opens that screen.
 */
package com.seltetix.create.app.v2.estore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryListModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The e-store's entry screen: loads the store's settings into the statics the cart and checkout
 * read, and lists the categories with their products; a product opens its page.
 */
public class EstoreCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /** 1 per-product delivery (standard or express), 2 flat SHIPPING_PRICE, 3 weight table and HANDLING_FEE, 4 none. */
    public static int SHIPPING_TYPE;
    /** The weight unit. */
    public static String WEIGHT_TYPE = "";
    /** The cart's weight, as the cart last counted it. */
    public static double TOTAL_WEIGHT;
    /**
     * The flat shipping charge, 0 when the backend's text cannot be parsed. Like the other statics
     * here, it keeps the last loaded store's value after this screen is gone.
     */
    public static double SHIPPING_PRICE;
    /** 1: shipping is free once the discounted subtotal reaches MINIMUM_CART_VALUE. */
    public static int IS_FREE;
    public static double MINIMUM_CART_VALUE;
    /**
     * Filled from the settings' GST percentage.
     */
    public static double TAX_PERCENTAGE;
    public static double HANDLING_FEE;
    /** The store's cash-on-delivery remark; "" for the default text. */
    public static String remarkString = "";

    /**
     * Holds String entries for category headers and EstoreProductModel entries for products; the
     * adapter and the click handler tell them apart with instanceof.
     */
    private final ArrayList<Object> rows = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarEstore(false, R.layout.activity_estore_category_list, "");
        ListView listView = (ListView) findViewById(R.id.estore_product_list);
        adapter = new ProductListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are also disabled in the adapter, so this check is a second guard
                // against casting a header.
                if (rows.get(position) instanceof EstoreProductModel) {
                    openProduct((EstoreProductModel) rows.get(position));
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", ApiParameters.getAppId(this));
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("app_user_id", ApiParameters.getAppUserId(this));
        ApiClient.ModuleManagement.getEstoreCategoryList(this, genericProgressDialog, params, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is shown only once loadCart calls back, so the badge follows the cart as it
        // stands each time the screen comes to the front.
        ShoppingCartActivity.loadCart(this, new Runnable() {
            @Override
            public void run() {
                showCartCount();
            }
        });
    }

    @Override
    public void onSuccess(Object response) {
        // A null status also fails, since "1".equals(null) is false.
        if (!(response instanceof EstoreCategoryListModel) || !"1".equals(((EstoreCategoryListModel) response).getStatus())) {
            ApiClient.showErrorDialog(this);
            return;
        }
        EstoreCategoryListModel store = (EstoreCategoryListModel) response;
        // Settings and currency are taken before the rows are rebuilt, so the redraw below already
        // shows prices with the new currency.
        applySettings(store.getEstoreSettings());
        globalSingleton.setCurrency(store.getCurrency());
        // Clearing first keeps a repeated answer from duplicating rows. Example: category A with
        // p1 and p2, and category B with no products, give ["A", p1, p2, "B"]; B's header still
        // shows.
        rows.clear();
        for (EstoreCategoryListModel.Category category : store.getInfo()) {
            rows.add(category.getCategoryName());
            rows.addAll(category.getProducts());
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only when there are no categories at all.
        findViewById(R.id.estore_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialog(this);
    }

    /** Takes over the store's settings: shipping, free shipping, tax, weight unit, remark and payment methods. */
    private static void applySettings(EstoreVerifyItemsModel.EstoreSettings settings) {
        // A missing type becomes 0, which matches none of the four documented types.
        SHIPPING_TYPE = settings.getShippingType() != null ? settings.getShippingType() : 0;
        SHIPPING_PRICE = decimal(settings.getShippingPrice());
        // Only the exact text "1" turns free shipping on.
        IS_FREE = "1".equals(settings.getIsFree()) ? 1 : 0;
        MINIMUM_CART_VALUE = decimal(settings.getMinimumCartValue());
        TAX_PERCENTAGE = decimal(settings.getGstPercentage());
        HANDLING_FEE = decimal(settings.getHandlingFee());
        WEIGHT_TYPE = settings.getWeightType() != null ? settings.getWeightType() : "";
        remarkString = settings.getRemark() != null ? settings.getRemark() : "";
        // Passed on as given, null included.
        ShoppingCartActivity.PAYMENT_METHOD = settings.getPaymentMethod();
    }

    /**
     * A ParseException from Utility.parseDecimal yields 0, so an unparseable price, cart value or
     * fee counts as nothing rather than stopping the load.
     */
    private static double decimal(String value) {
        try {
            return Utility.parseDecimal(value);
        } catch (ParseException e) {
            return 0;
        }
    }

    private void openProduct(EstoreProductModel product) {
        // The intent carries no extras; the product reaches the next screen only through the
        // static setter, so it is set before the activity starts.
        GlobalSingleton.currentlyClicked = String.valueOf(product.getProductId());
        ProductDescriptionActivity.setProductDetailModel(product);
        startActivity(new Intent(this, ProductDescriptionActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void showCartCount() {
        int count = CreateAppApplication.selected_cart_list.size();
        // The badge is hidden at zero, though its text is still set.
        badgeIconText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        badgeIconText.setText(String.valueOf(count));
    }

    /** Category names as headers, each followed by its products. */
    private class ProductListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types (0 header, 1 product) make ListView recycle headers only into headers
            // and products only into products. Each branch below can therefore reuse convertView
            // as its own layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof EstoreProductModel ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabled header rows cannot be clicked.
            return rows.get(position) instanceof EstoreProductModel;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (!(rows.get(position) instanceof EstoreProductModel)) {
                View header = convertView != null ? convertView : inflater.inflate(R.layout.estore_category_header, parent, false);
                ((TextView) header.findViewById(R.id.category_name)).setText((String) rows.get(position));
                return header;
            }
            EstoreProductModel product = (EstoreProductModel) rows.get(position);
            View row = convertView != null ? convertView : inflater.inflate(R.layout.estore_product_item, parent, false);
            ((TextView) row.findViewById(R.id.product_name)).setText(product.getProductName());
            // A non-zero customer group discount is shown in place of the list price: "0" shows
            // the price, while "8.50" shows 8.50. Float.parseFloat throws on null or non-numeric
            // text, so the field must hold a number.
            String price = Float.parseFloat(product.getCutomerGroupDiscount()) != 0 ? product.getCutomerGroupDiscount() : product.getPrice();
            ((TextView) row.findViewById(R.id.product_price)).setText(globalSingleton.getCurrency() + " " + price);
            ((TextView) row.findViewById(R.id.product_stock)).setText(product.getAvailableQuantity() > 0
                    ? getString(R.string.estore_in_stock, product.getAvailableQuantity()) : getString(R.string.sold_out));
            ImageView image = (ImageView) row.findViewById(R.id.product_image);
            // A product with no image address gets the default drawable; otherwise Glide loads the
            // image and shows the default as a placeholder meanwhile.
            if (TextUtils.isEmpty(product.getProductImage())) {
                image.setImageResource(R.drawable.default_image);
            } else {
                Glide.with(EstoreCategoryListActivity.this).load(product.getProductImage()).placeholder(R.drawable.default_image).into(image);
            }
            return row;
        }
    }
}
