/*
 * Runs the payment step of checkout. onCreate copies the order data passed by the previous screen
 * into fields, then styles the views, wires the next button and the payment checkboxes, shows only
 * the payment options whose flags in ShoppingCartActivity.PAYMENT_METHOD equal "1", and sets up
 * banner ads. The checkbox listeners share paymentMode: picking a box stores its code there and
 * unchecks the others, so only one option is ever selected. The next button reads paymentMode and
 * does nothing until an option has been picked. Once one has, it forwards the stored order data
 * and the mode to CheckoutActivityOrderDetail.
 */
package com.seltetix.create.app.v2.estore;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

public class CheckoutActivityPayment extends ModuleBaseActivity {

    /**
     * -1 means nothing has been chosen yet, and the next button stays inert until one of the
     * checkbox listeners writes a code here. No listener in this class ever assigns 2.
     */
    int paymentMode = -1; // 0->COD ,1->PayPal ,3->eGHL ,4->vMoney ,5->Bank transfer ,6->Stripe
    String deliveryType = "";
    private boolean isExpress = false;
    private double weightPrice = 0.0;
    /**
     * These defaults are replaced in onCreate by the serialized extras. getSerializableExtra
     * returns null when an extra is absent, so these fields can end up null.
     */
    PaymentDeliveryInformationModel shippingInformation = new PaymentDeliveryInformationModel();
    PaymentDeliveryInformationModel billingInformation = new PaymentDeliveryInformationModel();
    String remarkMsg = "";
    String address;
    String Isdelivery;
    TextView txt_cash_description;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_checkout_payment, getString(R.string.check_out));

        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        isExpress = intent.getBooleanExtra("isExpress", false);
        weightPrice = intent.getDoubleExtra("weightPrice", 0.0);
        shippingInformation = (PaymentDeliveryInformationModel) intent.getSerializableExtra("shippingInformation");
        billingInformation = (PaymentDeliveryInformationModel) intent.getSerializableExtra("billingInformation");
        // getStringExtra returns null when the extra is missing, so remarkMsg can be null even
        // though it starts as "".
        remarkMsg = intent.getStringExtra("remarkMsg");
        Isdelivery = "yes";
        deliveryType = intent.getStringExtra("deliveryType");

        ((TextView)findViewById(R.id.txt_information)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView)findViewById(R.id.txt_payment)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView)findViewById(R.id.txt_confirmation)).setTypeface(TypefaceUtil.getTypeFace());

        // initView has to run before checkMethods. checkMethods writes into txt_cash_description,
        // which is only assigned inside initView.
        initView();
        checkListners();
        checkMethods();
        doFunctioningWhenPermissionGranted();

    }

    private void initView() {
        ((TextView)findViewById(R.id.txt_shipping_information)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView)findViewById(R.id.txt_stripe)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView)findViewById(R.id.txt_stripe_description)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView)findViewById(R.id.txt_paypal)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView)findViewById(R.id.txt_paypal_description)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView)findViewById(R.id.txt_Bt)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView)findViewById(R.id.txt_bt_description)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView)findViewById(R.id.txt_eGHL)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView)findViewById(R.id.txt_eGHL_description)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView)findViewById(R.id.txt_vMoney)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        ((TextView)findViewById(R.id.txt_vMoney_description)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView)findViewById(R.id.txt_cash)).setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        // Kept as a field rather than a local so that checkMethods can later set its text to the
        // shop remark or to the default cash text.
        txt_cash_description=((TextView)findViewById(R.id.txt_cash_description));
        txt_cash_description.setTypeface(TypefaceUtil.getTypeFace());
    }

    /**
     * Each option's Group is shown or hidden by its own flag. A flag counts as enabled only when
     * it equals "1", ignoring case, so "0", any other text and null (for the null-checked flags)
     * all hide the option.
     */
    private void checkMethods() {
        Group stripe_group=(Group)findViewById(R.id.stripe_group);

        Group paypal_group=(Group)findViewById(R.id.paypal_group);
        Group bt_group=(Group)findViewById(R.id.bt_group);
        Group eGHL_group=(Group)findViewById(R.id.eGHL_group);
        Group vMoney_group=(Group)findViewById(R.id.vMoney_group);
        Group cash_group=(Group)findViewById(R.id.cash_group);

        // If the cash option is shown, its description is the trimmed
        // EstoreCategoryListActivity.remarkString when that string is non-empty. Otherwise it is
        // the default cash_on string. The empty check runs before trimming, so whitespace-only
        // text still takes the remark branch.
        if (ShoppingCartActivity.PAYMENT_METHOD.getIsCOD().equalsIgnoreCase("1")) {
            cash_group.setVisibility(View.VISIBLE);

            if(!EstoreCategoryListActivity.remarkString.isEmpty()){
             txt_cash_description.setText(EstoreCategoryListActivity.remarkString.trim());

            }else {
                txt_cash_description.setText(getString(R.string.cash_on));
            }
        } else {
            cash_group.setVisibility(View.GONE);
        }


        // eGHL, vMoney, bank transfer and Stripe are null-checked before comparing, so a missing
        // flag simply hides that group.
        if (ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL()!=null && ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL().equalsIgnoreCase("1")) {
            eGHL_group.setVisibility(View.VISIBLE);
        } else {
            eGHL_group.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney()!=null && ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney().equalsIgnoreCase("1")) {
            vMoney_group.setVisibility(View.VISIBLE);
        } else {
            vMoney_group.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsPaypal().equalsIgnoreCase("1")) {
            paypal_group.setVisibility(View.VISIBLE);
        } else {
            paypal_group.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer()!=null && ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer().equalsIgnoreCase("1")) {
            bt_group.setVisibility(View.VISIBLE);
        } else {
            bt_group.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsStripe()!=null && ShoppingCartActivity.PAYMENT_METHOD.getIsStripe().equalsIgnoreCase("1")) {
            stripe_group.setVisibility(View.VISIBLE);
        } else {
            stripe_group.setVisibility(View.GONE);
        }

    }

    private void checkListners() {
        // set Styling of Buttons
        Button nextButton = (Button) findViewById(R.id.bt_next);
        // The button's colours come from the app config strings through Color.parseColor. That
        // method throws IllegalArgumentException if a string is not a valid colour.
        nextButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        nextButton.setTypeface(TypefaceUtil.getTypeFace());
        // The target height is 3% of deviceHeight, truncated to an int. For example, 1920 px gives
        // 57.6, which becomes 57 px; determineTextSize turns that into a pixel text size for this
        // typeface.
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(nextButton.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        // Corner radius is 3 px and stroke is 1 px. The stroke uses the same navigation bar colour
        // as the fill, so the border blends into the background.
        drawable.setCornerRadius(3);
        drawable.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        nextButton.setBackground(drawable);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no payment option selected is ignored silently; no message is shown.
                if (paymentMode != -1) {
                    Intent intent = new Intent(getApplicationContext(), CheckoutActivityOrderDetail.class);
                    // The address forwarded here comes from CreateAppApplication.delivery_address,
                    // not from the address extra read in onCreate. All other extras are passed on
                    // unchanged, with paymentMode added.
                    intent.putExtra("address", CreateAppApplication.delivery_address);
                    intent.putExtra("deliveryType", deliveryType);
                    intent.putExtra("isExpress", isExpress);
                    intent.putExtra("weightPrice", weightPrice);
                    intent.putExtra("paymentMode", paymentMode);
                    intent.putExtra("shippingInformation", shippingInformation);
                    intent.putExtra("billingInformation", billingInformation);
                    intent.putExtra("remarkMsg", remarkMsg);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

            }
        });

        // The six boxes are final so that each anonymous listener below can check, uncheck and
        // lock the other five.
        final CheckBox stripechkBox = (CheckBox) findViewById(R.id.stripe_checkbox);
        final CheckBox paypalchkBox = (CheckBox) findViewById(R.id.paypal_checkbox);
        final CheckBox btchkBox = (CheckBox) findViewById(R.id.bt_checkbox);
        final CheckBox eGhlchkBox = (CheckBox) findViewById(R.id.eGHL_checkbox);
        final CheckBox vMoneychkBox = (CheckBox) findViewById(R.id.vMoney_checkbox);
        final CheckBox cashchkBox = (CheckBox) findViewById(R.id.cash_checkbox);

        // Every listener follows the same pattern. Checking a box stores its mode code, unchecks
        // the other five and makes only the chosen box non-clickable, so the user cannot untick
        // the current choice and must pick another option instead. Stripe uses code 6.
        stripechkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentMode =6;
                    // Re-checking the box that fired the event does nothing, because
                    // CompoundButton only notifies listeners when the state actually changes.
                    stripechkBox.setChecked(true);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);

                    // Locking only the chosen box, and unlocking the rest, keeps exactly one
                    // option selected. Re-enabling the others lets the user switch to any of them.
                    stripechkBox.setClickable(false);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);
                } else if (paymentMode==6) {
                } else {
                    // This branch runs when another listener unchecks this box. paymentMode
                    // already holds the other option's code by then, so setting false again is a
                    // no-op that triggers no further callback.
                    stripechkBox.setChecked(false);
                }
            }
        });


        // PayPal uses code 1. This listener updates clickability before the checked states, unlike
        // the others, but it reaches the same final state.
        paypalchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentMode = 1;
                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(false);

                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(true);
                } else if (paymentMode==1) {
                } else {
                    paypalchkBox.setChecked(false);
                }
            }
        });


        // Bank transfer uses code 5 and follows the same check, uncheck and lock pattern as
        // Stripe.
        btchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentMode =5;
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(true);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);

                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(false);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);
                } else if (paymentMode==5) {
                } else {
                    btchkBox.setChecked(false);
                }
            }
        });


        // eGHL uses code 3.
        eGhlchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentMode =3;

                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(true);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);

                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(false);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);
                } else if (paymentMode==3) {
                } else {
                    eGhlchkBox.setChecked(false);
                }
            }
        });


        // vMoney uses code 4.
        vMoneychkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentMode =4;
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(true);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);

                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(false);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);

                } else if (paymentMode==4) {
                } else {
                    vMoneychkBox.setChecked(false);
                }
            }
        });


        // Cash on delivery uses code 0. Because 0 is a real choice, the next button treats any
        // value other than -1 as a valid selection.
        cashchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When another box's listener unchecks this one, paymentMode has already moved to
                // that box's code, so this listener falls through to its final branch.
                if (isChecked) {
                    paymentMode = 0;
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(true);
                    paypalchkBox.setChecked(false);

                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(false);
                    paypalchkBox.setClickable(true);

                } else if (paymentMode==0) {
                } else {
                    cashchkBox.setChecked(false);
                }
            }
        });


    }

    /**
     * An ad service of "1" shows an AdMob banner in adMobView, and "3" shows an InMobi banner in
     * containerForAdView. Any other value adds neither. The StartApp banner is shown or hidden by
     * its utility on every call, whatever the ad service value.
     */
    private void doFunctioningWhenPermissionGranted() {
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));

        // Pan the window instead of resizing when the keyboard opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }
}
