/*
 * Shows one store product whose model is put in a static field before the screen starts: its
 * images go into a swipeable pager and its HTML description into a web view. The buy and
 * add-to-cart buttons open either a variant picker fragment or a quantity list dialog, and both
 * get this activity as their OnCartClicked listener. onCartButtonClicked then sends the item to
 * the server for a signed-in user or writes it to a local table for a guest, and keeps the shared
 * in-memory cart list and the badge in step. onResume reloads the cart to set the button text and
 * badge, and links tapped in the description are routed to the dialer, mail, a browser or a custom
 * tab.
 */
package com.seltetix.create.app.v2.estore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.widgets.SnackBar;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.estore.adapter.ProductDesQuantityListAdapter;
import com.seltetix.create.app.v2.estore.fragment.ProductVariantFragment;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreImageListModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener twice over: ApiInterface.OnComplete receives the product image list
 * requested in getProductImages, and OnCartClicked receives the chosen variant or quantity from
 * the picker UI.
 */
public class ProductDescriptionActivity extends ModuleBaseActivity implements ApiInterface.OnComplete, OnCartClicked {

    public static String _deviceReferenceToken;
    public OnCartClicked onCartClickedListener;
    /**
     * Static, so it is shared by every instance and must be set through setProductDetailModel
     * before the activity starts; onCreate builds nothing when it is null.
     */
    private static EstoreProductModel productDetail;
    TextView productNameTextView, productPriceTextView, productDiscountTextView;
    private Button purchase_button, add_to_cart_button;
    private WebView product_description_text_view;
    public String starturl = null;
    private ArrayList<EstoreProductModel> cartItems;
    private static HashMap<String, String> variantMap;

    private ViewPager mPager;

    public static void setProductDetailModel(EstoreProductModel obj) {
        productDetail = obj;
    }

    public static EstoreProductModel getProductDetail() {
        return productDetail;
    }

    private boolean isClickedFromCart;
    /**
     * Kept so dismissQuantityDialog can close the dialog that openQuantityDialog built; it stays
     * null until the first openQuantityDialog call.
     */
    private AlertDialog alertDialog;

    private TextView mWeightTV;
    private ArrayList<GetCartResponse.Datum> cartItemsList;
    /**
     * Either "" or "checkout". The purchase button sets it to "checkout" and the add-to-cart
     * button clears it, so goToCheckout only navigates when the flow began from the purchase
     * button.
     */
    private String routeFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no product model the layout is never set and no views are looked up, so every later
        // step that touches views depends on this check passing.
        if (productDetail != null) {

            // Copies the product into the shared EstoreUtils field so code outside this activity
            // sees the same model.
            EstoreUtils.productDetail = productDetail;
            setActionBarEstore(false, R.layout.activity_product_description, productDetail.getProductName());

            // The ad service string picks the banner: "1" fills the adMobView slot, "3" fills
            // containerForAdView, and any other value shows neither of these two.
            if (globalSingleton.getAdService().equals("1"))
                Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
            else if (globalSingleton.getAdService().equals("3"))
                Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);

