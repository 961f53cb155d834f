/*
 * Shows the shopping cart as a checkout list and places the order on the server, then sends the
 * user on to the next payment screen. onCreate reads the delivery and payment choices from the
 * intent, builds a header/items/footer list over the shared cart, works out totals and asks the
 * server for the merchant payment account. The next button runs a check for the chosen payment
 * mode, then verifyDataApi posts the cart. The verify response updates the shared cart and static
 * store settings, checks availability and stock, and leads to getProductDetail and
 * callOrderInfoApi. Cart and settings state are shared through
 * CreateAppApplication.selected_cart_list and static fields of EstoreCategoryListActivity and
 * ShoppingCartActivity, so the list and footer read values that onSuccess may overwrite.
 */
package com.seltetix.create.app.v2.estore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.EstorePaymentDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.DividerItemDecoration;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is the callback for both the merchant account request and the verify-items request.
 * onSuccess tells the two apart by the runtime type of the response object, while the place-order
 * request uses its own anonymous callback.
 */
public class CheckoutActivityOrderDetail extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private String products_ids, product_quantities,
            product_names, product_shippings;
    /**
     * These start as empty strings so the TextUtils.isEmpty checks in clickListner fail until the
     * merchant account response fills them; onSuccess overwrites each one only with a non-null
     * value.
     */
    private String merchant_2c2p_id = "", merchant_2c2p_secret = "", merchantEghlId = "", merchantEghlPassword = "", countryCode = "";
    /**
     * Assigned by FooterViewHolder when the footer row is first created, so it is null before the
     * list has laid out its last row; getWeightShipping checks for that.
     */
    TextView checkout_grand_total_text_view;
    private String product_prices;
    /**
     * Filled from the place-order response before any follow-up screen starts; it goes into the
     * extras of the next activity and into the path built by launchPayPalWeb.
     */
    private String order_id;
    private TextView cod_remark_text;
    private TextView cod_remarks;

    /**
     * Shared formatter from EstoreUtils, used for the footer discount line and by
     * getWeightShipping; item rows and the rest of the footer build their own US-locale formatters
     * instead.
     */
    private DecimalFormat formatter;
    private LinearLayout weightLL;
    private TextView weightTV, handlingTV, taxTV, subTotalTV;
    private TextView weightTitleTV, handlingTitleTV, taxTitleTV, subTotalTitleTV;
    private TextView discountTextView;
    private LinearLayout discountLayout;
    private TextView discountLabel;
    private TextView grandTotalLabel;
    private RecyclerView recyclerView;
    /**
     * Null until a successful merchant account response arrives; mode 1 cannot proceed while it is
     * empty, and launchPayPalWeb puts it into the payment path.
     */
    private String paypal_business_id ;
    TextView settingTypeTV;
    TextView shippingFree;
    View freeShippingView;
    TextView getFreeShippingText;
    String address;
    /**
     * Set to "yes" in onCreate and sent unchanged as the order's is-delivered flag.
     */
    String Isdelivery ;
    /**
     * Payment mode from the intent, 0 when absent. The same value picks the button label, the
     * pre-check in clickListner, the method string in getProductDetail and the screen opened after
     * the order is placed.
     */
    int paymentMode = 0;
    String deliveryType = "";
    /**
     * Chooses EstoreUtils.EXPRESS or STANDARD for the totals and makes item rows prefer each
     * product's express delivery charge.
     */
    private boolean isExpress = false;
    /**
     * Sum of product delivery charges for the chosen mode; the footer shows it as the delivery
     * amount for shipping type 1.
     */
    private double shippingCharges = 0.0;
    /**
     * Set by FooterViewHolder from the shipping type; it stays 0 until then, so a grand total
     * worked out before the footer exists leaves it out.
     */
    private double handlingFee = 0.0;
    /**
     * Comes from the intent; FooterViewHolder sets it to 0 for shipping type 3 with free shipping
     * once the threshold is reached, which removes it from the grand total.
     */
    private double weightPrice = 0.0;
    private TextView deliveryTV, deliveryTitleTV;
    /**
     * Cart total for the current mode. Every grand total shown or passed on is total + weightPrice
     * + handlingFee, for example 50.00 + 5.00 + 2.00 = 57.00.
     */
    double total = 0.0;
    /**
     * Both objects are replaced in onCreate by the intent's serializable extras, which are null
     * when the extra is absent; getProductDetail copies their fields into the order request.
     */
    PaymentDeliveryInformationModel shippingInformation = new PaymentDeliveryInformationModel();
    PaymentDeliveryInformationModel billingInformation = new PaymentDeliveryInformationModel();
    String remarkMsg = "";
    /**
     * Holds the variants of the latest order request; the same list object is handed to the
     * request model through setVariants.
     */
    ArrayList<OrderInfoRequestModel.SelectedVariant> productList = new ArrayList<>();

    /**
     * Set only by the verify-items response. getCheckoutStatus, updateDataFromServer,
     * getQuantityCheckoutStatus and the bank transfer route all read it, so they may only run
     * after that response has arrived.
     */
    private EstoreVerifyItemsModel verifiedDataModel;

    /**
     * Reads the checkout choices, builds the list, works out totals and starts the merchant
     * account request. The finished grand total depends on the footer row, which sets handlingFee
     * and may zero weightPrice when it is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout passed here holds the recycler view, ad containers and next button that the
        // lookups below expect to find.
        setActionBar(false, R.layout.activity_checkout_order_detail, getString(R.string.check_out));

        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        isExpress = intent.getBooleanExtra("isExpress", false);
        // Fixed value; no extra from the intent changes it.
        Isdelivery = "yes";
        weightPrice = intent.getDoubleExtra("weightPrice", 0.0);
        deliveryType = intent.getStringExtra("deliveryType");
        paymentMode = intent.getIntExtra("paymentMode", 0);
        // The casts assume the extras were stored as PaymentDeliveryInformationModel; any other
        // Serializable type makes the cast throw ClassCastException.
        shippingInformation = (PaymentDeliveryInformationModel) intent.getSerializableExtra("shippingInformation");
        billingInformation = (PaymentDeliveryInformationModel) intent.getSerializableExtra("billingInformation");
        remarkMsg = intent.getStringExtra("remarkMsg");

        // Sets up the banner ads and the keyboard mode before the list and button are wired.
        doFunctioningWhenPermissionGranted();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The list wraps the cart in one blank model at each end, so position 0 is the header and
        // the last position the footer. For a cart of 3 items the list has 5 entries and cart item
        // i sits at position i + 1.
        ArrayList<EstoreProductModel> complexItemList = new ArrayList<>();
        complexItemList.add(new EstoreProductModel());
        // The entries are the same objects as in the shared cart, so field updates made by
        // updateDataFromServer show after notifyDataSetChanged, but the number of entries is fixed
        // here.
        complexItemList.addAll(CreateAppApplication.selected_cart_list);
        complexItemList.add(new EstoreProductModel());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        recyclerView.setAdapter(new ComplexRecyclerViewAdapter(complexItemList));
        // Express and standard checkout read the cart total and delivery total with different mode
        // arguments, EXPRESS and STANDARD. These values feed the footer's grand total and the
        // per-item shipping display.
        if (!isExpress) {
            total = EstoreUtils.getCartTotal(EstoreUtils.STANDARD);
            shippingCharges = EstoreUtils.getProductDeliveryTotal(EstoreUtils.STANDARD);
        } else {
            total = EstoreUtils.getCartTotal(EstoreUtils.EXPRESS);
            shippingCharges = EstoreUtils.getProductDeliveryTotal(EstoreUtils.EXPRESS);
        }
        // The formatter must be set before the adapter binds the footer, because FooterViewHolder uses
        // it for the discount line.
        formatter = EstoreUtils.getDecimalFormatter();

        // Asynchronous; the account details arrive later in onSuccess as an
        // EstorePaymentDetailModel, so the button checks that need them fail if tapped before
        // then.
        getMerchantBusinessAccount();
        // This usually does nothing here, because the totals views are only assigned once
        // FooterViewHolder is created during layout. The null check in getWeightShipping covers that
        // case.
        getWeightShipping();
        // Runs last so the button is styled only after the layout and the payment mode are known.
        clickListner();
    }

    /**
     * Styles the next button from the app config colours and decides what a tap does. Modes 0, 4,
     * 5 and 6 verify the cart straight away; mode 1 needs the business id and mode 3 needs both
     * merchant id and password, or a non-cancelable dialog shows instead. Any other value, such as
     * 2, makes the tap do nothing.
     */
    private void clickListner() {
        Button nextButton = findViewById(R.id.bt_next);
        // Mode 5 is labelled as a proceed step, since it continues to the bank transfer screen;
        // every other mode uses the submit label.
        if (paymentMode == 5) {
            nextButton.setText(R.string.proceed);
        } else {
            nextButton.setText(getString(R.string.label_submit_order));
        }
        // Color.parseColor throws IllegalArgumentException if a configured colour string is not a
        // valid colour, so these config values must be well formed.
        nextButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        shape.setCornerRadius(3);
        shape.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        nextButton.setBackground(shape);
        nextButton.setTypeface(TypefaceUtil.getTypeFace());
        // The text size in pixels is fitted by ViewUtility.determineTextSize to a fraction of
        // deviceHeight, matching the sizing used throughout the list rows.
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(nextButton.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentMode == 1) {
                    // paypal_business_id is filled only by a successful merchant account response,
                    // so a tap before it arrives shows the error dialog rather than verifying.
                    if (!TextUtils.isEmpty(paypal_business_id)) {
                        verifyDataApi();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("message", getString(R.string.paypal_error));
                        bundle.putBoolean("cancelable", false);
                        GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
                    }
                } else if (paymentMode == 5) {
                    verifyDataApi();
                } else if (paymentMode == 0) {
                    verifyDataApi();
                }  else if (paymentMode == 6) {
                    verifyDataApi();
                } else if (paymentMode == 4) {
                    verifyDataApi();
                } else if (paymentMode == 3) {
                    // Both credentials must be non-empty; they keep their empty defaults when the
                    // response left them null.
                    if (!TextUtils.isEmpty(merchantEghlId) && !TextUtils.isEmpty(merchantEghlPassword)) {
                        verifyDataApi();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("message", getString(R.string.payment_eghl_error));
                        bundle.putBoolean("cancelable", false);
                        GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
                    }
                }
            }
        });
    }

    /**
     * Writes the delivery line from weightPrice and the grand total from total + weightPrice +
     * handlingFee. For IDR the values are cast to int, which drops the fraction, so 12500.75 shows
     * as 12500.
     */
    private void getWeightShipping() {
        // The footer views are null until FooterViewHolder has been created, so before that this method
        // changes nothing.
        if (deliveryTV != null && checkout_grand_total_text_view != null) {
            // Any other non-null currency uses the shared formatter; IDR and a null currency both
            // take the whole-number branch.
            if (globalSingleton.getCurrency() != null && !globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " +
                        formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
                checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " +
                        formatter.format(total + weightPrice + handlingFee), TextView.BufferType.SPANNABLE);
            } else {
                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " +
                        (int) weightPrice, TextView.BufferType.SPANNABLE);
                checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " +
                        (int) (total + weightPrice + handlingFee), TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Shows a banner ad when the configured ad service is "1" or "3", then lets Utility show or
     * hide the third banner on its own. getAdService() must not be null here, since equals is
     * called on it.
     */
    private void doFunctioningWhenPermissionGranted() {
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerInActivity(globalSingleton, ((Banner) findViewById(R.id.startAppBanner)));
        // With SOFT_INPUT_ADJUST_PAN the window pans to keep the focused view visible when the
        // keyboard opens, rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Builds the merchant account parameters and sends the request with this activity as callback
     * and the shared progress dialog, so the reply lands in onSuccess.
     */
    private void getMerchantBusinessAccount() {
        final HashMap<String, String> map = ApiParameters.getMerchantAccountMap(this);
        ApiClient.ModuleManagement.getMerchantBusinessAccount(this, genericProgressDialog, map, this);

    }

    /**
     * Handles the merchant account reply and the verify-items reply. The first stores payment
     * credentials; the second refreshes store settings and the cart, checks them and leads on to
     * placing the order. Null or any other response type shows the error dialog.
     */
    @Override
    public void onSuccess(Object response) {
        // Hidden first so the progress indicator clears on every path, including the error paths
        // below.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof EstorePaymentDetailModel) {
            try {
                EstorePaymentDetailModel model = (EstorePaymentDetailModel) response;
                // Only status "1" updates the credentials; any other status leaves them at their
                // current values with no message. A null status throws inside the try and shows
                // the error dialog.
                if (model.getStatus().equalsIgnoreCase("1")) {
                    // Unlike the fields below, the business id is assigned even when the response
                    // holds null, which keeps mode 1 blocked.
                    paypal_business_id =  model.getInfo().getPaypalBusinessId();
                    if (model.getInfo().getMerchant2C2PId() != null)
                        merchant_2c2p_id = model.getInfo().getMerchant2C2PId();

                    if (model.getInfo().getMerchant2C2PSecret() != null)
                        merchant_2c2p_secret = model.getInfo().getMerchant2C2PSecret();

                    if (model.getInfo().getEghlMerchantId() != null)
                        merchantEghlId = model.getInfo().getEghlMerchantId();

                    if (model.getInfo().getEghlMerchantPassword() != null)
                        merchantEghlPassword = model.getInfo().getEghlMerchantPassword();
                }

            } catch (Exception e) {
                ApiClient.showErrorDialog(this);
            }
        } else if (response != null && response instanceof EstoreVerifyItemsModel) {
            // Kept in a field because the checks, the bank transfer route and updateDataFromServer
            // all read it after this method.
            verifiedDataModel = (EstoreVerifyItemsModel) response;

            // Server settings go into static fields of other activities, so they outlive this
            // screen and are what the item rows and footer read when they bind.
            if (verifiedDataModel.getEstoreSettings().getShippingType() != null)
                EstoreCategoryListActivity.SHIPPING_TYPE = verifiedDataModel.getEstoreSettings().getShippingType();
            else
                EstoreCategoryListActivity.SHIPPING_TYPE = 0;

            if (verifiedDataModel.getEstoreSettings().getPaymentMethod() != null)
                ShoppingCartActivity.PAYMENT_METHOD = verifiedDataModel.getEstoreSettings().getPaymentMethod();
            else {
                // When the server sends no payment method, a default object is built with
                // setIsPaypal("1") and the COD and third flags set to "0".
                ShoppingCartActivity.PAYMENT_METHOD = verifiedDataModel.new PaymentMethod();
                ShoppingCartActivity.PAYMENT_METHOD.setIsPaypal("1");
                ShoppingCartActivity.PAYMENT_METHOD.setIsCOD("0");
                ShoppingCartActivity.PAYMENT_METHOD.setIsEGHL("0");
            }

            // parseDecimal can throw ParseException; then only the stack trace is printed and
            // SHIPPING_PRICE keeps whatever value it held before.
            if (verifiedDataModel.getEstoreSettings().getShippingPrice() != null) {
                try {
                    EstoreCategoryListActivity.SHIPPING_PRICE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getShippingPrice());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                EstoreCategoryListActivity.SHIPPING_PRICE = 0;
            }

            // Integer.parseInt here is not inside a try, so a non-numeric value throws
            // NumberFormatException out of onSuccess.
            if (verifiedDataModel.getEstoreSettings().getIsFree() != null)
                EstoreCategoryListActivity.IS_FREE = Integer.parseInt(verifiedDataModel.getEstoreSettings().getIsFree());
            else
                EstoreCategoryListActivity.IS_FREE = 0;


            // Same handling as the shipping price: a parse failure leaves the previous
            // MINIMUM_CART_VALUE in place.
            if (verifiedDataModel.getEstoreSettings().getMinimumCartValue() != null) {
                try {
                    EstoreCategoryListActivity.MINIMUM_CART_VALUE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getMinimumCartValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                EstoreCategoryListActivity.MINIMUM_CART_VALUE = 0;
            }

            // Double.parseDouble is also outside a try, so a non-numeric percentage throws
            // NumberFormatException out of onSuccess.
            if (verifiedDataModel.getEstoreSettings().getGstPercentage() != null)
                EstoreCategoryListActivity.TAX_PERCENTAGE = Double.parseDouble(verifiedDataModel.getEstoreSettings().getGstPercentage());
            else
                EstoreCategoryListActivity.TAX_PERCENTAGE = 0.0;

            // The currency set here is read by every price line, so rows bound after this use the
            // server's currency.
            GlobalSingleton.getInstance().setCurrency(verifiedDataModel.getCurrency());

            // The cart is brought in line with the server before the availability and quantity
            // checks. The order request, built later, sends the server's variant ids. The totals
            // and the list are worked out again from the updated cart.
            updateDataFromServer();
            // Uses the same EXPRESS or STANDARD choice as onCreate, so the refreshed totals follow
            // the updated prices and delivery charges.
            total = EstoreUtils.getCartTotal(isExpress ? EstoreUtils.EXPRESS : EstoreUtils.STANDARD);
            shippingCharges = EstoreUtils.getProductDeliveryTotal(isExpress ? EstoreUtils.EXPRESS : EstoreUtils.STANDARD);
            // Rebinds the header and item rows from the updated cart.
            recyclerView.getAdapter().notifyDataSetChanged();

            // Both checks must pass; if either fails the user sees the unavailable dialog and the
            // activity finishes.
            if (getCheckoutStatus() && getQuantityCheckoutStatus()) {

                // When this is false the user is asked to confirm before checkout; the negative
                // button only closes the dialog and leaves the order unsent.
                if (getPricesChangedStatus()) {
                    checkout();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.prices_changed));
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            checkout();
                        }
                    });
                    // Not cancelable, so the user must pick yes or no; back or an outside tap
                    // cannot dismiss it.
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } else {
                // Shown when any product is unavailable or short of stock; OK closes this activity
                // so the user returns to the previous screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.products_not_available);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    /**
     * Used for both the merchant account and verify-items requests; either failure shows the same
     * error dialog.
     */
    @Override
    public void onError(RestError mError) {
        ApiClient.showErrorDialog(this);
    }

    /**
     * Placing the order is the single step of checkout; both onSuccess and the confirm dialog call
     * it.
     */
    private void checkout() {
        getProductDetail();
    }


    /**
     * Returns true only when the info list has at least one entry and every entry is available;
     * the loop stops at the first unavailable one. An empty list leaves the flag false, so
     * checkout does not go ahead.
     */
    private boolean getCheckoutStatus() {
        boolean allAreAvailable = false;
        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
            if (verifiedDataModel.getInfo().get(i).getAvailable()) {
                allAreAvailable = true;
            } else {
                allAreAvailable = false;
                break;
            }
        }
        return allAreAvailable;
    }

    /**
     * Matches each cart item to the verify entries by product id and copies server values onto
     * matching items. Only available entries are copied; if several available entries share an id,
     * the last one wins. With n cart items and m entries this makes n × m comparisons, and
     * Integer.parseInt throws NumberFormatException on a non-numeric product id.
     */
    private void updateDataFromServer() {
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            for (int j = 0; j < verifiedDataModel.getInfo().size(); j++) {
                if (CreateAppApplication.selected_cart_list.get(i).getProductId() == Integer.parseInt(verifiedDataModel.getInfo().get(j).getProductId()) &&
                        verifiedDataModel.getInfo().get(j).getAvailable()) {
                    // The variant id is replaced only when the server sent a detail with a
                    // non-null variant id; otherwise the item keeps its own.
                    if (verifiedDataModel.getInfo().get(j).getDetail() != null && verifiedDataModel.getInfo().get(j).getDetail().getProduct_variant_id() != null)
                        CreateAppApplication.selected_cart_list.get(i).setSelectedVariantID(verifiedDataModel.getInfo().get(j).getDetail().getProduct_variant_id());

                    CreateAppApplication.selected_cart_list.get(i).setDeliveryCharges(verifiedDataModel.getInfo().get(j).getDeliveryCharges());
                    CreateAppApplication.selected_cart_list.get(i).setAvailableQuantity(verifiedDataModel.getInfo().get(j).getAvailableQuantity());
                    CreateAppApplication.selected_cart_list.get(i).setDescription(verifiedDataModel.getInfo().get(j).getDescription());
                    CreateAppApplication.selected_cart_list.get(i).setExpressDeliveryCharges(verifiedDataModel.getInfo().get(j).getExpressDeliveryCharges());
                    CreateAppApplication.selected_cart_list.get(i).setIsNotAvailable(!verifiedDataModel.getInfo().get(j).getAvailable());
                    CreateAppApplication.selected_cart_list.get(i).setPrice(verifiedDataModel.getInfo().get(j).getPrice());
                    CreateAppApplication.selected_cart_list.get(i).setCutomerGroupDiscount(verifiedDataModel.getInfo().get(j).getCutomerGroupDiscount());
                    CreateAppApplication.selected_cart_list.get(i).setProductImage(verifiedDataModel.getInfo().get(j).getProductImage());
                    CreateAppApplication.selected_cart_list.get(i).setProductCategory(verifiedDataModel.getInfo().get(j).getProductCategory());
                    CreateAppApplication.selected_cart_list.get(i).setProductName(verifiedDataModel.getInfo().get(j).getProductName());

                }
            }
        }

    }

    /**
     * Returns false at the first cart item whose product id matches an entry and whose selected
     * quantity is above that entry's available quantity. For example, available "2" with 3
     * selected fails, while available "5" with 3 selected passes. The flag turns true after any
     * pair is compared, so it is true only when both lists are non-empty and no item is over.
     */
    private boolean getQuantityCheckoutStatus() {
        ArrayList<EstoreProductModel> selected_cart_list = CreateAppApplication.selected_cart_list;
        boolean allItemsHaveSameQuantity = false;
        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
            EstoreVerifyItemsModel.Info info = verifiedDataModel.getInfo().get(i);
            for (int j = 0; j < selected_cart_list.size(); j++) {
                if (selected_cart_list.get(j)
                        .getProductId() == Integer.parseInt(info.getProductId())
                        && Integer.parseInt(info
                        .getAvailableQuantity()) < selected_cart_list.get(j)
                        .getSelectedQuantity()) {
                    // Stops at the first shortage; the items after it are not checked.
                    return false;
                }
                allItemsHaveSameQuantity = true;
            }
        }
        return allItemsHaveSameQuantity;
    }

    /**
     * Builds the place-order request from the shared cart, the shipping and billing details from
     * the intent, app and user ids, device id, discount, coupon and the method string for the
     * payment mode, then submits it.
     */
    private void getProductDetail() {
        OrderInfoRequestModel orderInfoDataModel = new OrderInfoRequestModel();
        OrderInfoRequestModel.BillingDetail billingDetail = orderInfoDataModel.getBillingInstance();
        OrderInfoRequestModel.ShippingDetail shippingDetail = orderInfoDataModel.getShippingInstance();

        // Entries are appended to the productList field, emptied first so that a second checkout
        // in the same activity does not send the earlier items again.
        productList.clear();
        ArrayList<EstoreProductModel> selected_cart_list = CreateAppApplication.selected_cart_list;

        for (int i = 0; i < selected_cart_list.size(); i++) {
            // Each cart item becomes one variant with product id, variant id and quantity as
            // strings; a null variant id is sent as an empty string. For example product 12 with
            // no variant and quantity 2 gives ("12", "", "2").
            if(selected_cart_list.get(i).getSelectedVariantID() != null) {

                try {

                    OrderInfoRequestModel.SelectedVariant variant = new OrderInfoRequestModel.SelectedVariant();

                    variant.setProduct_id(String.valueOf(selected_cart_list.get(i)
                            .getProductId()));
                    variant.setProduct_variant_id(selected_cart_list.get(i).getSelectedVariantID());
                    variant.setQuantity(String.valueOf(selected_cart_list.get(i).getSelectedQuantity()));
                    productList.add(variant);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }else {
                OrderInfoRequestModel.SelectedVariant variant = new OrderInfoRequestModel.SelectedVariant();
                variant.setProduct_id(String.valueOf(selected_cart_list.get(i)
                        .getProductId()));
                variant.setProduct_variant_id("");
                variant.setQuantity(String.valueOf(selected_cart_list.get(i).getSelectedQuantity()));
                productList.add(variant);
            }
            // The same list is set again on each pass, so after the loop it holds every item; with
            // an empty cart setVariants is never called.
            orderInfoDataModel.setVariants(productList);
        }

        shippingDetail.setUsername(shippingInformation.getName());
        shippingDetail.setEmail(shippingInformation.getEmail());
        shippingDetail.setContactNumber(shippingInformation.getPhone());
        shippingDetail.setCountryCode(shippingInformation.getCountryCode());
        shippingDetail.setAddress(shippingInformation.getAdress());
        shippingDetail.setCity(shippingInformation.getCity());
        shippingDetail.setZipCode(shippingInformation.getZipcode());

        billingDetail.setUsername(billingInformation.getName());
        billingDetail.setEmail(billingInformation.getEmail());
        billingDetail.setContactNumber(billingInformation.getPhone());
        billingDetail.setCountryCode(billingInformation.getCountryCode());
        billingDetail.setCity(billingInformation.getCity());
        billingDetail.setZipCode(billingInformation.getZipcode());
        billingDetail.setAddress(shippingInformation.getAdress());

        orderInfoDataModel.setShippingDetail(shippingDetail);
        orderInfoDataModel.setBillingDetail(billingDetail);
        orderInfoDataModel.setAppId(ApiParameters.getAppId(this));
        orderInfoDataModel.setAppUserID(ApiParameters.getAppUserId(this));
        orderInfoDataModel.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(this));
        orderInfoDataModel.setDeliveryType(deliveryType);
        // The discount amount is read from EstoreUtils and sent as the decimal string of a number.
        orderInfoDataModel.setDescount(String.valueOf(EstoreUtils.getmDiscountAmount()));
        orderInfoDataModel.setIsDelivered(Isdelivery);
        orderInfoDataModel.setCouponId(EstoreUtils.getCouponId());

        orderInfoDataModel.setProductId(products_ids);
        orderInfoDataModel.setQuantity(product_quantities);
        orderInfoDataModel.setRedeemEmail(sp.getUserEmail());
        orderInfoDataModel.setRelationID(GlobalSingleton.currentlyRelationId);
        orderInfoDataModel.setRemark(remarkMsg);
        orderInfoDataModel.setUsername(shippingInformation.getName());
        // Maps the mode to the method string the server receives; any other mode, such as 2,
        // leaves the payment method unset.
        if (paymentMode == 5) {
            orderInfoDataModel.setPaymentMethod("bank_transfer");
        } else if (paymentMode == 0) {
            orderInfoDataModel.setPaymentMethod("COD");
        }  else if (paymentMode == 4) {
            orderInfoDataModel.setPaymentMethod("Vmoney");
        }  else if (paymentMode == 6) {
            orderInfoDataModel.setPaymentMethod("Stripe");
        } else if (paymentMode == 3) {
            orderInfoDataModel.setPaymentMethod("EGHL");
        } else if (paymentMode == 1) {
            orderInfoDataModel.setPaymentMethod("paypal");
        }

        Map<String, String> orderRequest = new HashMap<>();
        orderRequest.put("product_id", products_ids);
        orderRequest.put("app_user_id", ApiParameters.getAppUserId(this));
        orderRequest.put("redeem_email", sp.getUserEmail());
        orderRequest.put("discount", String.valueOf(EstoreUtils.getmDiscountAmount()));
        orderRequest.put("handling_fee", String.valueOf(EstoreCategoryListActivity.HANDLING_FEE));
        orderRequest.put("remark", remarkMsg);
        orderRequest.put("is_delivered", Isdelivery);
        orderRequest.put("weight_price", String.valueOf(weightPrice));
        orderRequest.put("quantity", product_quantities);
        orderRequest.put("device_id", FoodOrderUtil.getInstance().getDeviceId(this));
        orderRequest.put("total_weight", String.valueOf(EstoreCategoryListActivity.TOTAL_WEIGHT));
        orderRequest.put("application_id", ApiParameters.getAppId(this));
        orderRequest.put("delivery_type", deliveryType);
        orderRequest.put("relation_id", GlobalSingleton.currentlyRelationId);
        orderRequest.put("coupon_id", EstoreUtils.getCouponId());
        callOrderInfoApi(orderInfoDataModel);
    }

    /**
     * Submits the order with an anonymous callback, so its reply does not reach the activity's own
     * onSuccess. On status "1" it records analytics, keeps the order id and routes by mode: 0 to
     * the thank-you screen, 5 to the bank transfer screen, any other mode to the web payment
     * screen. Other statuses show the server's error; exceptions and other reply types show an
     * error dialog that does not finish the activity.
     */
    private void callOrderInfoApi(OrderInfoRequestModel orderInfoRequestModel) {
        ApiClient.ModuleManagement.getEstoreProductOrderInfo(this, genericProgressDialog, orderInfoRequestModel, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (response != null && response instanceof EstoreOrderDetailModel) {
                    try {
                        EstoreOrderDetailModel model = (EstoreOrderDetailModel) response;
                        if (model.getStatus().equalsIgnoreCase("1")) {
                            // The analytics amount is total alone, without weightPrice and
                            // handlingFee.
                            MixPanelAnalytics.submitEStorePlaceOrderData(model.getInfo().getOrderId(), getString(R.string.app_name), String.valueOf(total),
                                    MixPanelAnalytics.getCurrentDate(), true, null);
                            order_id = model.getInfo().getOrderId();
                            if (paymentMode == 0) {//COD
                                Intent intent = new Intent(CheckoutActivityOrderDetail.this, ThankYouActivity.class);
                                intent.putExtra("OrderID", order_id);
                                intent.putExtra("paymentMode", 0);
                                startActivity(intent);
                            } else if (paymentMode == 5) {//Bank Transfer
                                Log.e("e", "==Bank Transfer ");
                                Intent intent = new Intent(CheckoutActivityOrderDetail.this, OpenWebForBankTransfer.class);
                                intent.putExtra("bank_detail", verifiedDataModel.getEstoreSettings().getBankDetail());
                                intent.putExtra("color_code", globalSingleton.getAppConfigModel().getTabColorCode());
                                // The bank transfer screen gets the grand total, total +
                                // weightPrice + handlingFee, as a double extra.
                                intent.putExtra("total", total + weightPrice + handlingFee);
                                intent.putExtra("OrderID", order_id);
                                intent.putExtra("place_order_detail", orderInfoRequestModel);
                                startActivity(intent);
                            } else {
                                // Every mode other than 0 and 5 goes to web payment, and the mode
                                // is passed on so the path names the right method.
                                launchPayPalWeb(paymentMode);
                            }
                        } else {
                            // The dialog shows the reply's error text, while the analytics failure
                            // call receives its message field.
                            String message = model.getError();
                            Bundle bundle = new Bundle();
                            bundle.putString("message", message);
                            bundle.putBoolean("cancelable", false);
                            MixPanelAnalytics.submitEStorePlaceOrderData(null, getString(R.string.app_name), String.valueOf(total),
                                    MixPanelAnalytics.getCurrentDate(), false, model.getMessage());
                            GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
                        }
                    } catch (Exception ex) {
                        Log.e("e", "==Exce" + ex);
                        ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
                    }
                } else {
                    Log.e("e", "==Exce");

                    ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
                }
            }

            @Override
            public void onError(RestError mError) {
                // Hides the progress indicator itself, since the failure may arrive while it is
                // showing.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
            }
        });
    }


    /**
     * Builds a payment path of /key/value pairs: the base address, /order_id/ with the id,
     * /payment_method/ with the mode's name, then the ids that mode needs. For mode 0 and order
     * 123 this gives the base followed by /order_id/123/payment_method/COD/app_user_id/ and the
     * user id. Any mode not listed, including 4, falls into the last branch with both application
     * id and user id.
     */
    private void launchPayPalWeb(int paymentMode) {
        StringBuilder postData = new StringBuilder();
        try {
            postData.append("https://payments.example/payment/create");
            postData.append("/order_id/").append(order_id);

            if (paymentMode == 0) {//COD
                postData.append("/").append("payment_method/").append("COD").append("/app_user_id/" + ApiParameters.getAppUserId(this));
            }  else if (paymentMode == 2) {
                postData.append("/").append("payment_method/").append("2C2P").append("/app_user_id/" + ApiParameters.getAppUserId(this));
            } else if (paymentMode == 3) {
                postData.append("/").append("payment_method/").append("EGHL").append("/app_user_id/" + ApiParameters.getAppUserId(this));
            } else if (paymentMode == 1) {
                postData.append("/").append("payment_method/").append("paypal");
                // Mode 1 also puts the business id into the path, so a null id would be written as
                // the text "null".
                postData.append("/").append("business_id/").append(paypal_business_id).append("/app_user_id/" + ApiParameters.getAppUserId(this));
            } else if (paymentMode == 6) {
                postData.append("/").append("payment_method/").append("Stripe").append("/app_id/" + ApiParameters.getAppId(this));
            } else {
                postData.append("/").append("payment_method/").append("Vmoney");
                postData.append("/application_id/" + ApiParameters.getAppId(this));
                postData.append("/app_user_id/" + ApiParameters.getAppUserId(this));
            }
            // The full path goes to PaypalWebViewActivity as a string extra, and the order id also
            // goes as its own extra.
            Intent intent = new Intent(CheckoutActivityOrderDetail.this, PaypalWebViewActivity.class);
            intent.putExtra("postData", postData.toString());
            intent.putExtra("OrderID", order_id);
            // Started for a result with request code 100; a failure while building the path only
            // prints the stack trace and opens nothing.
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the verify-items request from every cart item: product id, variant id, or an empty
     * string when it is null, and quantity, all as strings. It is sent with this activity as
     * callback, so the reply comes back to onSuccess as an EstoreVerifyItemsModel.
     */
    private void verifyDataApi() {
        AddCartRequest.SendDataToCart sendDataToCart = new AddCartRequest.SendDataToCart();
        ArrayList<AddCartRequest.SendDataToCart.SelectedVariant> selectedVariantList = new ArrayList<>();
        sendDataToCart.setApplication_id(GlobalSingleton.getInstance().getAppConfigModel().getApplicationId());
        sendDataToCart.setUser_id(ApiParameters.getAppUserId(this));
        sendDataToCart.setModule_relation_id(GlobalSingleton.currentlyRelationId);

        ArrayList<EstoreProductModel> selected_cart_list = CreateAppApplication.selected_cart_list;
        for (int i = 0; i < selected_cart_list.size(); i++) {
            if(selected_cart_list.get(i).getSelectedVariantID() != null) {

                try {

                    AddCartRequest.SendDataToCart.SelectedVariant variant = new AddCartRequest.SendDataToCart.SelectedVariant();

                    variant.setProduct_id(String.valueOf(selected_cart_list.get(i)
                            .getProductId()));
                    variant.setProduct_variant_id(selected_cart_list.get(i).getSelectedVariantID());
                    variant.setQuantity(String.valueOf(selected_cart_list.get(i).getSelectedQuantity()));
                    selectedVariantList.add(variant);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }else {
                AddCartRequest.SendDataToCart.SelectedVariant variant = new AddCartRequest.SendDataToCart.SelectedVariant();
                variant.setProduct_id(String.valueOf(selected_cart_list.get(i)
                        .getProductId()));
                variant.setProduct_variant_id("");
                variant.setQuantity(String.valueOf(selected_cart_list.get(i).getSelectedQuantity()));
                selectedVariantList.add(variant);
            }
            // The same list is set on each pass, so after the loop it holds every item; an empty
            // cart sends no variants list.
            sendDataToCart.setVariants(selectedVariantList);
        }
        ApiClient.ModuleManagement.getEstoreVerifyItems(this, genericProgressDialog, sendDataToCart, this);
    }

    /**
     * Public and takes a View so it can be used as a click handler; its only effect is hiding the
     * soft keyboard.
     */
    public void EditOrderDetail(View v) {
        Utility.hideSoftKeypad(this);
    }

    /**
     * Returns true unconditionally, so onSuccess calls checkout directly rather than asking about
     * changed prices.
     */
    private boolean getPricesChangedStatus() {
        return true;
    }

    /**
     * Maps list positions to three row types: the first is the header, the last the footer, and
     * the rest are cart items. Item rows read their data from
     * CreateAppApplication.selected_cart_list at position - 1, so items only decides the count and
     * the row types.
     */
    public class ComplexRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_HEADER = 0;
        private final int VIEW_CART_ITEM = 1;
        private final int VIEW_FOOTER = 2;
        private List<EstoreProductModel> items;

        public ComplexRecyclerViewAdapter(List<EstoreProductModel> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The header check comes first; with two entries, an empty cart, position 0 is the
            // header and position 1 the footer.
            if (position == 0)
                return VIEW_HEADER;
            if (position == items.size() - 1) {
                return VIEW_FOOTER;
            } else return VIEW_CART_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns only these three types, so one of the cases always sets the
            // holder.
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            switch (viewType) {
                case VIEW_HEADER:
                    view = inflater.inflate(R.layout.layout_order_detail_step, parent, false);
                    holder = new HeaderViewHolder(view);
                    break;
                case VIEW_CART_ITEM:
                    view = inflater.inflate(R.layout.checkout_cart_item_new, parent, false);
                    holder = new CartItemViewHolder(view);
                    break;
                case VIEW_FOOTER:
                    view = inflater.inflate(R.layout.activity_checkout_layout_2, parent, false);
                    holder = new FooterViewHolder(view);
                    break;
            }
            return holder;
        }


        /**
         * The footer has no binding case. All of its content is set once in the FooterViewHolder
         * constructor, so footer values are not refreshed when the holder is reused.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's own type picks the branch; the footer has no case, as the comment above
            // says.
            int viewType = holder.getItemViewType();
            int cartPosition;
            switch (viewType) {
                case VIEW_HEADER:
                    final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                    headerHolder.txt_order.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                    headerHolder.txt_edit.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                    headerHolder.txt_confirmation.setTypeface(TypefaceUtil.getTypeFace());
                    headerHolder.txt_payment.setTypeface(TypefaceUtil.getTypeFace());
                    headerHolder.txt_information.setTypeface(TypefaceUtil.getTypeFace());

                    headerHolder.txt_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MixPanelAnalytics.submitEditCartData(getString(R.string.app_name), MixPanelAnalytics.getCurrentDate(), true, null);
                            Utility.hideSoftKeypad(CheckoutActivityOrderDetail.this);
                            Intent intent = new Intent(CheckoutActivityOrderDetail.this, ShoppingCartActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    });
                    break;
                case VIEW_CART_ITEM:
                    // Position 1 is the first cart item at index 0, because position 0 holds the
                    // header.
                    cartPosition = position - 1;
                    CartItemViewHolder cartItemHolder = (CartItemViewHolder) holder;
                    // A US currency formatter with an empty currency symbol gives grouping and two
                    // decimals, so 1234.5 shows as "1,234.50". It shadows the activity's formatter
                    // field inside this method.
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
                    DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
                    symbols.setCurrencySymbol("");
                    formatter.setDecimalFormatSymbols(symbols);
                    // A loader animation shows first; Glide then loads the product image with its
                    // own placeholder, and DiskCacheStrategy.ALL caches both the original and the
                    // resized image on disk.
                    cartItemHolder.cart_product_image_view.setImageResource(R.drawable.loader_animation);
                    AnimationDrawable loaderAnimation = (AnimationDrawable) cartItemHolder.cart_product_image_view.getDrawable();
                    loaderAnimation.setVisible(true, true);
                    RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
                    Glide.with(CheckoutActivityOrderDetail.this).load(CreateAppApplication.selected_cart_list.get(cartPosition).getProductImage()).apply(requestOptions).placeholder(R.drawable.default_image).into(cartItemHolder.cart_product_image_view);
                    cartItemHolder.cart_product_desc_text_view.setText(CreateAppApplication.selected_cart_list.get(cartPosition).getProductName());
                    // Items with a positive quantity show price, quantity and totals by shipping
                    // rules; a quantity of 0 or less only shows the unit price as the total.
                    if (CreateAppApplication.selected_cart_list.get(cartPosition).getSelectedQuantity() > 0) {
                        cartItemHolder.cartQtyTextView.setText("" + CreateAppApplication.selected_cart_list.get(cartPosition).getSelectedQuantity());

                        String products_price = EstoreUtils.getActualPrice(CreateAppApplication.selected_cart_list.get(cartPosition));
                        cartItemHolder.priceTextView.setText(globalSingleton.getCurrency() + " " + products_price);

                        // IS_FREE of 0 means no free-shipping threshold applies, so the shipping
                        // type alone decides what the row shows.
                        if (EstoreCategoryListActivity.IS_FREE == 0) {
                            // Type 1 shows each product's delivery charge and a total that
                            // includes it; types 2 to 4 hide the charge line and show the price
                            // without charges.
                            switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                                case 1:
                                    cartItemHolder.shippingChargesTextview.setVisibility(View.VISIBLE);
                                    if (isExpress) {
                                        cartItemHolder.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));

                                        // In express mode the express charge is shown only when it
                                        // is above 0; otherwise the row falls back to the standard
                                        // delivery charge.
                                        if (CreateAppApplication.selected_cart_list.get(cartPosition).getExpressDeliveryCharges() > 0) {
                                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                                cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(cartPosition).getExpressDeliveryCharges()));
                                            } else {
                                                cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " +
                                                        (int) (CreateAppApplication.selected_cart_list.get(cartPosition).getExpressDeliveryCharges()));
                                            }
                                        } else {
                                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                                cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(cartPosition).getDeliveryCharges()));
                                            } else {
                                                cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " +
                                                        (int) (CreateAppApplication.selected_cart_list.get(cartPosition).getDeliveryCharges()));
                                            }
                                        }
                                    } else {
                                        cartItemHolder.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));

                                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                            cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(cartPosition).getDeliveryCharges()));
                                        } else {
                                            cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " +
                                                    (int) (CreateAppApplication.selected_cart_list.get(cartPosition).getDeliveryCharges()));
                                        }
                                    }
                                    // The item total comes from EstoreUtils.getItemTotal for this
                                    // cart index and mode, formatted with two decimals.
                                    cartItemHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemTotal(cartPosition, isExpress)));
                                    break;
                                case 2:
                                    cartItemHolder.shippingChargesTextview.setVisibility(View.GONE);
                                    cartItemHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemPriceWithoutCharges(cartPosition)));
                                    break;
                                case 3:
                                    cartItemHolder.shippingChargesTextview.setVisibility(View.GONE);
                                    cartItemHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemPriceWithoutCharges(cartPosition)));
                                    break;
                                case 4:
                                    cartItemHolder.shippingChargesTextview.setVisibility(View.GONE);
                                    cartItemHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemPriceWithoutCharges(cartPosition)));
                                    break;
                            }
                        } else {
                            // Free shipping applies once the discounted subtotal reaches
                            // MINIMUM_CART_VALUE. With a minimum of 100, a subtotal of 120 hides
                            // the charge line, while 80 takes the paid branch below.
                            if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {//FREE Shipping
                                cartItemHolder.shippingChargesTextview.setVisibility(View.GONE);
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    cartItemHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemPriceWithoutCharges(cartPosition)));
                                } else {
                                    // For IDR, intValue drops the fraction, so 999.9 shows as 999.
                                    cartItemHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + EstoreUtils.getItemPriceWithoutCharges(cartPosition).intValue());
                                }
                            } else {
                                // Below the threshold the row follows the same shipping type rules
                                // as when free shipping is off.
                                switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                                    case 1:
                                        cartItemHolder.shippingChargesTextview.setVisibility(View.VISIBLE);
                                        if (isExpress) {
                                            cartItemHolder.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));
                                            if (CreateAppApplication.selected_cart_list.get(cartPosition).getExpressDeliveryCharges() > 0) {
                                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                                    cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(cartPosition).getExpressDeliveryCharges()));
                                                } else {
                                                    cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_express_charges) + " " + globalSingleton.getCurrency() + " " +
                                                            (int) (CreateAppApplication.selected_cart_list.get(cartPosition).getExpressDeliveryCharges()));
                                                }
                                            } else {
                                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                                    cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(cartPosition).getDeliveryCharges()));
                                                } else {
                                                    cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " +
                                                            (int) (CreateAppApplication.selected_cart_list.get(cartPosition).getDeliveryCharges()));
                                                }
                                            }
                                        } else {
                                            cartItemHolder.shippingChargesTextview.setTextColor(getResources().getColor(R.color.black));
                                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                                cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " + formatter.format(CreateAppApplication.selected_cart_list.get(cartPosition).getDeliveryCharges()));
                                            } else {
                                                cartItemHolder.shippingChargesTextview.setText(getString(R.string.shopping_cart_shipping_charges) + " " + globalSingleton.getCurrency() + " " +
                                                        (int) (CreateAppApplication.selected_cart_list.get(cartPosition).getDeliveryCharges()));
                                            }
                                        }
                                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                            cartItemHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemTotal(cartPosition, isExpress)));
                                        } else {
                                            cartItemHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + EstoreUtils.getItemTotal(cartPosition, isExpress).intValue());
                                        }
                                        break;
                                    case 2:
                                    case 3:
                                    case 4:
                                        cartItemHolder.shippingChargesTextview.setVisibility(View.GONE);
                                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                            cartItemHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + formatter.format(EstoreUtils.getItemPriceWithoutCharges(cartPosition)));
                                        } else {
                                            cartItemHolder.cartTotalTextView.setText(" " + globalSingleton.getCurrency() + " " + EstoreUtils.getItemPriceWithoutCharges(cartPosition).intValue());
                                        }
                                        break;
                                }
                            }
                        }

                    } else {

                        // The price string is parsed again here, so it must be numeric; for IDR it
                        // must be a whole number, since Integer.parseInt throws on a decimal
                        // point.
                        cartItemHolder.cartQtyTextView.setText("0");
                        String products_price = EstoreUtils.getActualPrice(CreateAppApplication.selected_cart_list.get(cartPosition));
                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            cartItemHolder.cartTotalTextView.setText(formatter.format(Double.parseDouble(products_price)));
                        } else {
                            cartItemHolder.cartTotalTextView.setText(String.valueOf(Integer.parseInt(products_price)));
                        }
                    }
                    break;
            }
        }

        /**
         * Holds the step labels of the header row; onBindViewHolder sets their typefaces and the
         * edit click.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView txt_order, txt_edit, txt_confirmation, txt_payment, txt_information;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                txt_order = itemView.findViewById(R.id.txt_order);
                txt_edit = itemView.findViewById(R.id.txt_edit);
                txt_information = itemView.findViewById(R.id.txt_information);
                txt_payment = itemView.findViewById(R.id.txt_payment);
                txt_confirmation = itemView.findViewById(R.id.txt_confirmation);
            }
        }

        /**
         * Holds the views of one read-only cart row: the delete button is hidden and the quantity
         * field disabled when the holder is created.
         */
        public class CartItemViewHolder extends RecyclerView.ViewHolder {
            ImageView cart_product_image_view;
            TextView priceTextView, cart_product_desc_text_view,
                    cart_total_price__title_textview, cartTotalTextView, cartQtyTextView, shippingChargesTextview, quantity_textview;
            Button cart_item_delete_button;

            public CartItemViewHolder(View itemView) {
                super(itemView);
                cart_product_image_view = itemView.findViewById(R.id.cart_product_image_view);
                cart_product_desc_text_view = (TextView) itemView.findViewById(R.id.cart_product_desc_text_view);
                cartTotalTextView = (TextView) itemView.findViewById(R.id.total_price_textview);
                cart_total_price__title_textview = (TextView) itemView.findViewById(R.id.total_price__title_textview);
                priceTextView = (TextView) itemView.findViewById(R.id.price_text_view);
                shippingChargesTextview = (TextView) itemView.findViewById(R.id.shipping_charges_textview);
                cart_item_delete_button = itemView.findViewById(R.id.cart_item_delete_button);
                cart_item_delete_button.setVisibility(View.GONE);
                cart_item_delete_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cart_item_delete_button.getTypeface(),
                        (int) (deviceHeight * .030000001f)));
                cartQtyTextView = itemView.findViewById(R.id.total_product_quantity_textview);
                cartQtyTextView.setEnabled(false);
                quantity_textview = itemView.findViewById(R.id.quantity_textview);
                // Styling sits in one try, so an exception on any view skips the styling of every
                // view after it and is only printed.
                try {
                    cart_product_desc_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                    cart_product_desc_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cart_product_desc_text_view.getTypeface(),
                                    (int) (deviceHeight * .027f)));
                    cart_total_price__title_textview.setTypeface(TypefaceUtil.getTypeFace());
                    cart_total_price__title_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cart_total_price__title_textview.getTypeface(),
                                    (int) (deviceHeight * .027f)));
                    cartTotalTextView.setTypeface(TypefaceUtil.getTypeFace());
                    cartTotalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cartTotalTextView.getTypeface(),
                                    (int) (deviceHeight * .030000001f)));
                    priceTextView.setTypeface(TypefaceUtil.getTypeFace());
                    priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(priceTextView.getTypeface(),
                                    (int) (deviceHeight * .027f)));
                    shippingChargesTextview.setTypeface(TypefaceUtil.getTypeFace());
                    shippingChargesTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(shippingChargesTextview.getTypeface(),
                                    (int) (deviceHeight * .027f)));
                    cartQtyTextView.setTypeface(TypefaceUtil.getTypeFace());
                    quantity_textview.setTypeface(TypefaceUtil.getTypeFace());
                    quantity_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cartQtyTextView.getTypeface(),
                                    (int) (deviceHeight * .027f)));
                } catch (Exception e) {
                    System.out.println("Exception in setting typeface WebsiteListArrayadapter " + e);
                }

            }
        }

        /**
         * Fills the whole footer in its constructor and assigns the activity's total views, so
         * getWeightShipping can update them later. It also sets handlingFee, and may zero
         * weightPrice, both of which feed the grand total shown at the end.
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
                // Stored in the activity's field rather than the holder, which is what makes the
                // footer text reachable from getWeightShipping.
                checkout_grand_total_text_view = (TextView) itemView.findViewById(R.id.checkout_grand_total_text_view);
                settingTypeTV = itemView.findViewById(R.id.settingTypeTV);
                freeShippingView = itemView.findViewById(R.id.freeShippingView);
                shippingFree = itemView.findViewById(R.id.shippingFree);
                getFreeShippingText = itemView.findViewById(R.id.getFreeShippingText);
                subTotalTV = itemView.findViewById(R.id.subTotalTypeTV);
                subTotalTitleTV = itemView.findViewById(R.id.subTotalTitleTV);
                taxTitleTV = itemView.findViewById(R.id.taxTitleTV);
                taxTV = itemView.findViewById(R.id.taxTypeTV);
                weightLL = itemView.findViewById(R.id.ll_weight);
                weightTitleTV = itemView.findViewById(R.id.weightTitleTV);
                weightTV = itemView.findViewById(R.id.weightTV);
                handlingTitleTV = itemView.findViewById(R.id.handlingTitleTV);
                handlingTV = itemView.findViewById(R.id.handlingTV);
                deliveryTV = itemView.findViewById(R.id.deliveryTypeTV);
                deliveryTitleTV = itemView.findViewById(R.id.deliveryTitleTV);

                grandTotalLabel = itemView.findViewById(R.id.grand_total_label);

                discountTextView = itemView.findViewById(R.id.discount_text_view);
                discountLayout = itemView.findViewById(R.id.discount_layout);
                discountLabel = itemView.findViewById(R.id.discount_label);
                // The discount row shows only for a positive discount and is hidden otherwise.
                if (EstoreUtils.getmDiscountAmount() > 0) {
                    discountLayout.setVisibility(View.VISIBLE);
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        // The discount line takes its currency from the app config model, while
                        // the other footer lines use the global currency.
                        discountTextView.setText("(" + (globalSingleton.getAppConfigModel().getCurrency()) + ") -" + formatter.format(EstoreUtils.getmDiscountAmount()), TextView.BufferType.SPANNABLE);
                    } else {
                        discountTextView.setText("(" + (globalSingleton.getAppConfigModel().getCurrency()) + ") -" + EstoreUtils.getmDiscountAmount(), TextView.BufferType.SPANNABLE);
                    }
                    discountLabel.setText(getResources().getString(R.string.discount) + " :");
                } else {
                    discountLayout.setVisibility(View.GONE);
                }

                 checkout_grand_total_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                 checkout_grand_total_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                         ViewUtility.determineTextSize(checkout_grand_total_text_view.getTypeface(),
                                 (int) (deviceHeight * .027f)));
                settingTypeTV.setTypeface(TypefaceUtil.getTypeFace());
                shippingFree.setTypeface(TypefaceUtil.getTypeFace());
                getFreeShippingText.setTypeface(TypefaceUtil.getTypeFace());
                settingTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(shippingFree.getTypeface(),
                                (int) (deviceHeight * .027f)));
                shippingFree.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(shippingFree.getTypeface(),
                                (int) (deviceHeight * .027f)));
                getFreeShippingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(getFreeShippingText.getTypeface(),
                                (int) (deviceHeight * .023f)));

                // From here on, this local formatter shadows the activity's field; only the
                // discount line above uses the shared one.
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
                DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
                symbols.setCurrencySymbol("");
                formatter.setDecimalFormatSymbols(symbols);

                // With IS_FREE of 0 the footer follows the shipping type alone, and no
                // free-shipping hint is shown.
                if (EstoreCategoryListActivity.IS_FREE == 0) {
                    switch (EstoreCategoryListActivity.SHIPPING_TYPE) {

                        // Type 1 shows the summed product delivery charges when they are above 0
                        // and adds no handling fee.
                        case 1:
                            handlingFee = 0.0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            if (shippingCharges > 0.0) {
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(shippingCharges), TextView.BufferType.SPANNABLE);
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) shippingCharges, TextView.BufferType.SPANNABLE);
                                }
                            } else {
                                deliveryTitleTV.setVisibility(View.GONE);
                                deliveryTV.setVisibility(View.GONE);
                            }
                            deliveryTV.setVisibility(View.VISIBLE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            shippingFree.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);
                            break;
                        // Type 2 shows the store's flat SHIPPING_PRICE as the delivery amount and
                        // adds no handling fee.
                        case 2:
                            handlingFee = 0.0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            shippingFree.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);
                            deliveryTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setVisibility(View.VISIBLE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));

                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                            } else {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " +
                                        (int) EstoreCategoryListActivity.SHIPPING_PRICE, TextView.BufferType.SPANNABLE);
                            }
                            break;
                        // Type 3 shows the weight-based price as the delivery amount and takes the
                        // handling fee from HANDLING_FEE.
                        case 3:
                            handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            shippingFree.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);
                            handlingTitleTV.setVisibility(View.VISIBLE);
                            handlingTV.setVisibility(View.VISIBLE);
                            deliveryTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));

                            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
                            } else {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) weightPrice, TextView.BufferType.SPANNABLE);
                            }
                            break;
                        // Type 4 hides every delivery, weight and handling row and adds no
                        // handling fee.
                        case 4:
                            handlingFee = 0.0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            shippingFree.setVisibility(View.GONE);
                            deliveryTV.setVisibility(View.GONE);
                            deliveryTitleTV.setVisibility(View.GONE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            shippingFree.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);
                            break;
                    }
                } else if (EstoreCategoryListActivity.IS_FREE != 0) {
                    if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {//minimum cart value reached, shipping is free
                        handlingFee = 0.0;
                        // At the threshold only the free-shipping labels show and the delivery and
                        // handling rows are hidden.
                        settingTypeTV.setVisibility(View.VISIBLE);
                        freeShippingView.setVisibility(View.VISIBLE);
                        shippingFree.setVisibility(View.VISIBLE);
                        getFreeShippingText.setVisibility(View.GONE);
                        deliveryTV.setVisibility(View.GONE);
                        handlingTitleTV.setVisibility(View.GONE);
                        handlingTV.setVisibility(View.GONE);
                        deliveryTitleTV.setVisibility(View.GONE);
                        settingTypeTV.setText(getString(R.string.shipping));
                        settingTypeTV.setTextColor(getResources().getColor(R.color.color_checkout_text));
                    } else {
                        // The gap to free shipping shown in the hint; a minimum of 100.00 with a
                        // discounted subtotal of 72.50 gives 27.50, and for IDR intValue drops the
                        // fraction.
                        Double amountToFreeShipping = EstoreCategoryListActivity.MINIMUM_CART_VALUE - EstoreUtils.getDiscountedSubTotalAmount();
                        switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                            // Below the threshold each type shows the same delivery amount as when
                            // free shipping is off, plus a hint in the green colour.
                            case 1:
                                handlingFee = 0.0;
                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                shippingFree.setVisibility(View.GONE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                settingTypeTV.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.VISIBLE);
                                getFreeShippingText.setTextColor(getResources().getColor(R.color.estore_green));
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(shippingCharges), TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + formatter.format(amountToFreeShipping)
                                            + " " + getString(R.string.more_to_get_free_shiping));
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) shippingCharges, TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + amountToFreeShipping.intValue()
                                            + " " + getString(R.string.more_to_get_free_shiping));
                                }
                                break;
                            case 2:
                                handlingFee = 0.0;
                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                shippingFree.setVisibility(View.GONE);
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);
                                deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                                deliveryTV.setTextColor(getResources().getColor(R.color.black));
                                settingTypeTV.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.VISIBLE);
                                getFreeShippingText.setTextColor(getResources().getColor(R.color.estore_green));

                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + formatter.format(amountToFreeShipping)
                                            + " " + getString(R.string.more_to_get_free_shiping));
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " +
                                            (int) EstoreCategoryListActivity.SHIPPING_PRICE, TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + amountToFreeShipping.intValue()
                                            + " " + getString(R.string.more_to_get_free_shiping));
                                }
                                break;
                            // Type 3 below the threshold keeps both the handling fee and the
                            // weight-based delivery amount.
                            case 3:
                                handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
                                freeShippingView.setVisibility(View.GONE);
                                shippingFree.setVisibility(View.GONE);
                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                handlingTitleTV.setVisibility(View.VISIBLE);
                                handlingTV.setVisibility(View.VISIBLE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                                settingTypeTV.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.VISIBLE);
                                getFreeShippingText.setTextColor(getResources().getColor(R.color.estore_green));
                                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + formatter.format(amountToFreeShipping)
                                            + " " + getString(R.string.more_to_get_free_shiping));
                                } else {
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) weightPrice, TextView.BufferType.SPANNABLE);
                                    getFreeShippingText.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " " + amountToFreeShipping.intValue()
                                            + " " + getString(R.string.more_to_get_free_shiping));
                                }
                                break;
                            case 4:
                                handlingFee = 0.0;
                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                shippingFree.setVisibility(View.GONE);
                                deliveryTV.setVisibility(View.GONE);
                                deliveryTitleTV.setVisibility(View.GONE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);
                                settingTypeTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                shippingFree.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.GONE);
                                break;
                        }
                    }
                }

                subTotalTV.setTypeface(TypefaceUtil.getTypeFace());
                subTotalTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(subTotalTV.getTypeface(), (int) (deviceHeight * .028f)));
                discountTextView.setTypeface(TypefaceUtil.getTypeFace());
                discountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(discountTextView.getTypeface(), (int) (deviceHeight * .028f)));
                discountLabel.setTypeface(TypefaceUtil.getTypeFace());
                discountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(discountLabel.getTypeface(), (int) (deviceHeight * .028f)));
                subTotalTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                subTotalTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(subTotalTitleTV.getTypeface(), (int) (deviceHeight * .028f)));
                taxTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                taxTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTitleTV.getTypeface(), (int) (deviceHeight * .028f)));
                taxTV.setTypeface(TypefaceUtil.getTypeFace());
                taxTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTV.getTypeface(), (int) (deviceHeight * .028f)));
                weightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                weightTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(weightTitleTV.getTypeface(), (int) (deviceHeight * .028f)));
                weightTV.setTypeface(TypefaceUtil.getTypeFace());
                weightTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(weightTV.getTypeface(), (int) (deviceHeight * .028f)));
                handlingTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                handlingTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(handlingTitleTV.getTypeface(), (int) (deviceHeight * .028f)));
                handlingTV.setTypeface(TypefaceUtil.getTypeFace());
                handlingTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(handlingTV.getTypeface(), (int) (deviceHeight * .028f)));
                deliveryTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                deliveryTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTitleTV.getTypeface(), (int) (deviceHeight * .028f)));
                deliveryTV.setTypeface(TypefaceUtil.getTypeFace());
                deliveryTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTV.getTypeface(), (int) (deviceHeight * .028f)));

                grandTotalLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                grandTotalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(grandTotalLabel.getTypeface(), (int) (deviceHeight * .028f)));


                // The subtotal line uses the undiscounted subtotal, while the free-shipping checks
                // above use the discounted one.
                double subTotal = EstoreUtils.getSubTotalAmount();
                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(subTotal), TextView.BufferType.SPANNABLE);
                    weightTV.setText(formatter.format(EstoreCategoryListActivity.TOTAL_WEIGHT) + " " + EstoreCategoryListActivity.WEIGHT_TYPE);
                } else {
                    subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) subTotal, TextView.BufferType.SPANNABLE);
                    weightTV.setText((int) EstoreCategoryListActivity.TOTAL_WEIGHT + " " + EstoreCategoryListActivity.WEIGHT_TYPE);
                }

                // Tax rows show only when the total tax is positive. The label joins the double
                // percentage as text, so a TAX_PERCENTAGE of 7.0 shows as "7.0%:".
                if (EstoreUtils.getTotalTaxes() > 0) {
                    taxTitleTV.setVisibility(View.VISIBLE);
                    taxTitleTV.setText(getString(R.string.gst_estore) + " " + EstoreCategoryListActivity.TAX_PERCENTAGE + "%:");
                    taxTV.setVisibility(View.VISIBLE);
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        taxTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getTotalTaxes()), TextView.BufferType.SPANNABLE);
                    } else {
                        taxTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) EstoreUtils.getTotalTaxes(), TextView.BufferType.SPANNABLE);
                    }
                } else {
                    taxTV.setVisibility(View.GONE);
                    taxTitleTV.setVisibility(View.GONE);

                }

                if (EstoreCategoryListActivity.SHIPPING_TYPE == 3)// handling fee is waived once free shipping is reached
                {
                    // Only IS_FREE equal to 1 can waive the fee; any other non-zero value charges
                    // HANDLING_FEE like a store without free shipping.
                    if (EstoreCategoryListActivity.IS_FREE == 1) {
                        if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                            handlingFee = 0.0;
                            // Zeroing weightPrice also removes it from the grand total. For total
                            // 80, weight price 5 and handling 2, reaching the threshold shows 80
                            // rather than 87.
                            weightPrice = 0.0;
                        } else {
                            handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
                        }
                    } else {
                        handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
                    }
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(handlingFee), TextView.BufferType.SPANNABLE);
                    } else {
                        handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " + (int) handlingFee, TextView.BufferType.SPANNABLE);
                    }
                } else {
                    // Every shipping type other than 3 hides the handling rows, whatever the
                    // switch above set.
                    handlingTitleTV.setVisibility(View.GONE);
                    handlingTV.setVisibility(View.GONE);
                }
                Log.e("Tag", "FooterViewHolder: " + String.valueOf(total) + "  " + String.valueOf(weightPrice) + "  " + String.valueOf(handlingFee));
                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    // Final grand total from total, weightPrice and handlingFee as they stand
                    // after the steps above; for IDR the sum is cast to int, dropping the
                    // fraction.
                    checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(total + weightPrice + handlingFee), TextView.BufferType.SPANNABLE);
                } else {
                    checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency() + ") " + (int) (total + weightPrice + handlingFee), TextView.BufferType.SPANNABLE);
                }

                // Runs for every case, so the delivery title always ends as the shipping charges
                // label.
                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
            }
        }
    }
}
