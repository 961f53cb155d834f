/*
 * Shows the restaurant cart as an order screen and builds the totals that checkout uses.
 * onCreateView first asks the server which cart items are still available. setModel then rebuilds
 * one row per item size and loads order settings, and setTaxModelViews uses those settings to add
 * tax, discount and delivery rows and the grand total. Totals live in float fields that are zeroed
 * by resetAllViews and rebuilt in a fixed order: item prices, then the coupon discount, then taxes
 * on the discounted amount, then the delivery charge. Quantity changes, coupon apply and remove,
 * and item removal all rerun this chain. Amounts go through Utility.round unless the currency is
 * IDR, where they are shown as whole numbers.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.listener.ContinuousLongClickListener;
import com.seltetix.create.app.v2.restaurant.model.FoodAvaialableModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCouponModel;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderDetailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosted by FoodCategoryActivity: onCreateView casts getActivity() to it and to
 * ModuleBaseActivity, so any other host throws ClassCastException there.
 */
public class MyOrderFragment extends BaseFragment {

    /**
     * Request code for the login screen that callCouponApi opens. onActivityResult retries the
     * coupon only for this code with RESULT_OK.
     */
    private static final int COUPON_REQ_CODE = 1010;
    /**
     * Static map from size id to the available order rows, filled by setOrderItemViews and
     * returned by getOrderDetailModels. A later row with the same size id replaces an earlier one.
     * resetAllViews does not clear it; only removeOrderItem and newInstance do.
     */
    private static HashMap<String, FoodOrderDetailModel> orderCheckout;
    private TextView subTotalTv, grandTotalTv, grandTotalTitleTv, deliveryTime, tvApply, freedeliveryTv;
    private EditText couponCodeEV;
    private RadioGroup radioManageDelivery;
    private RadioButton radioSelfPickup, radioHomeDelivery;
    private TextView subTotalTitleTv;
    private LinearLayout orderContainerLayout, footerContainer;
    /**
     * Holds the discount, net amount, tax and delivery rows in the order they are added.
     * resetAllViews empties it.
     */
    public LinearLayout taxList;
    /**
     * Currency amounts rebuilt on each refresh. grandTotal starts as discountedSubTotal plus taxes
     * and gains the delivery charge when home delivery is charged.
     */
    private float subTotal = 0, grandTotal = 0, taxes = 0, deliveryCharges = 0;
    private GenericProgressDialog progressDialog;
    private TextView emptyTv;
    private ArrayList<FoodLocalCartModel> cartList;
    private Button proceedCheckout;
    private Button applyCouponBtn;
    /**
     * Copied from the host activity and used to size the checkout button, margins and text as
     * fractions of the screen.
     */
    public int deviceWidth, deviceHeight;
    /**
     * isDeliveryApplicable records that the delivery charge is currently inside grandTotal, so
     * handlePickup knows it has to take it out. pickupApplicable comes from the settings.
     * isSelfPickup is the chosen mode, exposed through isSelfPickup().
     */
    private boolean deliveryChargesSet, isDeliveryApplicable, pickupApplicable, isSelfPickup;
    /**
     * The tax entry being built. setTaxItemViews replaces it for each tax, and calculateTaxes
     * appends it to taxModelArrayList.
     */
    private FoodOrderSubmitModel.Taxes taxModel;
    /**
     * One name, rate and rounded amount per tax, replaced by a new list on each setTaxModelViews
     * pass and handed out by getTaxModelArrayList.
     */
    private ArrayList<FoodOrderSubmitModel.Taxes> taxModelArrayList = new ArrayList<>();
    /**
     * Availability response from checkAvailability. setMyOrderView reads its info list, so
     * setModel must have stored it before any refresh.
     */
    private FoodAvaialableModel model;
    /**
     * Stays null until getOrderSettings succeeds. Most readers check for null, but
     * calculateDiscount relies on callCouponApi having checked it.
     */
    private FoodOrderSettingModel settingModel;
    private SnackBar bar;
    /**
     * Static list with one entry per cart item size, rebuilt by generateOrderDetail. The index of
     * an entry is the tag on that row's plus, minus and remove buttons.
     */
    private static ArrayList<FoodOrderDetailModel> orderDetailModels;
    /**
     * When false, setMyOrderView and setTaxModelViews return without changing views or totals.
     */
    public static boolean updateOnServer = true;
    private static FoodOrderSettingModel.Taxes tempDiscount;
    /**
     * The amount taken off by the coupon, capped at the coupon maximum, and passed to checkout. It
     * is zeroed when the coupon is removed.
     */
    private float discountValue;
    /**
     * subTotal minus discountValue, and the base on which every tax is computed. setMyOrderView
     * resets it to subTotal before any discount is applied.
     */
    private float discountedSubTotal;
    private FoodStoreAvailableModel storeAvailableModel;
    /**
     * The delivery charge row, kept so that handlePickup can remove exactly that view from
     * taxList.
     */
    private View deliveryView;
    private RelativeLayout couponLayoutView;
    private int radioId;
    /**
     * Coupon id sent to checkout, or an empty string when no coupon or coupon id is present.
     */
    private String couponId;
    private FoodCouponModel couponModel;
    private TextView couponSucessMsgTV;
    /**
     * These are the mode values for handleQuantity. handleQuantity also passes them on as the last
     * argument of setRestaurantCart.
     */
    private final int ADD = 1, SUBTRACT = 0;
    /**
     * calculateDiscount clears this when the discounted sub total falls below the minimum delivery
     * amount. The checkout click then shows the minimum-order message even if the grand total is
     * high enough. Removing the coupon sets it back to true.
     */
    public boolean canCheckOut = true;

    /**
     * The order list, checkout map and discount holder are static, so each call also replaces what
     * any existing instance reads.
     */
    public static BaseFragment newInstance() {
        MyOrderFragment myOrderFragment = new MyOrderFragment();
        orderDetailModels = new ArrayList<>();
        orderCheckout = new HashMap<>();
        tempDiscount = new FoodOrderSettingModel().new Taxes();
        return myOrderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Steps run in this order: views are bound, the progress dialog is built before any API
        // call uses it, and then the availability check and store schedule requests are started.
        View root = inflater.inflate(R.layout.fragment_restaurant_my_order, container, false);
        setBackground(root, R.id.content);
        ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
        ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());
        // Reads the flattened cart. setMyOrderView later reloads it after merging availability.
        cartList = FoodOrderUtil.getInstance().getOrderDetailList();