            // Runs whatever the ad service value is; the helper gets the StartApp banner view and
            // the global settings.
            Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));

            // Stored in a field so the anonymous click listener and purchase_button_listener can
            // hand the activity to ProductVariantFragment as its callback.
            onCartClickedListener = this;
            setUpScreen();

        }
    }

    /**
     * Binds the views, sizes the buttons and text from the screen size, loads the description and
     * prices, moves the image pager into the parallax header, requests the images, and registers
     * the close receiver. It reads productDetail throughout, so it must only run after the null
     * check in onCreate.
     */
    private void setUpScreen() {

        productNameTextView = (TextView) findViewById(R.id.product_name_text_view);
        product_description_text_view = (WebView) findViewById(R.id.product_description_text_view);
        product_description_text_view.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = product_description_text_view.getSettings();
        // JavaScript is enabled so script in the product's HTML description can run inside the web
        // view.
        webSettings.setJavaScriptEnabled(true);
        productPriceTextView = (TextView) findViewById(R.id.product_price_text_view);
        productDiscountTextView = (TextView) findViewById(R.id.product_dicount_text_view);
        mWeightTV = (TextView) findViewById(R.id.weight_text_view);

        purchase_button = (Button) findViewById(R.id.purchase_button);
        // Sizes are fractions of the screen: on a 1920-pixel-high, 1080-pixel-wide screen the
        // height argument is (int)(1920*0.03)=57, the side values are (int)(1080*0.01)=10, and the
        // last value is (int)(1920*0.07)=134.
        ViewUtility.setButtonDimension(purchase_button, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.01f), (int) (deviceWidth * 0.01f), 0, (int) (deviceHeight * 0.07f));
        purchase_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(purchase_button.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        purchase_button.setTypeface(TypefaceUtil.getTypeFace());

        add_to_cart_button = (Button) findViewById(R.id.add_to_cart_button_des);
        ViewUtility.setButtonDimension(add_to_cart_button, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.01f), (int) (deviceWidth * 0.01f), 0, (int) (deviceHeight * 0.07f));
        add_to_cart_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(add_to_cart_button.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        add_to_cart_button.setTypeface(TypefaceUtil.getTypeFace());


        // Add-to-cart flow: sold out shows a snackbar and stops; an enabled button opens the
        // variant picker or the quantity list; a disabled button shows a message dialog. Except
        // for the sold-out case, the badge is refreshed at the end.
        add_to_cart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the route means goToCheckout will not leave this screen after an
                // add-to-cart selection.
                routeFrom = "";

                // Only an available quantity of exactly 0 counts as sold out here; any other value
                // goes on to the next check.
                if (productDetail.getAvailableQuantity() == 0) {
                    showDialogAlreadySold();
                    return;
                }

                if (add_to_cart_button.isEnabled()) {
                    for (EstoreProductModel itemrecord : CreateAppApplication.selected_cart_list) {

                        if (itemrecord.getProductId() == productDetail.getProductId()) {
                            if (itemrecord.getSelectedVariantID() != null)
                                itemrecord.getSelectedVariantID().equalsIgnoreCase(productDetail.getSelectedVariantID());

                            break;
                        }
                    }

                    isClickedFromCart = true;

                    // More than one attribute opens the variant picker with ROUTE_FROM
                    // "ADD_TO_CART"; zero or one attribute goes straight to the quantity list.
                    if (productDetail.getAttribute().size() > 1) {
                        ProductVariantFragment productVariantFragment = new ProductVariantFragment(ProductDescriptionActivity.this, onCartClickedListener, globalSingleton);
                        Bundle args = new Bundle();
                        args.putParcelable("Product", productDetail);
                        args.putString("ROUTE_FROM", "ADD_TO_CART");
                        productVariantFragment.setArguments(args);
                        productVariantFragment.show(getSupportFragmentManager(), "variant");
                    } else {
                        // The button text switches to "update cart" as soon as the dialog opens,
                        // before any quantity is chosen.
                        openQuantityDialog();
                        add_to_cart_button.setText(R.string.update_cart);
                    }
                } else {
                    // A disabled button gets a plain title-less dialog whose OK button only
                    // dismisses it.
                    final Dialog dialog = new Dialog(ProductDescriptionActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_layout);
                    TextView messageTextView = (TextView) dialog.findViewById(R.id.textView1);
                    Button okButton = (Button) dialog.findViewById(R.id.button1);

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    messageTextView.setText(getString(R.string.no_more_checkin_available));
                    dialog.show();
                }
                setBadgeIcon();
            }
        });


        productPriceTextView.setTypeface(TypefaceUtil.getTypeFace());
        productPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(productPriceTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        productDiscountTextView.setTypeface(TypefaceUtil.getTypeFace());
        productDiscountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(productDiscountTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        productNameTextView.setTypeface(TypefaceUtil.getTypeFace());
        product_description_text_view.setWebViewClient(new WebViewClient());
        productNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(productNameTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        // The US currency formatter with an empty currency symbol prints numbers with two decimals
        // and grouping, for example weight "2.5" becomes "2.50"; with weight type "KG" the
        // appended text reads "2.50kg".
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setCurrencySymbol("");
        formatter.setDecimalFormatSymbols(symbols);

        if (productDetail.getDescription() != null) {
            // With shipping type 3 the description is shown only together with a weight line; when
            // the product has no weight the web view is left unloaded. Double.parseDouble needs
            // the weight to be numeric text.
            if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
                if (!TextUtils.isEmpty(productDetail.getWeight())) {
                    String descriptionWithWeight = productDetail.getDescription() + " " +
                            getString(R.string.total).toUpperCase() + " " +
                            getString(R.string.estore_weight).toUpperCase() + " : " +
                            formatter.format(Double.parseDouble(productDetail.getWeight())) +
                            EstoreCategoryListActivity.WEIGHT_TYPE.toLowerCase();
                    product_description_text_view.loadData(descriptionWithWeight, "text/html; charset=utf-8", "UTF-8");
                }
            } else {
                // For every other shipping type the description HTML is loaded as is, with UTF-8
                // encoding.
                product_description_text_view.loadData(productDetail.getDescription(), "text/html; charset=utf-8", "UTF-8");
            }
        }




        // The customer group discount must be numeric text: "0" or "0.00" parses to zero and shows
        // only the price, while a value such as "9.99" strikes through the regular price and shows
        // the discount value next to it in the same currency.
        if (0.0f == Float.parseFloat(productDetail.getCutomerGroupDiscount())) {
            productDiscountTextView.setVisibility(View.GONE);
            productPriceTextView.setText(globalSingleton.getCurrency() + " " + productDetail.getPrice());
        } else {

            productDiscountTextView.setVisibility(View.VISIBLE);
            EstoreUtils.setStrikeThroughText(productPriceTextView, globalSingleton.getCurrency() + " " + productDetail.getPrice());
            productDiscountTextView.setText(globalSingleton.getCurrency() + " " + productDetail.getCutomerGroupDiscount());

        }

        productNameTextView.setText(productDetail.getProductName().trim());
        // The separate weight label is always hidden; weight only appears inside the description
        // text.
        mWeightTV.setVisibility(View.GONE);

        mPager = (ViewPager) findViewById(R.id.pager);
        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
        // The pager height follows the screen width, for example (int)(1080*0.65)=702 pixels on a
        // 1080-pixel-wide screen.
        pagerParams.height = (int) (deviceWidth * 0.65f);
        mPager.setLayoutParams(pagerParams);
        ParallaxScrollView parallaxScrollView = (ParallaxScrollView) findViewById(R.id.productDescParallaxScrollView);
        RelativeLayout pager_relative_layout_root = (RelativeLayout) findViewById(R.id.pager_relative_layout_root);
        RelativeLayout pager_relative_layout = (RelativeLayout) findViewById(R.id.pager_relative_layout);
        // The pager layout is detached from its parent first so the view has no parent when the
        // parallax scroll view takes it as its header.
        pager_relative_layout_root.removeView(pager_relative_layout);
        parallaxScrollView.setParallaxView(pager_relative_layout);

        // Starts the image request; the result arrives in onSuccess or onError of this activity.
        getProductImages();

        // One receiver is registered for two actions; LocalBroadcastManager.unregisterReceiver in
        // onDestroy drops every filter registered for mReceiver in a single call.
        IntentFilter filter = new IntentFilter("clear_estore");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        IntentFilter intentFilter = new IntentFilter("clear_estore_product");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);

    }

    /**
     * Resets the label to "add to cart", then switches it to "update cart" if any entry in the
     * shared cart list has the same product id, whatever its variant. With an empty list the label
     * stays "add to cart".
     */
    private void setUpdateCartTextOnButton() {

        add_to_cart_button.setText(R.string.add_to_cart);
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            if (productDetail != null && productDetail.getProductId() == CreateAppApplication.selected_cart_list.get(i).getProductId()) {
                add_to_cart_button.setText(R.string.update_cart);
                break;
            }

        }

    }

    /**
     * Posts one cart item to the server. Status "1" appends the product to the in-memory cart list
     * and refreshes the badge; status "0" reloads the whole cart from the server; any other status
     * changes nothing.
     */
    private void callAddToCartApi(AddCartRequest requestObject, final EstoreProductModel productDetails) {
        ApiClient.ModuleManagement.addToCart(this, null, requestObject, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object data) {
                SuccessResponseModel dataObj = (SuccessResponseModel) data;
                if (dataObj.getStatus().equals("1")) {
                    CreateAppApplication.selected_cart_list.add(productDetails);
                    setBadgeIcon();
                } else if (dataObj.getStatus().equals("0")) {
                    callCartItemApi();
                }
            }

            @Override
            public void onError(RestError error) {
                // A failed call only shows the shared error dialog; the local cart list is not
                // touched.
                ApiClient.showErrorDialog(ProductDescriptionActivity.this);
            }
        });

    }


    /**
     * Fetches the signed-in user's cart from the server, turns each entry into a product model
     * carrying its cart id, passes the list to Utility.getFilteredList, and then refreshes the
     * button text and badge.
     */
    private void callCartItemApi() {
        ApiClient.ModuleManagement.getCartItemsList(this, null, ApiParameters.getAppId(this), ApiParameters.getAppUserId(this), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {

                // A null response or one of another type is ignored without any message.
                if (object != null && object instanceof GetCartResponse) {
                    try {
                        cartItemsList = ((GetCartResponse) object).getData();

                        if (cartItemsList != null) {
                            cartItems = new ArrayList<EstoreProductModel>();

                            int cartItemSize = cartItemsList.size();
                            for (int i = 0; i < cartItemSize; i++) {
                                cartItems.add(cartItemsList.get(i).getItems());
                                // Each item loaded from the server keeps its cart quantity and
                                // carries its cart id for later server calls.
                                cartItems.get(i).setCartId((cartItemsList.get(i).getCartId()));
                            }
                            // The shared cart list that setUpdateCartTextOnButton and setBadgeIcon
                            // read is expected to be refreshed from this list by the utility call.
                            Utility.getFilteredList(cartItems);

                            setUpdateCartTextOnButton();
                            setBadgeIcon();
                        } else {
                            // No data from the server still refreshes the badge from whatever the
                            // shared list already holds.
                            setBadgeIcon();

                        }
                    } catch (Exception ex) {
                        // Any exception while converting the response, such as an entry without
                        // items, ends in the error dialog, and the button text is not refreshed.
                        ApiClient.showErrorDialog(ProductDescriptionActivity.this);
                    }
                }


            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(ProductDescriptionActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the two registrations in setUpScreen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Reloads cart state each time the screen returns: a guest, with an empty app user id, reads
     * the local table, and a signed-in user asks the server. Both paths end by setting the button
     * text and the badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            //Get cart items data from local db
            CartItemTable cartItemTable = new CartItemTable();

            // The table is read once for the null check and again for the filter call; with no
            // stored data only the label and badge are refreshed.
            if (cartItemTable.getDataFromDb() != null) {
                Utility.getFilteredList(cartItemTable.getDataFromDb());
                setUpdateCartTextOnButton();
                setBadgeIcon();
            } else {
                setUpdateCartTextOnButton();
                setBadgeIcon();
            }
        } else {
            callCartItemApi();
        }

        // Resumes the web view paused in onPause and onStop; the null check covers the case where
        // setUpScreen never ran.
        if (product_description_text_view != null)
            product_description_text_view.onResume();
    }

    /**
     * Shows the number of entries in the shared cart list, for example "3" for three entries, and
     * hides the badge when the list is empty.
     */
    public void setBadgeIcon() {
        if (CreateAppApplication.selected_cart_list.size() <= 0) {
            badgeIconText.setVisibility(View.GONE);
        } else {
            badgeIconText.setVisibility(View.VISIBLE);
            badgeIconText.setText("" + CreateAppApplication.selected_cart_list.size());
        }
    }

    /**
     * Closes the screen with the slide animations reversed from the ones used when checkout is
     * opened.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Buy-now flow: like the add-to-cart click, but it marks the route as "checkout" so
     * goToCheckout later opens the cart screen. The single View parameter gives it the shape of a
     * click handler.
     */
    public void purchase_button_listener(View v) {

        if (productDetail.getAvailableQuantity() == 0) {
            showDialogAlreadySold();
            return;
        }

        // A negative available quantity passes neither check, so the tap does nothing.
        if (productDetail.getAvailableQuantity() > 0) {
            //Navigate to the check out with the item
            routeFrom = "checkout";
            for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
                if (CreateAppApplication.selected_cart_list.get(i).getProductId() == productDetail.getProductId()) {
                    if (CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID() != null)
                        CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID().equalsIgnoreCase(productDetail.getSelectedVariantID());
                    break;
                }
            }
            // More than one attribute opens the variant picker with ROUTE_FROM "CHECK_OUT"; zero
            // or one attribute opens the quantity list.
            if (productDetail.getAttribute().size() > 1) {
                ProductVariantFragment productVariantFragment = new ProductVariantFragment(this, onCartClickedListener, globalSingleton);
                Bundle args = new Bundle();
                args.putParcelable("Product", productDetail);
                args.putString("ROUTE_FROM", "CHECK_OUT");
                productVariantFragment.setArguments(args);
                productVariantFragment.show(getSupportFragmentManager(), "variant");
            } else {
                openQuantityDialog();
            }
        }
    }

    /**
     * Public so the picker UI can call it after a selection; it starts ShoppingCartActivity only
     * when routeFrom is "checkout" and otherwise does nothing.
     */
    public void goToCheckout() {


        if (routeFrom.equals("checkout")) {
            Intent intent = new Intent(this, ShoppingCartActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }

    }

    /**
     * Finds the first cart entry with this product id (or -1 when there is none) and builds a
     * dialog whose list adapter gets that position, the product and this activity as its
     * OnCartClicked listener.
     */
    private void openQuantityDialog() {

        int position = -1;
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            if (CreateAppApplication.selected_cart_list.get(i).getProductId() == productDetail.getProductId()) {
                position = i;
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.dialog_select_quantity, null);
        ListView listView = (ListView) dialogLayout.findViewById(R.id.list_quantity);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // The list is half the screen height, for example 960 pixels on a 1920-pixel-high screen.
        layoutParams.height = (deviceHeight / 2);
        listView.setLayoutParams(layoutParams);

        listView.setAdapter(new ProductDesQuantityListAdapter(this, position, productDetail, this));

        builder.setView(dialogLayout);
        builder.setCancelable(true);

        // The dialog is kept in the field so dismissQuantityDialog can close it later; its window
        // background is made transparent before it is shown.
        alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Shows the sold-out notice; the OK listener does nothing itself.
     */
    private void showDialogAlreadySold() {
        SnackBar snackbar = new SnackBar(
                this
                , getString(R.string.already_sold)
                , getString(R.string.ok)
                , new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The dismiss timer is in milliseconds, so the notice stays up for up to 20 seconds.
        snackbar.setDismissTimer(20000);
        snackbar.show();
    }

    /**
     * Requires openQuantityDialog to have run at least once, since alertDialog is only assigned
     * there; it closes the dialog only while it is showing.
     */
    public void dismissQuantityDialog() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Closes this screen when either local broadcast action arrives, so a store-wide clear also
     * removes an open product page.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("clear_estore") || action.equals("clear_estore_product")) {
                finish();
            }
        }
    };

    /**
     * Pauses the web view, as onPause also does, so its content stops while the screen is not
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (product_description_text_view != null)
            product_description_text_view.onPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (product_description_text_view != null)
            product_description_text_view.onPause();
    }


    /**
     * Opens the URL through a chooser titled "Open with..."; the new-task flag lets the chosen app
     * start in its own task.
     */
    public void showPdf(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        Intent chooser = Intent.createChooser(intent, "Open with...");
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }

    private ArrayList<ZoomImageModel> productImagesArrayList;

    /**
     * Builds the request parameters from the product id turned into a string and asks for the
     * image list, with the shared progress dialog shown during the call.
     */
    private void getProductImages() {
        productImagesArrayList = new ArrayList<>();
        HashMap<String, String> productImageHashMap = ApiParameters.getEstoreProductImageMap(this, productDetail.getProductId() + "");
        ApiClient.ModuleManagement.getEstoreProductImageList(this, genericProgressDialog, productImageHashMap, this);
    }

    /**
     * Image list callback: hides the progress indicator, then fills the pager and sets up the page
     * indicator. A null or wrongly typed result, or any exception while building the pager, shows
     * the error dialog.
     */
    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (object != null && object instanceof EstoreImageListModel) {
            try {
                productImagesArrayList = ((EstoreImageListModel) object).getInfo();

                // The static CONTENT array of the shared adapter class is resized to the image
                // count and filled with empty strings before the adapter is created, so it is
                // rewritten on each load; for three images it holds three empty strings.
                CarFragmentAdapter.CONTENT = new String[productImagesArrayList.size()];
                for (int i = 0; i < CarFragmentAdapter.CONTENT.length; i++)
                    CarFragmentAdapter.CONTENT[i] = "";

                CarFragmentAdapter adapter = new CarFragmentAdapter(getSupportFragmentManager(), productImagesArrayList);

                mPager.setAdapter(adapter);
                CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
                indicator.setViewPager(mPager);
                // A single image hides the dot indicator; with zero or two or more images it stays
                // visible.
                if (productImagesArrayList.size() == 1)
                    indicator.setVisibility(View.GONE);
                indicator.setFillColor(0x90006699);
                indicator.setStrokeColor(0x88000000);
                indicator.setUnselectedColor(Color.WHITE);
            } catch (Exception ex) {
                ApiClient.showErrorDialog(this);
            }

        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    /**
     * Hides the progress indicator and shows the error dialog; the pager keeps no adapter.
     */
    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * Applies a selection from the picker: sets the grand total from the price, finds the matching
     * cart entry, logs an analytics event, then either posts the item to the server (signed-in
     * user) or adds it to the local table and list (guest, no match). When a matching entry
     * exists, its quantity is also updated locally and in the table.
     */
    @Override
    public void onCartButtonClicked(EstoreProductModel productDetail) {
        int position = -1;
        boolean is_exist = false;

        try {
            // Utility.parseDecimal throws ParseException for a price it cannot read; the catch
            // below then skips the whole search, so position stays -1 and the item is handled as
            // new.
            productDetail.setGrandTotal(Utility.parseDecimal(productDetail.getPrice()));

            for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
                if (CreateAppApplication.selected_cart_list.get(i).getProductId() == productDetail.getProductId()) {
                    // A product with at least one attribute matches only when the variant ids are
                    // equal, for example cart entry 7/"a" against selection 7/"b" leaves position
                    // at -1. The search stops at the first entry with the same id either way.
                    if ((productDetail.getAttribute().size() >= 1)) {
                        // Compares against the cart entry's variant id, which may be null.
                        if (TextUtils.equals(CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID(), productDetail.getSelectedVariantID())) {
                            // Variant match.
                            position = i;
                        }
                        break;
                    } else {
                        // product found
                        position = i;
                        break;
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Compares against the activity's static product rather than the parameter, and the result
        // is only written to the log.
        for (EstoreProductModel itemrecord : CreateAppApplication.selected_cart_list) {

            if (itemrecord.getProductId() == ProductDescriptionActivity.productDetail.getProductId()) {
                String selectedVariantID = null;
                if (itemrecord.getSelectedVariantID() != null) {
                    selectedVariantID = itemrecord.getSelectedVariantID();
                    Log.i("selectedVariant", "=" + selectedVariantID);
                    if (itemrecord.getSelectedVariantID().equalsIgnoreCase(ProductDescriptionActivity.productDetail.getSelectedVariantID())) {
                        is_exist = true;
                    }
                }
                break;
            }
        }
        Log.i("firstTimeAdd", "is_exist==" + is_exist);

        // Records an add-to-cart analytics event with the product name, app name, price and
        // current date for every selection, new or updated.
        MixPanelAnalytics.submitEStoreATCData(productDetail.getProductName()
                , getString(R.string.app_name)
                , productDetail.getPrice()
                , MixPanelAnalytics.getCurrentDate()
                , true, null);

        try {

            // The grand total is the price, as set before the cart search.
            productDetail.setGrandTotal(Utility.parseDecimal(productDetail.getPrice()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A non-empty app user id means the cart lives on the server; this branch runs whatever
        // position the search found.
        if (!TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {

            //serverside database add cart items
            AddCartRequest requestObject = new AddCartRequest();

            // Item is an inner class of AddCartRequest, so it is created through the request
            // instance; numeric fields are sent as strings through String.valueOf.
            AddCartRequest.Item itemObject = requestObject.new Item();
            itemObject.setProductName(productDetail.getProductName());
            itemObject.setPrice(productDetail.getPrice());
            itemObject.setTotalQuantity(productDetail.getTotalQuantity());
            itemObject.setAvailableQuantity(String.valueOf(productDetail.getAvailableQuantity()));
            itemObject.setCustomerGroupDiscount(productDetail.getCutomerGroupDiscount());
            itemObject.setDeliveryCharges(String.valueOf(productDetail.getDeliveryCharges()));
            itemObject.setDescription(productDetail.getDescription());
            itemObject.setExpressDeliveryCharges(String.valueOf(productDetail.getDeliveryCharges()));
            itemObject.setProductCategory(productDetail.getProductCategory());
            itemObject.setProductId(String.valueOf(productDetail.getProductId()));
            itemObject.setProductImage(productDetail.getProductImage());
            itemObject.setWeight(productDetail.getWeight());
            itemObject.setSoldQuantity(productDetail.getSoldQuantity());
            itemObject.setSortOrder(productDetail.getSortOrder());
            itemObject.setSelectedQuantity(String.valueOf(productDetail.getSelectedQuantity()));
            itemObject.setSelectedVariantID(productDetail.getSelectedVariantID());
            itemObject.setVariantType(productDetail.getVariantType());

            requestObject.setApplicationId(ApiParameters.getAppId(this));
            requestObject.setAppUserId(ApiParameters.getAppUserId(this));
            requestObject.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(this));
            // The relation id comes from static shared state, not from this product.
            requestObject.setRelationId(GlobalSingleton.currentlyRelationId);
            requestObject.setItem(itemObject);
            // The server result decides whether the product is appended to the in-memory list; see
            // callAddToCartApi.
            callAddToCartApi(requestObject, productDetail);

        } else if (position == -1) {

            // A guest's new item is stored in the local table and appended to the shared list,
            // which the badge then counts.
            CartItemTable cartItemTable = new CartItemTable();
            cartItemTable.insertData(productDetail);
            CreateAppApplication.selected_cart_list.add(productDetail);

            setBadgeIcon();
            Log.i("firstTimeAdd", "==" + productDetail);
            Log.i("firstTimeAdd", "==" + CreateAppApplication.selected_cart_list.size());

        }

        // Runs for signed-in users and guests alike: an existing entry gets the new selected
        // quantity by position, and its local table row is rewritten by product id.
        if (position != -1) {
            Log.i("firstTimeAdd", "Updating Content==" + productDetail);
            Toast.makeText(this, "Cart Updated Successfully..", Toast.LENGTH_LONG).show();
            EstoreUtils.setItemQuantity(position, productDetail.getSelectedQuantity());

            CartItemTable cartItemTable = new CartItemTable();
            int productId = CreateAppApplication.selected_cart_list.get(position).getProductId();
            cartItemTable.updateData(CreateAppApplication.selected_cart_list.get(position), productId);
        }
    }

    /**
     * Holds the last link passed to shouldOverrideUrlLoading, so onRequestPermissionsResult can
     * dial the number once the call permission is granted.
     */
    private String url;


    /**
     * Keeps links from the description out of the web view itself and sends each one to an outside
     * app chosen by its scheme.
     */
    public class WebViewClient extends android.webkit.WebViewClient {


        /**
         * Always returns true, so the web view never loads the link itself. "tel:" dials after the
         * permission check, "mailto:" opens a mail app, "ftp:" goes to the first installed
         * browser, and anything else opens a custom tab.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            boolean override = true;
            ProductDescriptionActivity.this.url = url;
            if (url.startsWith("tel:")) {
                // When the permission is missing, checkPermissions starts a request and returns
                // false; dialing then happens in onRequestPermissionsResult using the stored url.
                if (checkPermissions()) {
                    callNumber(url);
                }
            } else if (url.startsWith("mailto:")) {
                openEmail(url);
            } else if (url.startsWith("ftp:")) {
                openView(url);
            } else {
                try {
                    openWebChromeTab(url);
                } catch (ActivityNotFoundException activityNotFound) {
                    Toast.makeText(ProductDescriptionActivity.this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                }
            }
            return override;
        }

        /**
         * Records the start URL in starturl and skips the base class call for "tel:" and "mailto:"
         * pages.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

            starturl = url;

            if (!url.startsWith("tel:") && !url.startsWith("mailto:")) {
                super.onPageStarted(webView, url, bitmap);
            }

        }

        @Override
        public void onPageFinished(WebView aView, String aUrl) {
            super.onPageFinished(aView, aUrl);
        }
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    private void callNumber(String url) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the next
     * line means it is installed.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Tries a fixed list of four browser packages in order and sends the URL to the launch intent
     * of the first one installed; when none is installed a toast is shown.
     */
    private void openView(String url) {
        if (appInstalledOrNot("com.android.chrome")) {
            Intent intent = new Intent((getPackageManager()).getLaunchIntentForPackage("com.android.chrome"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (appInstalledOrNot("org.mozilla.firefox")) {
            Intent intent = new Intent((getPackageManager()).getLaunchIntentForPackage("org.mozilla.firefox"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (appInstalledOrNot("com.UCMobile.intl")) {
            Intent intent = new Intent((getPackageManager()).getLaunchIntentForPackage("com.UCMobile.intl"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (appInstalledOrNot("com.opera.mini.native")) {
            Intent intent = new Intent((getPackageManager()).getLaunchIntentForPackage("com.opera.mini.native"));
            intent.setData(Uri.parse(url));
            startActivity(intent);

        } else {
            Toast.makeText(this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true only when every listed permission is already granted; otherwise it requests the
     * missing ones with request code 100 and returns false so the caller waits for the result.
     */
    public boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * The only permission checked is CALL_PHONE, used for "tel:" links.
     */
    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE
    };
    static final private int REQUEST_ID_MULTIPLE_PERMISSIONS = 100;

    /**
     * Hands "mailto:" links to whichever app handles ACTION_VIEW for that URI.
     */
    private void openEmail(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * For request code 100, dials the stored url unless some result is PERMISSION_DENIED; an empty
     * results array leaves granted true, so the number is dialed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                boolean granted = true;

                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    callNumber(url);
                }

                break;
            }
        }
    }

    /**
     * Opens the link in a custom tab tinted with the app's configured tab color; the fallback
     * opens a plain ACTION_VIEW intent when the helper uses it.
     */
    private void openWebChromeTab(String url) {

        CustomTabActivityHelper.openCustomTab(this, globalSingleton.getAppConfigModel().getTabColorCode(), Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });

    }

}