        deviceHeight = ((ModuleBaseActivity) getActivity()).deviceHeight;
        deviceWidth = ((ModuleBaseActivity) getActivity()).deviceWidth;
        emptyTv = (TextView) root.findViewById(R.id.empty_text_view);
        orderContainerLayout = (LinearLayout) root.findViewById(R.id.order_list);
        footerContainer = (LinearLayout) root.findViewById(R.id.footer_container);
        taxList = (LinearLayout) root.findViewById(R.id.tax_list);
        subTotalTv = (TextView) root.findViewById(R.id.sub_total);
        freedeliveryTv = (TextView) root.findViewById(R.id.freedelivery);
        grandTotalTv = (TextView) root.findViewById(R.id.grand_total);
        grandTotalTitleTv = (TextView) root.findViewById(R.id.grand_total_title);
        deliveryTime = (TextView) root.findViewById(R.id.delivery_time);
        radioSelfPickup = (RadioButton) root.findViewById(R.id.radioSelfPickup);
        radioHomeDelivery = (RadioButton) root.findViewById(R.id.radioHomeDelivery);
        radioManageDelivery = (RadioGroup) root.findViewById(R.id.radioDeliveryOptions);
        subTotalTitleTv = (TextView) root.findViewById(R.id.sub_total_title);
        proceedCheckout = (Button) root.findViewById(R.id.proceed_checkout);
        applyCouponBtn = (Button) root.findViewById(R.id.btn_apply);
        applyCouponBtn.setOnClickListener(applyCouponListner);
        couponCodeEV = (EditText) root.findViewById(R.id.ev_coupon);
        couponSucessMsgTV = (TextView) root.findViewById(R.id.couponsucessTV);
        tvApply = (TextView) root.findViewById(R.id.tv_apply);
        couponLayoutView = (RelativeLayout) root.findViewById(R.id.coupon_layout_view);

        ((ModuleBaseActivity) getActivity()).setButtonColor(proceedCheckout);
        ((ModuleBaseActivity) getActivity()).setButtonColor(applyCouponBtn);
        // Zero margins and a height of 7% of the device height for the checkout button.
        ViewUtility.setButtonDimension(proceedCheckout, 0, (int) (deviceWidth * 0.00f), (int) (deviceWidth * 0.00f), 0, (int) (deviceHeight * 0.07f));
        // Fits the checkout text to 4% of the device height. freedeliveryTv below uses 2%.
        proceedCheckout.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(proceedCheckout.getTypeface(), (int) (deviceHeight * 0.040000003f)));

        freedeliveryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                proceedCheckout.getTypeface(), (int) (deviceHeight * 0.020000001f)));
        proceedCheckout.setTypeface(TypefaceUtil.getTypeFace());

        // Both titles end with the configured currency code, so the amount labels hold only
        // numbers.
        subTotalTitleTv.setText(getString(R.string.total) + " " + globalSingleton.getAppConfigModel().getCurrency());
        grandTotalTitleTv.setText(getString(R.string.grand_total) + "  " + globalSingleton.getAppConfigModel().getCurrency());
        initProgressBar();
        initViews();
        // The availability check, and through it the rows and settings, runs only for a non-empty
        // cart. An empty cart was already switched to the empty-text state by initViews.
        if (FoodOrderUtil.getInstance().restaurantCartMap.values().size() > 0) {
            checkAvailability();
        }
        tvApply.setTypeface(TypefaceUtil.getTypeFace());
        couponCodeEV.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTitleTv.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTv.setTypeface(TypefaceUtil.getTypeFace());
        freedeliveryTv.setTypeface(TypefaceUtil.getTypeFace());
        grandTotalTitleTv.setTypeface(TypefaceUtil.getTypeFace());
        grandTotalTv.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTime.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTime.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        emptyTv.setTypeface(TypefaceUtil.getTypeFace());
        emptyTv.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        radioHomeDelivery.setTypeface(TypefaceUtil.getTypeFace());
        radioSelfPickup.setTypeface(TypefaceUtil.getTypeFace());
        // Runs for every cart. It sets the store open or closed label and the coupon box
        // visibility from the schedule response.
        getIsStoreOpen();
        // On a fresh instance settingModel is still null here, so this does nothing.
        // setTaxModelViews calls it again once the settings arrive.
        setDeliveryOption();
        return root;
    }

    /**
     * The checks run in order and each later match overrides the earlier ones. The home delivery
     * checks come before the self pickup checks, so if both flags are "0" only home delivery is
     * shown. If both flags are "1", both options are shown. Calling getInfo or the flag getters on
     * null data throws here.
     */
    private void setDeliveryOption() {
        if (settingModel != null) {
            if (settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("1")) {
                radioSelfPickup.setVisibility(View.VISIBLE);
                radioHomeDelivery.setVisibility(View.GONE);
            }
            if (settingModel.getInfo().getIsHomeDelivery().equalsIgnoreCase("1")) {
                radioHomeDelivery.setVisibility(View.VISIBLE);
                radioSelfPickup.setVisibility(settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
            } if (settingModel.getInfo().getIsHomeDelivery().equalsIgnoreCase("0")) {
                radioHomeDelivery.setVisibility(View.GONE);
                radioSelfPickup.setVisibility(View.VISIBLE);

            } if (settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("0")) {
                radioSelfPickup.setVisibility(View.GONE);
                radioHomeDelivery.setVisibility(View.VISIBLE);
            }
           radioId = radioManageDelivery.getId();

        }
    }


    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Clears any earlier error on the code field before a new attempt, so an old message does not
     * stay next to a new result.
     */
    View.OnClickListener applyCouponListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (couponCodeEV != null) {
                couponCodeEV.setError(null);
            }
            callCouponApi();
        }
    };

    /**
     * Called last on coupon success, after the rows are drawn. Resetting discountedSubTotal here
     * does not redraw the shown totals.
     */
    private void setRemoveCouponView() {
        discountedSubTotal = subTotal;
        String modifiedText = getResources().getString(R.string.coupon_sucess_msg);
        // Splits on a literal period. The message string must contain one, or substringParts[1]
        // throws. For a message like "Coupon applied. Remove", part 1 is " Remove".
        String[] substringParts = modifiedText.split("\\.");
        SpannableString spanString = new SpannableString(modifiedText);
        // callCouponApi makes the message visible just before calling this, so on that path the
        // span is always attached.
        if (couponSucessMsgTV.getVisibility() == View.VISIBLE) {
            // The second sentence of the message works as the remove-coupon link
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Undoes the discount, rebuilds rows and subtotal, and then recomputes taxes
                    // and delivery on the undiscounted amount.
                    calculationAfterRemoveCoupon();
                    setMyOrderView();
                    setTaxModelViews();
                }
            };
            // The link runs from the first place the second part occurs to the end of the text, so
            // any later sentences are part of the link too.
            spanString.setSpan(clickableSpan, modifiedText.indexOf(substringParts[1]), modifiedText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        couponSucessMsgTV.setText(spanString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        couponSucessMsgTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Puts the coupon entry back in its editable state and adds the coupon amount back onto
     * discountedSubTotal. The coupon link and handleQuantity then call setMyOrderView, which
     * recomputes subTotal from the rows.
     */
    private void calculationAfterRemoveCoupon() {
        applyCouponBtn.setEnabled(true);
        couponCodeEV.setEnabled(true);
        // Clears the code only when there is text, which avoids a needless setText on an empty
        // field.
        if (!TextUtils.isEmpty(couponCodeEV.getText())) {
            couponCodeEV.setText("");
        }
        if (couponModel == null || couponModel.getInfo() == null || couponModel.getInfo().getDiscountType() == null) {

        } else if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("0")) {
            // Flat discount: for example, a discounted total of 90 with an amount of "10" gives
            // back a subtotal of 100.
            subTotal = discountedSubTotal + Float.parseFloat(couponModel.getInfo().getDiscountAmount());
            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                subTotalTv.setText("" + Utility.round(String.valueOf(subTotal)));
            } else {
                subTotalTv.setText("" + (int) subTotal);
            }
        } else if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("1")) {
            // Percentage discount, computed from the current subTotal: 10% of 200 gives 20, which
            // is then added to discountedSubTotal.
            discountValue = (subTotal * Float.parseFloat(couponModel.getInfo().getDiscountAmount()) / 100);
            subTotal = discountedSubTotal + discountValue;
            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                subTotalTv.setText("" + Utility.round(String.valueOf(subTotal)));
            } else {
                subTotalTv.setText("" + (int) subTotal);
            }
        }
        // The discount, the coupon and its minimum-order refusal are cleared even when there is no
        // coupon model. This leaves the value passed to checkout at zero and no coupon id.
        discountValue = 0;
        couponModel = null;
        canCheckOut = true;
        couponSucessMsgTV.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, the coupon code still in the field is sent again.
        if (requestCode == COUPON_REQ_CODE && resultCode == Activity.RESULT_OK) {
            callCouponApi();
        }
    }

    /**
     * Needs loaded settings, because calculateDiscount compares the result with the minimum
     * delivery amount.
     */
    private void callCouponApi() {
        if (getSettingModel() == null || getSettingModel().getInfo() == null || getSettingModel().getInfo().getMinimumDeliveryAmount() == null) {
            ApiClient.showErrorDialogOnFragment(getActivity(), false, getString(R.string.order_error));
        } else {
            // A user with no saved email who has typed a code is sent to log in first. An empty
            // code is checked only after that, so the field error shows for logged-in users or
            // when the field is empty.
            if (TextUtils.isEmpty(SavedPreferences.getInstance().getUserEmail()) && !(TextUtils.isEmpty(couponCodeEV.getText().toString()))) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("IS_FROM_HOME_TAG", false);
                intent.putExtra("from_Food_Order", true);
                startActivityForResult(intent, COUPON_REQ_CODE);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (TextUtils.isEmpty(couponCodeEV.getText().toString())) {
                couponCodeEV.setError(getString(R.string.coupon_required_error));
            } else {
                // Sends the category ids of every row, the subtotal text exactly as shown, the
                // code, the user email and the current relation id.
                ApiClient.RestaurantManagement.getCouponCode(getActivity(), progressDialog, ApiParameters.getCouponMap(getContext(), false, getCategoryIds(), subTotalTv.getText().toString(), couponCodeEV.getText().toString(), SavedPreferences.getInstance().getUserEmail(), GlobalSingleton.currentlyRelationId), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj instanceof FoodCouponModel) {
                            couponModel = (FoodCouponModel) obj;
                            // Status "1" accepts the coupon. The order matters: setMyOrderView
                            // clears taxList and the totals, calculateDiscount lowers
                            // discountedSubTotal, and then the discount and net rows are added
                            // before setTaxModelViews appends the tax and delivery rows.
                            if (couponModel.getStatus().equalsIgnoreCase("1")) {
                                couponCodeEV.setEnabled(false);
                                applyCouponBtn.setEnabled(false);
                                setMyOrderView();
                                calculateDiscount();
                                couponSucessMsgTV.setVisibility(View.VISIBLE);
                                setDiscountItemViews();
                                setDiscountedAmtItemViews();
                                setTaxModelViews();
                                setRemoveCouponView();

                            } else if (couponModel.getStatus().equalsIgnoreCase("0")) {
                                couponCodeEV.setError(couponModel.getError());
                            }
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialogOnFragment(getActivity(), false, getString(R.string.order_error));
                    }
                });
            }
        }
    }

    /**
     * Sets discountValue from the coupon type: "0" is a flat amount and "1" is a percentage of
     * subTotal. Other types leave discountValue as it was. Missing coupon info skips all of this.
     */
    private void calculateDiscount() {
        if (couponModel == null || couponModel.getInfo() == null || couponModel.getInfo().getDiscountType() == null) {

        } else {
            if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("0")) {
                discountValue = Float.parseFloat(couponModel.getInfo().getDiscountAmount());
            } else if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("1")) {
                discountValue = (subTotal * Float.parseFloat(couponModel.getInfo().getDiscountAmount()) / 100);
            }
            // Caps the discount. For example, 10% of 200 is 20, and with a maximum of "15"
            // discountValue becomes 15, so discountedSubTotal is 185.
            if (couponModel.getInfo().getMaxDiscountAvailable() != null) {
                if (Float.parseFloat(couponModel.getInfo().getMaxDiscountAvailable()) < (discountValue)) {
                    discountValue = Float.parseFloat(couponModel.getInfo().getMaxDiscountAvailable());
                }
            }
            discountedSubTotal = subTotal - discountValue;
            // With a minimum delivery amount of "190", a discountedSubTotal of 185 sets
            // canCheckOut to false even if taxes raise the grand total above 190.
            if (discountedSubTotal < (Float.parseFloat(getSettingModel().getInfo().getMinimumDeliveryAmount()))) {
                canCheckOut = false;
            } else {
                canCheckOut = true;
            }
            // The subtotal label keeps showing the undiscounted amount. The discount and net
            // amount appear as separate rows.
            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                subTotalTv.setText("" + Utility.round(String.valueOf(subTotal)));
            } else {
                subTotalTv.setText("" + (int) subTotal);
            }
        }
    }

    /**
     * Runs from onCreateView and from every resetAllViews, so the checkout listener is set again
     * on each rebuild. A cart emptied by a removal switches to the empty-text state here.
     */
    private void initViews() {
        if (FoodOrderUtil.getInstance().restaurantCartMap.values().size() > 0) {
            setButtonColor(proceedCheckout);
            proceedCheckout.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                    proceedCheckout.getTypeface(), (int) (deviceHeight * 0.040000003f)));
            proceedCheckout.setTypeface(TypefaceUtil.getTypeFace());
            proceedCheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store state is read back from the label text that getIsStoreOpen sets.
                    // Any other text shows the check-store dialog.
                    if (deliveryTime.getText().toString().equalsIgnoreCase(getResources().getString(R.string.store_open))) {

                        if (getSettingModel() == null || getSettingModel().getInfo() == null || getSettingModel().getInfo().getMinimumDeliveryAmount() == null) {
                            ApiClient.showErrorDialogOnFragment(getActivity(), false, getString(R.string.order_error));
                        } else {
                            // Refuses checkout when grandTotal, which includes taxes and any
                            // delivery charge, is below the minimum, or when the coupon left the
                            // net amount below it. For example, a minimum of "150" and a
                            // grandTotal of 140 show the snackbar.
                            if (((grandTotal < Float.parseFloat(getSettingModel().getInfo().getMinimumDeliveryAmount())))||(canCheckOut ==false))
                            {
                                bar = new SnackBar(getActivity(), (getString(R.string.minimum_order_message) + " " + globalSingleton.getAppConfigModel().getCurrency() + getSettingModel().getInfo().getMinimumDeliveryAmount()), getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        bar.dismiss();
                                    }
                                });
                                // The snackbar closes itself after 10000 ms if OK is not tapped.
                                bar.setDismissTimer(10000);
                                bar.show();
                            } else {
                                if (couponModel == null) {
                                    couponId = "";
                                } else {
                                    if (couponModel.getInfo() == null || couponModel.getInfo().getCouponId() == null) {
                                        couponId = "";
                                    } else
                                        couponId = couponModel.getInfo().getCouponId();
                                }
                                // Hands the coupon id and the capped discount to checkout, and
                                // passes this fragment through setVariables.
                                FoodCheckoutFragment foodCheckoutFragment = (FoodCheckoutFragment) FoodCheckoutFragment.newInstance(couponId, discountValue);
                                foodCheckoutFragment.setVariables(MyOrderFragment.this);

                                ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, foodCheckoutFragment);
                            }
                        }
                    } else
                        ApiClient.showErrorDialogOnFragment(getActivity(), false, getResources().getString(R.string.check_store));
                }
            });
            // Starts with an empty tax entry. setTaxItemViews replaces it for each tax.
            taxModel = new FoodOrderSubmitModel().new Taxes();

        } else {
            orderContainerLayout.setVisibility(View.GONE);
            footerContainer.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
            proceedCheckout.setVisibility(View.GONE);
            deliveryTime.setVisibility(View.GONE);
        }
    }

    /**
     * The label is set to open or closed from the schedule flag. The coupon box is shown only when
     * the response allows coupons.
     */
    private void getIsStoreOpen() {
        ApiClient.RestaurantManagement.getStoreSchedule(getActivity(), progressDialog, GlobalSingleton.currentlyRelationId, null,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj instanceof FoodStoreAvailableModel) {
                            storeAvailableModel = (FoodStoreAvailableModel) obj;
                            if (storeAvailableModel.getInfo().getIsStoreAvailable()) {
                                deliveryTime.setVisibility(View.VISIBLE);
                                deliveryTime.setText(R.string.store_open);
                            } else {
                                deliveryTime.setVisibility(View.VISIBLE);
                                deliveryTime.setText(R.string.store_close);

                            }
                            if (storeAvailableModel.getInfo().getIsCoupon()) {
                                couponLayoutView.setVisibility(View.VISIBLE);

                            } else {
                                couponLayoutView.setVisibility(View.GONE);
                            }

                        }
                    }

                    // Errors are ignored, so the label and the coupon box keep their layout state.
                    @Override
                    public void onError(RestError error) {

                    }
                });
    }

    public FoodStoreAvailableModel getStoreAvailableModel() {
        return storeAvailableModel;
    }

    /**
     * Zeroes the summed totals because setOrderItemViews and calculateTaxes add to them.
     * discountValue and discountedSubTotal are not reset here.
     */
    private void resetAllViews() {
        taxList.removeAllViews();
        orderContainerLayout.removeAllViews();
        subTotal = 0;
        grandTotal = 0;
        taxes = 0;
        deliveryCharges = 0;
        initViews();
    }

    /**
     * One non-cancelable dialog, shared by every API call this screen makes.
     */
    private void initProgressBar() {
        progressDialog = new GenericProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
    }

    /**
     * Called only after the rows are drawn, from setModel, so the taxes are computed on the
     * current subtotal.
     */
    private void getOrderSettings() {
        ApiClient.RestaurantManagement.getSettings(getActivity(), progressDialog, GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object obj) {
                // Skips the response if the fragment is no longer attached, since the following
                // steps use getString and views.
                if (!isAdded() || obj == null) {
                    return;
                }
                if (obj instanceof FoodOrderSettingModel) {
                    settingModel = (FoodOrderSettingModel) obj;
                    if (settingModel.getInfo() == null) {
                        ApiClient.showErrorDialogOnFragment(getActivity(), true, getString(R.string.order_error));
                    } else {
                        // Applies the delivery options and adds tax and delivery rows now that the
                        // settings are known.
                        setTaxModelViews();
                    }
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    /**
     * Reuses the tax row layout for the discount. IDR truncates, so 15.7 is shown as "-15".
     */
    private void setDiscountItemViews() {
        View discountView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitle = (TextView) discountView.findViewById(R.id.tax_title);
        TextView discounttotal = (TextView) discountView.findViewById(R.id.sub_total);
        taxTitle.setText(getResources().getString(R.string.discount));
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            discounttotal.setText("-" + Utility.round(String.valueOf(discountValue)));
        } else {
            discounttotal.setText("-" + (int) discountValue);
        }
        taxTitle.setTypeface(TypefaceUtil.getTypeFace());
        discounttotal.setTypeface(TypefaceUtil.getTypeFace());
        taxList.addView(discountView);
    }

    /**
     * Net amount row showing discountedSubTotal. The IDR branch truncates with an int cast.
     */
    private void setDiscountedAmtItemViews() {
        View discountedAmtView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitle = (TextView) discountedAmtView.findViewById(R.id.tax_title);
        TextView discountedamttotal = (TextView) discountedAmtView.findViewById(R.id.sub_total);
        taxTitle.setText(getString(R.string.net_amt));
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            discountedamttotal.setText(Utility.round(String.valueOf(discountedSubTotal)));
        } else {
            discountedamttotal.setText((int) discountedSubTotal + "");
        }
        taxTitle.setTypeface(TypefaceUtil.getTypeFace());
        discountedamttotal.setTypeface(TypefaceUtil.getTypeFace());
        taxList.addView(discountedAmtView);
    }




    /**
     * Rebuilds taxes, pickup or delivery, and grandTotal. calculateTaxes adds into taxes and
     * taxList rows are appended, and only resetAllViews clears both. Each caller in this class
     * therefore runs setMyOrderView first.
     */
    public void setTaxModelViews() {
        setDeliveryOption();
        if (updateOnServer) {
            deliveryChargesSet = false;
            if (settingModel == null || settingModel.getInfo() == null || settingModel.getInfo().getIsSelfPickup() == null) {
                pickupApplicable = false;
            } else pickupApplicable = (settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("1"));
            if (settingModel == null || settingModel.getInfo() == null || settingModel.getInfo().getTaxes() == null) {
            } else {
                taxModelArrayList = new ArrayList<>();
                // Goes from last to first, so the tax rows appear in reverse order of the settings
                // list.
                for (int i = settingModel.getInfo().getTaxes().size() - 1; i >= 0; i--) {
                    setTaxItemViews(i);
                }
            }
            // For example, a discountedSubTotal of 185 plus taxes of 9.25 gives a grandTotal of
            // 194.25 before any delivery charge.
            grandTotal = discountedSubTotal + taxes;
            if (!pickupApplicable) {
                // The delivery charge is added once, by setDeliveryMethod below.
                radioHomeDelivery.setChecked(true);
            } else {
                // When pickup is offered, self pickup is preselected. deliveryChargesSet was
                // cleared at the start of this method, so the inner block runs unless pickup was
                // already the chosen mode.
                radioSelfPickup.setChecked(true);
                if (!deliveryChargesSet) {
                    deliveryChargesSet = true;

                    if (!isSelfPickup) {

                        // Any charge added here is taken off again by setDeliveryMethod(true)
                        // below through handlePickup, so the pickup default ends without a charge.
                        handleDeliveryChargers();
                    }

                }
            }
            // Replaced on every pass. A setChecked call earlier in this method can fire the
            // listener from the previous pass if it changes the checked button.
            radioManageDelivery.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int option) {
                    // handlePickup updates the grand total label itself, and only when it removed
                    // a charge.
                    if (option == R.id.radioSelfPickup) {

                        handlePickup();

                    } else {
                        handleDeliveryChargers();
                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                            grandTotalTv.setText("" + Utility.round(String.valueOf(grandTotal)));
                        } else {
                            grandTotalTv.setText("" + Math.round(grandTotal));
                        }

                    }
                }
            });
            // Delivery handling for the chosen method: the charge for home delivery, or none for
            // pickup.
            setDeliveryMethod(pickupApplicable);
            // The IDR branch uses Math.round, so 194.6 is shown as "195", while the subtotal
            // labels truncate with an int cast.
            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                grandTotalTv.setText("" + Utility.round(String.valueOf(grandTotal)));
            } else {
                grandTotalTv.setText("" + Math.round(grandTotal));
            }
        }

    }

    /**
     * true selects pickup without a charge. false adds any due delivery charge and shows the grand
     * total.
     */
    private void setDeliveryMethod(boolean isPickup) {
        if (isPickup) {

            handlePickup();

        } else {
            handleDeliveryChargers();
            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
            } else {
                grandTotalTv.setText("" + Math.round(grandTotal));
            }
        }
    }

    /**
     * Subtracts the charge only while isDeliveryApplicable says it is inside grandTotal, so
     * choosing pickup twice does not subtract it twice.
     */
    private void handlePickup() {
        isSelfPickup = true;
        deliveryChargesSet = false;
        if (settingModel != null && settingModel.getInfo() != null && settingModel.getInfo().getDeliveryCharges() != null) {
            if (isDeliveryApplicable) {
                isDeliveryApplicable = false;
                // The charge is rounded and parsed the same way as in handleDeliveryChargers, so
                // the subtraction matches the amount that was added.
                grandTotal = grandTotal - Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges()));
                // The charge row is removed and deliveryCharges zeroed only when a row exists, and
                // the free-delivery note is cleared in that case too.
                if (deliveryView != null) {
                    taxList.removeView(deliveryView);
                    deliveryCharges = 0;
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        grandTotalTv.setText("" + Utility.round(String.valueOf(grandTotal)));
                    } else {
                        grandTotalTv.setText("" + Math.round(grandTotal));
                    }
                    freedeliveryTv.setText("");
                }
            }
        }
    }

    /**
     * Marks delivery as chosen and adds the charge when grandTotal is below the free-delivery
     * amount.
     */
    private void handleDeliveryChargers() {
        isSelfPickup = false;
        if (settingModel == null || settingModel.getInfo() == null || settingModel.getInfo().getFreeDeliveryAmount() == null) {
            isDeliveryApplicable = false;
        } else {
            // The threshold is compared with grandTotal, which already has the discount and taxes
            // in it. For example, with free delivery at "500", a grandTotal of 500 pays no charge,
            // while 480 with a charge of "40" becomes 520.
            if (grandTotal >= Float.parseFloat(settingModel.getInfo().getFreeDeliveryAmount())) {
                isDeliveryApplicable = false;
            } else {
                // Reads getDeliveryCharges without a null check, so settings that set a
                // free-delivery amount must also set a delivery charge.
                grandTotal = grandTotal + Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges()));
                isDeliveryApplicable = true;
                setDeliveryChargeViews();
                deliveryChargesSet = true;
            }
        }
        // The free-delivery note is shown whenever a threshold exists, whether or not a charge was
        // added.
        if (getSettingModel() == null || getSettingModel().getInfo() == null || getSettingModel().getInfo().getFreeDeliveryAmount() == null) {

        } else {
            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                freedeliveryTv.setText(getString(R.string.free_delivery_amt)
                        + " " + globalSingleton.getAppConfigModel().getCurrency() + " " +
                        Utility.round(getSettingModel().getInfo().getFreeDeliveryAmount()) + " " + getString(R.string.above));
            } else {
                // The IDR branch parses the threshold with Integer.parseInt, so it must be a
                // whole-number string.
                freedeliveryTv.setText(getString(R.string.free_delivery_amt)
                        + " " + globalSingleton.getAppConfigModel().getCurrency() + " " +
                        Integer.parseInt(getSettingModel().getInfo().getFreeDeliveryAmount()) + " " + getString(R.string.above));
            }
        }
    }

    /**
     * A new Taxes object for each tax, because calculateTaxes adds this object to the list.
     * Reusing one object would make every list entry the same tax.
     */
    private void setTaxItemViews(int i) {
        taxModel = new FoodOrderSubmitModel().new Taxes();
        View taxView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitle = (TextView) taxView.findViewById(R.id.tax_title);
        TextView taxTotal = (TextView) taxView.findViewById(R.id.sub_total);
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            // The title reads as the tax name, then " @ ", then the rate and "%". The rate is
            // rounded except in IDR, where the settings text is shown as it is.
            taxTitle.setText(settingModel.getInfo().getTaxes().get(i).getTaxName() + " @ " + Utility.round(settingModel.getInfo().getTaxes().get(i).getTaxPrice()) + "%");
            taxModel.setTaxPrice(Utility.round(settingModel.getInfo().getTaxes().get(i).getTaxPrice()));
        } else {
            taxTitle.setText(settingModel.getInfo().getTaxes().get(i).getTaxName() + " @ " + settingModel.getInfo().getTaxes().get(i).getTaxPrice() + "%");
            taxModel.setTaxPrice(settingModel.getInfo().getTaxes().get(i).getTaxPrice());
        }
        taxModel.setTaxName(settingModel.getInfo().getTaxes().get(i).getTaxName());
        // The row shows the tax from calculateTaxes, which also adds it to the running taxes
        // total.
        taxTotal.setText(Utility.round(String.valueOf(calculateTaxes(i))));
        taxTitle.setTypeface(TypefaceUtil.getTypeFace());
        taxTotal.setTypeface(TypefaceUtil.getTypeFace());
        taxList.addView(taxView);
    }

    /**
     * The tax is the rounded rate as a percent of discountedSubTotal. For example, a rate of "5"
     * on 185 gives 9.25. The unrounded value is added to taxes and returned, and the list stores
     * the rounded one.
     */
    private float calculateTaxes(int i) {
        float tax = Float.parseFloat(Utility.round(settingModel.getInfo().getTaxes().get(i).getTaxPrice())) * (discountedSubTotal) / 100;
        taxes += tax;
        taxModel.setTaxTotal(Float.parseFloat(Utility.round(String.valueOf(tax))));
        taxModelArrayList.add(taxModel);
        return tax;
    }

    /**
     * Stores the rounded charge in deliveryCharges and keeps the row in deliveryView so
     * handlePickup can remove it.
     */
    private void setDeliveryChargeViews() {
        deliveryView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitle = (TextView) deliveryView.findViewById(R.id.tax_title);
        TextView taxTotal = (TextView) deliveryView.findViewById(R.id.sub_total);
        taxTitle.setText(R.string.delivery_charges);
        deliveryCharges = Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges()));
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            taxTotal.setText(Utility.round(String.valueOf(deliveryCharges)));
        } else {
            taxTotal.setText("" + (int) deliveryCharges);
        }
        taxTitle.setTypeface(TypefaceUtil.getTypeFace());
        taxTotal.setTypeface(TypefaceUtil.getTypeFace());
        taxList.addView(deliveryView);
    }

    /**
     * Builds row i from orderDetailModels. The index set as a tag on the buttons is how the click
     * handlers find the row again.
     */
    private void setOrderItemViews(int i) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_order_item, null);
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.order_item_container);
        // Top margin of 3% of the screen height and side margins of 1% of the screen width.
        ViewUtility.setLayoutDimension(container, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.01f), (int) (deviceWidth * 0.01f), 0);
        TextView btnMinus = (TextView) view.findViewById(R.id.btn_minus);
        TextView btnPlus = (TextView) view.findViewById(R.id.btn_plus);
        TextView qty = (TextView) view.findViewById(R.id.et_qty);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView priceTitle = (TextView) view.findViewById(R.id.price_title);
        TextView qtyTitle = (TextView) view.findViewById(R.id.qty_title);
        TextView totalTitle = (TextView) view.findViewById(R.id.total_title);
        TextView itemSize = (TextView) view.findViewById(R.id.item_size);
        TextView total = (TextView) view.findViewById(R.id.total);
        TextView itemName = (TextView) view.findViewById(R.id.item_name);
        TextView removeBtn = (TextView) view.findViewById(R.id.remove_btn);
        ImageView foodType = (ImageView) view.findViewById(R.id.veg_non_veg);
        removeBtn.setTypeface(TypefaceUtil.getTypeFace());
        btnMinus.setTag(i);
        btnPlus.setTag(i);
        removeBtn.setTag(i);
        itemName.setTypeface(TypefaceUtil.getTypeFace());
        total.setTypeface(TypefaceUtil.getTypeFace());
        itemSize.setTypeface(TypefaceUtil.getTypeFace());
        priceTitle.setTypeface(TypefaceUtil.getTypeFace());
        totalTitle.setTypeface(TypefaceUtil.getTypeFace());
        price.setTypeface(TypefaceUtil.getTypeFace());
        qtyTitle.setTypeface(TypefaceUtil.getTypeFace());

        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap lowers the count by one through decrement, but not below 1.
                decrement(view,qty);

            }
        });
        // The column titles carry the currency code, so the values below hold only numbers.
        priceTitle.setText(getString(R.string.price) + " (" + globalSingleton.getAppConfigModel().getCurrency() + ")");
        totalTitle.setText(getString(R.string.total) + " (" + globalSingleton.getAppConfigModel().getCurrency() + ")");
        // Repeating long press on minus lowers the count through decrement, as a tap does: only
        // while it is above 1, and the totals are rebuilt.
        new ContinuousLongClickListener(btnMinus, this, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                decrement(view, qty);
                return false;


            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increment(view, qty);

            }
        });

        // Repeating long press on plus raises the count through increment, as a tap does, with
        // the stock and max-order checks, once per repeat.
        new ContinuousLongClickListener(btnPlus, this, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                increment(view, qty);
                return false;
            }
        });
        // Removes this size from the cart, clears any coupon, and starts a new availability check,
        // which redraws the rows.
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeOrderItem((int) view.getTag());
                // removeOrderItem has already removed the coupon and cleared couponModel, so this
                // no longer runs a second time.
                if (couponModel != null) {
                    calculationAfterRemoveCoupon();
                }

            }
        });
        itemSize.setText("(" + orderDetailModels.get(i).getSizeName() + ")");
        itemName.setText(orderDetailModels.get(i).getItemName());
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            // The row total is price times quantity. For example, "12.50" times 2 is 25.
            total.setText(Utility.round(String.valueOf((Float.parseFloat(orderDetailModels.get(i).getSizePrice()) * orderDetailModels.get(i).getQuantity()))));
            price.setText(Utility.round(orderDetailModels.get(i).getSizePrice()));
        } else {
            // The IDR branch needs whole-number prices. If parsing fails, the stack trace is
            // printed and the price and total labels are left as in the layout.
            try {
                total.setText(Integer.parseInt(orderDetailModels.get(i).getSizePrice()) * orderDetailModels.get(i).getQuantity() + "");
                price.setText("" + orderDetailModels.get(i).getSizePrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any food type other than "veg", ignoring case, gets the non-veg icon.
        if (orderDetailModels.get(i).getFoodType().equalsIgnoreCase("veg")) {
            foodType.setImageResource(R.drawable.veg);
        } else {
            foodType.setImageResource(R.drawable.non_veg);
        }
        // A maximum order of "0" means no limit. A stored quantity above the maximum is shown as
        // the maximum, but the subtotal below still uses the stored quantity.
        if (Integer.parseInt(orderDetailModels.get(i).getMaxOrder()) == 0) {
            qty.setText(String.valueOf(orderDetailModels.get(i).getQuantity()));
        } else {
            if (orderDetailModels.get(i).getQuantity() > Integer.parseInt(orderDetailModels.get(i).getMaxOrder())) {
                qty.setText(String.valueOf(orderDetailModels.get(i).getMaxOrder()));
            } else {
                qty.setText(String.valueOf(orderDetailModels.get(i).getQuantity()));
            }
        }
        // Only available rows join the checkout map and the subtotal. Unavailable rows get a
        // disabled background and plus and minus buttons that cannot be clicked.
        if (orderDetailModels.get(i).getAvailable()) {
            orderCheckout.put(orderDetailModels.get(i).getSizeId(), orderDetailModels.get(i));
            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                subTotal = subTotal + orderDetailModels.get(i).getQuantity() *
                        (Float.parseFloat(Utility.round(orderDetailModels.get(i).getSizePrice())));
            } else {
                // IDR uses integer prices. For example, quantity 2 at "15000" adds 30000.
                subTotal = subTotal + (orderDetailModels.get(i).getQuantity() * (Integer.parseInt(orderDetailModels.get(i).getSizePrice())));
            }
        } else {
            btnMinus.setClickable(false);
            btnPlus.setClickable(false);
            container.setBackground(getResources().getDrawable(R.drawable.food_order_disabled_background));
        }
        orderContainerLayout.addView(view);
    }

    /**
     * Copies the row's size data into an Attribute so the cart utility can update that size. The
     * badge broadcast is sent after every attempt, even when the limit toast refuses the add.
     */
    public void increment(View view, TextView qty) {
        int position = (int) view.getTag();
        ProductListInfo.Attribute attribute = new ProductListInfo().new Attribute();
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            attribute.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
            attribute.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));
        } else {
            attribute.setSizePrice(orderDetailModels.get(position).getSizePrice());
            attribute.setDefaultPrice(orderDetailModels.get(position).getDefaultPrice());
        }
        attribute.setSizeName(orderDetailModels.get(position).getSizeName());
        attribute.setQuantity(orderDetailModels.get(position).getQuantity());
        attribute.setSizeId(orderDetailModels.get(position).getSizeId());
        attribute.setAbsent(!orderDetailModels.get(position).getAvailable());
        handleQuantity(qty, ADD, orderDetailModels.get(position).getItemId(), orderDetailModels.get(position).getCategoryId(), orderDetailModels.get(position).getItemName(), orderDetailModels.get(position).getFoodType(), orderDetailModels.get(position).getMaxOrder(), orderDetailModels.get(position).getAvailableQuantity(), attribute, position);

        BroadcastUtils.send(getActivity(), "update_food_badge", null);
    }

    /**
     * Same copy as increment, in SUBTRACT mode. handleQuantity does nothing to the cart when the
     * count is already 1.
     */
    private void decrement(View view, TextView qty) {
        int position = (int) view.getTag();
        ProductListInfo.Attribute attribute = new ProductListInfo().new Attribute();
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            attribute.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
            attribute.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));
        } else {
            attribute.setSizePrice(orderDetailModels.get(position).getSizePrice());
            attribute.setDefaultPrice(orderDetailModels.get(position).getDefaultPrice());
        }
        attribute.setSizeName(orderDetailModels.get(position).getSizeName());
        attribute.setQuantity(orderDetailModels.get(position).getQuantity());
        attribute.setSizeId(orderDetailModels.get(position).getSizeId());
        attribute.setAbsent(!orderDetailModels.get(position).getAvailable());
        handleQuantity(qty, SUBTRACT, orderDetailModels.get(position).getItemId(), orderDetailModels.get(position).getCategoryId(), orderDetailModels.get(position).getItemName(), orderDetailModels.get(position).getFoodType(), orderDetailModels.get(position).getMaxOrder(), orderDetailModels.get(position).getAvailableQuantity(), attribute, position);

        BroadcastUtils.send(getActivity(), "update_food_badge", null);
    }

    /**
     * Looks up the cart item by item id and removes only this row's size. The item itself is
     * dropped from the map once it has no sizes left.
     */
    private void removeOrderItem(int position) {
        HashMap<String, FoodLocalCartModel> restaurantCartMap = FoodOrderUtil.getInstance().getRestaurantCartMap();
        FoodLocalCartModel model = restaurantCartMap.get(orderDetailModels.get(position).getItemId());
        // Reports the removal with the price of the item's first size, read before that size is
        // removed.
        MixPanelAnalytics.submitFoodRemoveData(model.getItemName(),getString(R.string.app_name), model.getAttribute().get(0).getSizePrice(),MixPanelAnalytics.getCurrentDate(),true,null);
        model.removeAttributeById(orderDetailModels.get(position).getSizeId());
        if ((model.getAttribute().size() == 0)) {

            restaurantCartMap.remove(orderDetailModels.get(position).getItemId());
            orderCheckout.clear();
        }
        // The checkout map is emptied and is filled again only when the availability response
        // redraws the rows.
        orderCheckout.clear();
        FoodOrderUtil.getInstance().setRestaurantCartMap(restaurantCartMap);
        // The availability check is asynchronous, so the coupon reset below runs before the rows
        // are rebuilt.
        checkAvailability();
        calculationAfterRemoveCoupon();
        couponSucessMsgTV.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the other screens to reset their food list and refresh the cart badge when this
        // screen goes away.
        BroadcastUtils.send(getActivity(), "reset_food_list", null);
        BroadcastUtils.send(getActivity(), "update_food_badge", null);

    }

    /**
     * Sends the whole cart. On success the rows and then the settings are loaded. On failure an
     * error dialog is shown.
     */
    private void checkAvailability() {
        ApiClient.RestaurantManagement.checkAvailability(getActivity(), progressDialog, FoodOrderUtil.getInstance().getRestaurantCartList(), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object obj) {

                if (obj instanceof FoodAvaialableModel) {
                    setModel(obj);
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    /**
     * Rows first, then settings, so the taxes are computed on the new subtotal.
     */
    private void setModel(Object obj) {
        model = (FoodAvaialableModel) obj;
        setMyOrderView();
        getOrderSettings();
    }

    /**
     * Merges the server's availability into the cart, flattens it into rows, and recomputes
     * subTotal from the available rows.
     */
    public void setMyOrderView() {
        if (updateOnServer) {
            resetAllViews();
            FoodOrderUtil.getInstance().getRestaurantCartList();
            cartList = FoodOrderUtil.getInstance().getOrderDetailList();
            for (FoodLocalCartModel localCartModel : cartList) {
                for (FoodAvaialableModel.Info info : model.getInfo()) {
                    // Items are matched by item id, ignoring case. If several entries match, the
                    // last one decides availability.
                    if ((localCartModel.getItemId() != null && info.getItemId() != null) && localCartModel.getItemId().equalsIgnoreCase(info.getItemId())) {
                        localCartModel.setAvailable(info.getAvailable());
                        for (ProductListInfo.Attribute attribute : localCartModel.getAttribute()) {
                            // An item returned with no size list has all of its sizes marked
                            // absent.
                            if (info.getAttribute() != null && info.getAttribute().size() > 0) {
                                for (FoodAvaialableModel.Attribute availabilityAttribute : info.getAttribute()) {
                                    if ((attribute.getSizeId() != null && availabilityAttribute.getSizeId() != null) && attribute.getSizeId().equalsIgnoreCase(availabilityAttribute.getSizeId())) {
                                        attribute.setAbsent(!availabilityAttribute.getAvailable());
                                    }
                                }
                            } else {
                                attribute.setAbsent(true);
                            }
                        }
                    }
                }
            }
            // Writes the merged availability back to the cart so later reads see it.
            FoodOrderUtil.getInstance().setLocalCartModels(cartList);
            generateOrderDetail();
            for (int i = 0; i < orderDetailModels.size(); i++) {
                setOrderItemViews(i);
            }
            // Starts with no discount. calculateDiscount lowers this value when a coupon is
            // applied.
            discountedSubTotal = subTotal;
            if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                subTotalTv.setText("" + Utility.round(String.valueOf(subTotal)));
            } else {
                subTotalTv.setText("" + (int) subTotal);
            }
        }
    }

    /**
     * The count is read from the label, not from the model. On ADD with a maximum above 0, both
     * stock and the maximum must allow one more: with a maximum of "3", stock of "5" and a count
     * of 3, the limit toast is shown. With a maximum of 0, stock is not checked.
     */
    private void handleQuantity(TextView qty, int mode, String itemId, String categoryId, String itemName, String foodType, String maxOrder, String availableQty, ProductListInfo.Attribute attribute, int position) {
        switch (mode) {
            case ADD:
                int quantity = Integer.parseInt(qty.getText().toString());
                if (Integer.parseInt(maxOrder) > 0) {
                    if (quantity < Integer.parseInt(availableQty)) {
                        if (quantity < Integer.parseInt(maxOrder)) {
                            qty.setText(String.valueOf(quantity + 1));
                            FoodOrderUtil.getInstance().setRestaurantCart(getContext(), itemId, categoryId, itemName, foodType, maxOrder, availableQty, attribute, ADD);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.product_limit), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.cannot_add) + availableQty + getString(R.string.items), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    qty.setText(String.valueOf(quantity + 1));
                    FoodOrderUtil.getInstance().setRestaurantCart(getContext(), itemId, categoryId, itemName, foodType, maxOrder, availableQty, attribute, ADD);
                }
                break;
            case SUBTRACT:
                quantity = Integer.parseInt(qty.getText().toString());
                // Never goes below 1. Removing a size is done only through the remove button.
                if (quantity > 1) {
                    qty.setText(String.valueOf(quantity - 1));
                    FoodOrderUtil.getInstance().setRestaurantCart(getContext(), itemId, categoryId, itemName, foodType, maxOrder, availableQty, attribute, SUBTRACT);
                }
                break;
        }
        // Whether or not the count changed, the rows and totals are rebuilt. An applied coupon is
        // dropped and has to be applied again.
        if (couponSucessMsgTV.getVisibility() == View.VISIBLE) {
            calculationAfterRemoveCoupon();
            setMyOrderView();
            setTaxModelViews();
            couponSucessMsgTV.setVisibility(View.GONE);
        } else {
            couponCodeEV.setText("");
            setMyOrderView();
            setTaxModelViews();
        }
    }

    /**
     * One row per item and size, in cart order. Item-level fields such as maximum order and stock
     * are copied into each size's row.
     */
    private void generateOrderDetail() {
        orderDetailModels = new ArrayList<>();
        for (FoodLocalCartModel localCartModel : cartList) {
            for (ProductListInfo.Attribute attribute : localCartModel.getAttribute()) {
                FoodOrderDetailModel orderDetailModel = new FoodOrderDetailModel();
                orderDetailModel.setItemId(localCartModel.getItemId());
                orderDetailModel.setCategoryId(localCartModel.getCategoryId());
                orderDetailModel.setItemName(localCartModel.getItemName());
                orderDetailModel.setFoodType(localCartModel.getFoodType());
                orderDetailModel.setQuantity(attribute.getQuantity());
                orderDetailModel.setAvailable(!attribute.isAbsent());
                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    orderDetailModel.setDefaultPrice(Utility.round(attribute.getDefaultPrice()));
                } else {
                    orderDetailModel.setDefaultPrice(attribute.getDefaultPrice());
                }
                orderDetailModel.setSizeId(attribute.getSizeId());
                orderDetailModel.setSizeName(attribute.getSizeName());
                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                    orderDetailModel.setSizePrice(Utility.round(attribute.getSizePrice()));
                } else {
                    orderDetailModel.setSizePrice(attribute.getSizePrice());
                }
                orderDetailModel.setMaxOrder(localCartModel.getMaxOrder());
                orderDetailModel.setAvailableQuantity(localCartModel.getAvailableQuantity());
                orderDetailModels.add(orderDetailModel);
            }
        }
    }

    public FoodOrderSettingModel getSettingModel() {
        return settingModel;
    }

    /**
     * Returns the static checkout map of available rows keyed by size id, not the
     * orderDetailModels list.
     */
    public static HashMap<String, FoodOrderDetailModel> getOrderDetailModels() {
        return orderCheckout;
    }

    /**
     * The undiscounted sum of available rows.
     */
    public float getSubTotal() {
        return subTotal;
    }

    /**
     * Discounted subtotal plus taxes, plus the delivery charge when one applies.
     */
    public float getGrandTotal() {
        return grandTotal;
    }

    public float getTaxes() {
        return taxes;
    }

    /**
     * The rounded charge from the last delivery row. It is zero after pickup removes the row, or
     * after resetAllViews.
     */
    public float getDeliveryCharges() {
        return deliveryCharges;
    }

    public boolean isSelfPickup() {
        return isSelfPickup;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.my_order);
    }

    public ArrayList<FoodOrderSubmitModel.Taxes> getTaxModelArrayList() {
        return taxModelArrayList;
    }

    /**
     * One id per row, in row order, with duplicates kept when several rows share a category.
     */
    private ArrayList<String> getCategoryIds() {
        ArrayList<String> categoryArrayList = new ArrayList<>();
        for (FoodOrderDetailModel item : orderDetailModels) {
            categoryArrayList.add(item.getCategoryId());
        }
        return categoryArrayList;
    }
}
