/*
 * Runs the checkout screen of a food order: it collects contact details, a delivery address or a
 * pickup store and time, and a payment method, then submits the order. onCreateView builds the
 * views from the settings held by the MyOrderFragment given to setVariables, then loads cities
 * from the server, and after that the saved address of a signed-in user. A payment button leads to
 * validateViews, then isStoreOpen (a server check of opening hours), then checkout, which posts
 * the order. Cash orders show the confirmation at once. Online payments open PaypalWebViewActivity
 * with request code 100, and onActivityResult finishes the flow after a successful return.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.views.MaterialSpinner;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;
import com.seltetix.create.app.v2.generic_views.CreateAppEditText;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.CityAdapter;
import com.seltetix.create.app.v2.restaurant.adapter.LocationAdapter;
import com.seltetix.create.app.v2.restaurant.adapter.PickupLocationAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderDetailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel.OrderModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel.PickupDetails;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel.User;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel.Info;
import com.seltetix.create.app.v2.restaurant.model.LocationModel.Location;
import com.seltetix.create.app.v2.restaurant.model.LocationModel.Store;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The time picker opened by timeClickListener calls back into this fragment through onTimeSet. A
 * pickup time chosen there is only stored in pickupTime after the server confirms the store is
 * open at that time.
 */
public class FoodCheckoutFragment extends BaseFragment implements
                TimePickerDialog.OnTimeSetListener {

        /**
         * Tag passed to show() when the pickup time picker dialog is added to the activity's
         * fragment manager.
         */
        public static final String TIMEPICKER_TAG = "timepicker";

        private GenericProgressDialog progressDialog;
        private EditText timeEditText, dateEditText;
        private CreateAppEditText nameTv;
        private CreateAppEditText mobileTv;
        private CreateAppEditText emailTv;
        private CreateAppEditText addressTv;
        private CreateAppEditText pincodeTv;
        private CreateAppEditText commentsTv;
        private Button cashOnDelivery;
        private Button paypal;
        private Button eGHL;
        private Button vmoney;
        private String pickupTime;
        /**
         * mYear, mMonth and mDay are filled by setDateOnView with today's date, the month
         * zero-based as Calendar gives it. onTimeSet combines them with the picked hour and
         * minute, so a pickup time is always checked as a time on today's date.
         */
        private int mHour, mMinute, mYear, mMonth, mDay;
        /**
         * Payment codes passed as paidBy from the button listeners through isStoreOpen to
         * checkout. checkout compares against them to pick the payment route, and they are sent to
         * the server as the order's payment method.
         */
        private final int COD = 0, PAYPAL = 1, EGHL = 2, VMONEY = 3;
        /**
         * couponId and discountValue are static, so each call to newInstance overwrites them for
         * every instance of this fragment. checkout reads whatever values the latest call stored.
         */
        private static String couponId;
        private static float discountValue;
        private TextView minimumTime;

        private TextView tvEnterDeliveryAddressNote;
        private TextView tvSelfPickup;
        private TextView tvPaymentOptions;
        private LinearLayout deliveryDetailsLayout, pickupDetailsLayout;
        private MyOrderFragment myOrderFragment;
        private String deviceId;
        private String appUserId;
        private SavedPreferences sp;
        private MaterialSpinner citySpinner;
        private MaterialSpinner locationSpinner;
        private MaterialSpinner pickupCitySpinner;
        private MaterialSpinner pickupLocationSpinner;
        private TextView storeAddressTV;
        private LocationModel locationModel;
        private FoodStoreAvailableModel storeAvailableModel;
        /**
         * delayTime holds the configured self-pickup delay as text, such as "1:15". initViews
         * splits it into delayHours 1 and delayMinutes 15. The picker's start time and the
         * earliest acceptable pickup time are both built from these two numbers.
         */
        private String delayTime;
        private int delayHours, delayMinutes;
        private FoodOrderSubmittedModel foodOrderSubmitted;
        /**
         * Start empty and are filled from the settings in initViews. The eGHL button refuses to go
         * on while either of them is empty.
         */
        private String merchantId = "", merchantPassword = "";
        private int deviceHeight;
        private int deviceWidth;
        /**
         * Today's date as formatted by setDateOnView. It is shown in the date field and sent as
         * the pickup date with self-pickup orders.
         */
        private String currentDate;

        /**
         * Creates the fragment and stores the coupon id and discount in the static fields, not in
         * arguments. The caller must also call setVariables before the view is created.
         */
        public static Fragment newInstance(String id, float discount) {
                FoodCheckoutFragment fragment = new FoodCheckoutFragment();
                couponId = id;
                discountValue = discount;
                return fragment;
        }

        /**
         * This must be called before the view is created. initViews, validateViews and checkout
         * all read myOrderFragment without checking it for null.
         */
        public void setVariables(MyOrderFragment myOrderFragment) {
                this.myOrderFragment = myOrderFragment;

        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
                // The layout is inflated before sp is fetched, and sp must be set before
                // initViews, which reads the saved name, contact, email and address from it. The
                // host activity is cast both to ModuleBaseActivity and to FoodCategoryActivity, so
                // it has to be a FoodCategoryActivity.
                View view = inflater.inflate(R.layout.fragment_food_checkout, container, false);
                sp = SavedPreferences.getInstance();
                deviceHeight = ((ModuleBaseActivity) getActivity()).deviceHeight;
                deviceWidth = ((ModuleBaseActivity) getActivity()).deviceWidth;
                setBackground(view, R.id.content);

                ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
                ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());

                // initViews runs before initProgressBar because the views are needed first.
                // getLocations runs last because it hands progressDialog to the request and fills
                // spinners that initViews has looked up.
                initViews(view);
                initProgressBar();
                getLocations();

                return view;
        }

        /**
         * Builds the request parameters for the saved-address lookup from the currently clicked
         * item, the signed-in user id and the relation id. appUserId is only set inside
         * getLocations, just before this is used.
         */
        private HashMap<String, String> getAutoFillAddressMap() {
                return ApiParameters.getFoodAutoFillAddressMap(GlobalSingleton.currentlyClicked, appUserId,
                                GlobalSingleton.currentlyRelationId);
        }

        /**
         * Fetches the user's saved address and copies it into the form. It is only started from
         * getLocations after locationModel has been set, so setDataOnViews can match the saved
         * city and location names against the loaded list. On success the progress dialog is
         * cancelled here, and a null answer leaves the form as it is.
         */
        private void getAutoFillAddressData() {

                ApiClient.RestaurantManagement.getFoodAutoFillAddress(getActivity(), progressDialog,
                                getAutoFillAddressMap(), new ApiInterface.OnComplete() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                                if (obj != null) {
                                                        setDataOnViews((FoodAutoFillAddModel) obj);
                                                }
                                                progressDialog.cancel();
                                        }

                                        @Override
                                        public void onError(RestError error) {
                                                ApiClient.showErrorDialogOnFragment(getActivity(),
                                                                true);
                                        }
                                });

        }

        private boolean isDataAvailable = false;

        /**
         * Copies name, mobile and address from the saved data, then looks for the saved city by
         * exact name in the loaded cities. For a match at index i, it puts that city's locations
         * into the location spinner and looks for the saved location by name. Spinner selections
         * are list index plus one, so city index 2 and location index 0 select positions 3 and 1.
         */
        private void setDataOnViews(FoodAutoFillAddModel model) {
                FoodAutoFillAddModel.Info info = model.getInfoInstance();
                if (info != null) {
                        nameTv.setText(info.getName());
                        mobileTv.setText(info.getMobile());
                        addressTv.setText(info.getAddress());
                        pincodeTv.setText(info.getPincode());
                        if (locationModel != null) {
                                ArrayList<Info> cities = locationModel.getInfo();
                                // A city that matches but has no matching location still replaces
                                // the location list, but nothing gets selected and the flag stays
                                // unset.
                                for (int i = 0; i < cities.size(); i++) {
                                        if (cities.get(i).getName()
                                                        .equals(info.getCityName())) {
                                                locationSpinner.setAdapter(new LocationAdapter(
                                                                getActivity(), locationModel
                                                                                .getInfo()
                                                                                .get(i)));
                                                ArrayList<Location> locations = locationModel
                                                                .getInfo().get(i).getLocations();
                                                for (int x = 0; x < locations.size(); x++) {
                                                        if (locations.get(x).getLocation()
                                                                        .equals(info.getLocationName())) {
                                                                // Setting this flag stops the city spinner's
                                                                // listener from replacing the location adapter.
                                                                // Without it, citySpinner.setSelection below would
                                                                // fire that listener and wipe out the location that
                                                                // was just filled in. The listener clears the flag
                                                                // then, so later city changes refresh the location
                                                                // list.
                                                                isDataAvailable = true;
                                                                locationSpinner.setSelection(x + 1);
                                                                citySpinner.setSelection(i + 1);

                                                        }
                                                }
                                        }
                                }
                        }

                }
        }

        /**
         * Loads the cities with their delivery locations and pickup stores. Only one pair of
         * spinners gets an adapter: the pickup pair in self-pickup mode, the delivery pair
         * otherwise. An empty or missing list shows an error dialog. In every case where the
         * answer is a LocationModel, the saved address is fetched afterwards if a user id is
         * stored.
         */
        private void getLocations() {
                ApiClient.RestaurantManagement.getLocations(getActivity(),
                                progressDialog,
                                GlobalSingleton.currentlyRelationId,
                                new ApiInterface.OnComplete() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                                if (obj instanceof LocationModel) {
                                                        locationModel = (LocationModel) obj;
                                                        if (locationModel.getInfo() != null
                                                                        && locationModel.getInfo().size() > 0) {
                                                                // The mode is read from myOrderFragment when the
                                                                // answer arrives. validateViews and checkout read it
                                                                // again later and expect the same pair of spinners
                                                                // to be in use.
                                                                if (myOrderFragment.isSelfPickup()) {
                                                                        pickupCitySpinner
                                                                                        .setAdapter(new CityAdapter(
                                                                                                        getActivity(),
                                                                                                        locationModel
                                                                                                                        .getInfo()));
                                                                        pickupCitySpinner
                                                                                        .setOnItemSelectedListener(new OnItemSelectedListener() {

                                                                                                @Override
                                                                                                public void onItemSelected(
                                                                                                                AdapterView<?> parent,
                                                                                                                View view,
                                                                                                                final int position,
                                                                                                                long id) {
                                                                                                        // The position passed to this listener is used
                                                                                                        // directly as an index into the city list, while
                                                                                                        // getSelectedItemPosition elsewhere is one higher. A
                                                                                                        // negative position is treated as no city chosen,
                                                                                                        // and the store spinner then gets an empty list.
                                                                                                        if (position >= 0) {
                                                                                                                pickupLocationSpinner
                                                                                                                                .setAdapter(new PickupLocationAdapter(
                                                                                                                                                getActivity(),
                                                                                                                                                locationModel
                                                                                                                                                                .getInfo()
                                                                                                                                                                .get(position)
                                                                                                                                                                .getStores()));
                                                                                                                // A new store listener is installed each time a city
                                                                                                                // is picked. It captures that city's position, so
                                                                                                                // the address it shows always comes from the stores
                                                                                                                // of the city picked last.
                                                                                                                pickupLocationSpinner
                                                                                                                                .setOnItemSelectedListener(new OnItemSelectedListener() {

                                                                                                                                        @Override
                                                                                                                                        public void onItemSelected(
                                                                                                                                                        AdapterView<?> parent,
                                                                                                                                                        View view,
                                                                                                                                                        int storePosition,
                                                                                                                                                        long id) {
                                                                                                                                                // A picked store shows its address under the
                                                                                                                                                // spinner. A negative position clears and hides the
                                                                                                                                                // address.
                                                                                                                                                if (storePosition >= 0) {
                                                                                                                                                        storeAddressTV
                                                                                                                                                                        .setVisibility(View.VISIBLE);
                                                                                                                                                        storeAddressTV
                                                                                                                                                                        .setText(locationModel
                                                                                                                                                                                        .getInfo()
                                                                                                                                                                                        .get(position)
                                                                                                                                                                                        .getStores().get(storePosition).getAddress());
                                                                                                                                                } else {
                                                                                                                                                        storeAddressTV
                                                                                                                                                                        .setText("");
                                                                                                                                                        storeAddressTV
                                                                                                                                                                        .setVisibility(View.GONE);
                                                                                                                                                }
                                                                                                                                        }

                                                                                                                                        @Override
                                                                                                                                        public void onNothingSelected(
                                                                                                                                                        AdapterView<?> parent) {
                                                                                                                                        }
                                                                                                                                });
                                                                                                        } else
                                                                                                                pickupLocationSpinner
                                                                                                                                .setAdapter(new PickupLocationAdapter(
                                                                                                                                                getActivity(),
                                                                                                                                                new ArrayList<LocationModel.Store>()));

                                                                                                }

                                                                                                @Override
                                                                                                public void onNothingSelected(
                                                                                                                AdapterView<?> parent) {

                                                                                                }
                                                                                        });

                                                                } else {
                                                                        // Delivery mode: choosing a city refills the
                                                                        // location spinner with that city's locations. A
                                                                        // negative position gives an empty Info, so no
                                                                        // location can be chosen until a city is.
                                                                        citySpinner.setAdapter(new CityAdapter(
                                                                                        getActivity(),
                                                                                        locationModel
                                                                                                        .getInfo()));
                                                                        citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                                                                                @Override
                                                                                public void onItemSelected(
                                                                                                AdapterView<?> parent,
                                                                                                View view,
                                                                                                final int position,
                                                                                                long id) {
                                                                                        // Ignored once, for the city that auto-fill has
                                                                                        // set, so the chosen location is not replaced by a
                                                                                        // fresh list.
                                                                                        if (isDataAvailable) {
                                                                                                isDataAvailable = false;
                                                                                        } else {
                                                                                                // Same convention as the pickup listener: the
                                                                                                // position here indexes getInfo() directly.
                                                                                                if (position >= 0)
                                                                                                        locationSpinner
                                                                                                                        .setAdapter(new LocationAdapter(
                                                                                                                                        getActivity(),
                                                                                                                                        locationModel
                                                                                                                                                        .getInfo()
                                                                                                                                                        .get(position)));
                                                                                                else
                                                                                                        locationSpinner
                                                                                                                        .setAdapter(new LocationAdapter(
                                                                                                                                        getActivity(),
                                                                                                                                        new LocationModel().new Info()));
                                                                                        }
                                                                                }

                                                                                @Override
                                                                                public void onNothingSelected(
                                                                                                AdapterView<?> parent) {

                                                                                }
                                                                        });

                                                                }
                                                        } else {
                                                                // Shown only when the answer holds no cities. The
                                                                // saved-address lookup below still runs afterwards.
                                                                ApiClient.showErrorDialogOnFragment(
                                                                                getActivity(),
                                                                                true,
                                                                                getString(R.string.pickup_locations_load_error));
                                                        }
                                                        // The saved address is only requested for a
                                                        // non-empty user id. Without one, the form keeps the
                                                        // values initViews took from SavedPreferences.
                                                        appUserId = sp.getStringValue("app_user_id");
                                                        if (!TextUtils.isEmpty(appUserId))
                                                                getAutoFillAddressData();
                                                }

                                        }

                                        @Override
                                        public void onError(RestError error) {
                                                ApiClient.showErrorDialogOnFragment(getActivity(),
                                                                true);
                                        }
                                });

        }

        /**
         * Initializes the progress bar.
         */
        private void initProgressBar() {
                progressDialog = new GenericProgressDialog(getActivity());

                // The dialog cannot be dismissed by the user. Each request callback must close it,
                // as getAutoFillAddressData does on success.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.loading));

        }

        /**
         * Checks the fields in a fixed order and stops at the first failure, putting an error on
         * that field alone. The result is true only when every check passes. Pickup checks come
         * first: city, store, then a confirmed pickupTime. Shared checks follow: name, mobile,
         * email. Delivery-only checks come last: address, location, city, pincode. Spinner
         * positions of 0 or less count as nothing chosen.
         */
        private boolean validateViews() {

                boolean valid = false;
                // pickupTime is set only after the server confirms the picked time in onTimeSet.
                // Text typed or shown in the time field alone does not pass this check.
                if (myOrderFragment.isSelfPickup()
                                && pickupCitySpinner.getSelectedItemPosition() <= 0) {
                        pickupCitySpinner.setError(getString(R.string.city_error));
                } else if (myOrderFragment.isSelfPickup()
                                && pickupLocationSpinner.getSelectedItemPosition() <= 0) {
                        pickupLocationSpinner
                                        .setError(getString(R.string.reservation_location));
                } else if (myOrderFragment.isSelfPickup()
                                && TextUtils.isEmpty(pickupTime)) {
                        timeEditText.setError(getString(R.string.timepickup_error));
                } else if (TextUtils.isEmpty(nameTv.getText())) {
                        nameTv.setError(getString(R.string.name_required));
                } else if (TextUtils.isEmpty(mobileTv.getText())) {
                        mobileTv.setError(getString(R.string.mobile_error));
                } else if (mobileTv.getText().toString().length() < 6
                                || mobileTv.getText().toString().length() > 12) {
                        // The mobile number must be 6 to 12 characters long. "12345" fails with 5,
                        // and "0123456789" passes with 10. Only the length is checked here, not
                        // the characters.
                        mobileTv.setError(getString(R.string.mobile_length_error));
                } else if (TextUtils.isEmpty(emailTv.getText())) {
                        emailTv.setError(getString(R.string.email_required));
                } else if (!isValidEmail(emailTv.getText().toString())) {
                        // isValidEmail trims the text first, so surrounding spaces do not fail the
                        // check, but the untrimmed text is what checkout sends.
                        emailTv.setError(getString(R.string.valid_email_required));
                } else if (!myOrderFragment.isSelfPickup()
                                && TextUtils.isEmpty(addressTv.getText())) {
                        addressTv.setError(getString(R.string.addressRequired));
                } else if (!myOrderFragment.isSelfPickup()
                                && locationSpinner.getSelectedItemPosition() <= 0) {
                        // In delivery mode the location is checked before the city. With neither
                        // chosen, the error shows on the location spinner first.
                        locationSpinner.setError(getString(R.string.reservation_location));
                } else if (!myOrderFragment.isSelfPickup()
                                && citySpinner.getSelectedItemPosition() <= 0) {
                        citySpinner.setError(getString(R.string.city_error));
                } else if (!myOrderFragment.isSelfPickup()
                                && TextUtils.isEmpty(pincodeTv.getText())) {
                        pincodeTv.setError(getString(R.string.pincode_error));
                } else {
                        valid = true;
                }

                return valid;
        }

        public static final boolean isValidEmail(CharSequence target) {
                if (target == null) {
                        return false;
                }
                return Patterns.EMAIL_ADDRESS.matcher(target.toString().trim())
                                .matches();
        }

        /**
         * Looks up all views, fills the contact fields from SavedPreferences with the cursor at
         * the end of each text, applies colours and fonts, and reads the settings from
         * myOrderFragment. From the settings come the pickup delay, the merchant credentials, the
         * pickup or delivery layout, and which payment buttons show. It ends by attaching the
         * click listeners.
         */
        private void initViews(View view) {
                pickupDetailsLayout = (LinearLayout) view.findViewById(R.id.rv1);
                deliveryDetailsLayout = (LinearLayout) view.findViewById(R.id.address_details);
                timeEditText = (EditText) view.findViewById(R.id.time_text_view);
                dateEditText = (EditText) view.findViewById(R.id.date_text_view);
                nameTv = (CreateAppEditText) view.findViewById(R.id.name);
                // The pincode and comments fields are not prefilled here. The pincode can only
                // come from the saved-address lookup.
                nameTv.setText(sp.getUserName());
                nameTv.setSelection(nameTv.getText().length());
                mobileTv = (CreateAppEditText) view.findViewById(R.id.mobile_no);
                mobileTv.setText(sp.getUserContact());
                mobileTv.setSelection(mobileTv.getText().length());
                emailTv = (CreateAppEditText) view.findViewById(R.id.email);
                emailTv.setText(sp.getUserEmail());
                emailTv.setSelection(emailTv.getText().length());
                addressTv = (CreateAppEditText) view.findViewById(R.id.address);
                addressTv.setText(sp.getUserAddress());
                addressTv.setSelection(addressTv.getText().length());
                pincodeTv = (CreateAppEditText) view.findViewById(R.id.pincode);
                commentsTv = (CreateAppEditText) view.findViewById(R.id.comments);
                minimumTime = (TextView) view.findViewById(R.id.minimum_time);
                tvEnterDeliveryAddressNote = (TextView) view
                                .findViewById(R.id.tvEnterDeliveryAddressNote);
                storeAddressTV = (TextView) view.findViewById(R.id.store_address);
                tvPaymentOptions = (TextView) view.findViewById(R.id.tvPaymentOptions);
                citySpinner = (MaterialSpinner) view.findViewById(R.id.city_spinner);
                locationSpinner = (MaterialSpinner) view.findViewById(R.id.location_spinner);
                pickupCitySpinner = (MaterialSpinner) view.findViewById(R.id.pickup_city_spinner);
                pickupLocationSpinner = (MaterialSpinner) view
                                .findViewById(R.id.pickup_location_spinner);
                cashOnDelivery = (Button) view.findViewById(R.id.cod);
                tvSelfPickup = (TextView) view.findViewById(R.id.tvSelfPickup);
                // The cash button takes its background from the app's navigation bar colour and
                // its text colour from the button text colour. Color.parseColor throws on a string
                // it cannot parse.
                cashOnDelivery.setBackgroundColor(Color.parseColor(globalSingleton
                                .getAppConfigModel()
                                .getNavigationBarColor()));
                cashOnDelivery.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                                .getButtonTextColor()));
                // Each payment button's text is sized to fit a height that grows with the screen.
                // For a deviceHeight of 1920 px the height passed is (int)(1920 × 0.040000003) =
                // 76 px.
                cashOnDelivery.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
                                .determineTextSize(cashOnDelivery.getTypeface(),
                                                (int) (deviceHeight * 0.040000003F)));
                cashOnDelivery.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                paypal = (Button) view.findViewById(R.id.payal);
                paypal.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                                paypal.getTypeface(), (int) (deviceHeight * 0.040000003F)));
                paypal.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

                eGHL = (Button) view.findViewById(R.id.eghl_button);
                eGHL.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                                eGHL.getTypeface(), (int) (deviceHeight * 0.040000003F)));
                eGHL.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

                vmoney = (Button) view.findViewById(R.id.vmoney_button);
                vmoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                                vmoney.getTypeface(), (int) (deviceHeight * 0.040000003F)));
                vmoney.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

                nameTv.setTypeface(TypefaceUtil.getTypeFace());
                emailTv.setTypeface(TypefaceUtil.getTypeFace());
                commentsTv.setTypeface(TypefaceUtil.getTypeFace());
                pincodeTv.setTypeface(TypefaceUtil.getTypeFace());
                addressTv.setTypeface(TypefaceUtil.getTypeFace());
                tvSelfPickup.setTypeface(TypefaceUtil.getTypeFace());
                mobileTv.setTypeface(TypefaceUtil.getTypeFace());
                tvPaymentOptions.setTypeface(TypefaceUtil.getTypeFace());
                minimumTime.setTypeface(TypefaceUtil.getTypeFace());
                storeAddressTV.setTypeface(TypefaceUtil.getTypeFace());

                // The delay is read as "hours:minutes". "0:30" gives 0 hours and 30 minutes. A
                // value without a colon leaves both at 0, so the earliest pickup time becomes the
                // current minute.
                delayTime = myOrderFragment.getSettingModel().getInfo().getSelfPickupDelayTime();
                String[] delayParts = delayTime.split(":");
                if (delayParts.length >= 2) {
                        delayHours = Integer.parseInt(delayParts[0]);
                        delayMinutes = Integer.parseInt(delayParts[1]);
                } else {
                        delayHours = 0;
                        delayMinutes = 0;
                }
                setDateOnView();

                merchantId = myOrderFragment.getSettingModel().getInfo().getMerchantId();
                merchantPassword = myOrderFragment.getSettingModel().getInfo().getMerchantPassword();
                // Only one of the two detail layouts is visible. The cash button shows a different
                // icon string in each mode and then switches to the regular typeface.
                if (myOrderFragment.isSelfPickup()) {
                        pickupDetailsLayout.setVisibility(View.VISIBLE);
                        deliveryDetailsLayout.setVisibility(View.GONE);
                        tvEnterDeliveryAddressNote.setText(getResources().getString(
                                        R.string.enter_user_details));
                        minimumTime.setVisibility(View.GONE);
                        cashOnDelivery.setText(getString(R.string.cop_icon));
                        cashOnDelivery.setTypeface(TypefaceUtil.getTypeFace());
                } else {
                        pickupDetailsLayout.setVisibility(View.GONE);
                        deliveryDetailsLayout.setVisibility(View.VISIBLE);
                        minimumTime.setVisibility(View.GONE);
                        cashOnDelivery.setText(getString(R.string.cod_icon));
                        cashOnDelivery.setTypeface(TypefaceUtil.getTypeFace());
                }
                tvEnterDeliveryAddressNote.setTypeface(TypefaceUtil.getTypeFace());

                // Each payment button is visible only when its settings flag equals "1", ignoring
                // case. Any other value, including "0", hides it.
                if (myOrderFragment.getSettingModel() != null
                                && myOrderFragment.getSettingModel().getInfo().getCashOnDelivery()
                                                .equalsIgnoreCase("1"))
                        cashOnDelivery.setVisibility(View.VISIBLE);
                else
                        cashOnDelivery.setVisibility(View.GONE);

                if (myOrderFragment.getSettingModel() != null
                                && myOrderFragment.getSettingModel().getInfo().getPayPal()
                                                .equalsIgnoreCase("1"))
                        paypal.setVisibility(View.VISIBLE);
                else
                        paypal.setVisibility(View.GONE);

                if (myOrderFragment.getSettingModel() != null
                                && myOrderFragment.getSettingModel().getInfo().getIsEghl()
                                                .equalsIgnoreCase("1")) {
                        eGHL.setVisibility(View.VISIBLE);
                        merchantId = myOrderFragment.getSettingModel().getInfo().getMerchantId();
                        merchantPassword = myOrderFragment.getSettingModel().getInfo()
                                        .getMerchantPassword();
                } else {
                        eGHL.setVisibility(View.GONE);
                }

                if (myOrderFragment.getSettingModel() != null
                                && myOrderFragment.getSettingModel().getInfo().getIsVmoney()
                                                .equalsIgnoreCase("1"))
                        vmoney.setVisibility(View.VISIBLE);
                else
                        vmoney.setVisibility(View.GONE);

                // The minimum delivery text is filled when the setting is non-empty, although both
                // mode branches above have hidden this view.
                if (myOrderFragment.getSettingModel() != null
                                && !TextUtils.isEmpty(myOrderFragment.getSettingModel().getInfo()
                                                .getMinimumDeliveryTime()))
                        minimumTime.setText(getHoursMinutesFormat(myOrderFragment.getSettingModel()
                                        .getInfo().getMinimumDeliveryTime()));
                setListeners();
        }

        /**
         * Records today's date in mYear, mMonth and mDay for onTimeSet, and the formatted date in
         * currentDate for display and for pickup orders.
         */
        private void setDateOnView() {
                Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                currentDate = DataConstants.format_date(mDay, mMonth, mYear, false);
                dateEditText.setText(currentDate);

        }

        /**
         * Get hours and minutes format.
         *
         * @param minimumDeliveryTime the minimum delivery time
         * @return the hours minutes format
         */
        private String getHoursMinutesFormat(String minimumDeliveryTime) {
                Date date = new Date();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Delivery might take upto ");
                try {
                        // If parsing throws, date keeps the value from new Date(), so the hour and
                        // minute shown are those of the current moment.
                        date = Utility.getDateInstance(minimumDeliveryTime);
                } catch (ParseException e) {
                        e.printStackTrace();
                }
                // Units with a zero value are left out, and a value of 1 uses the singular. A
                // parsed time of hour 1, minute 30 gives "Delivery might take upto 1 hour 30 mins
                // from the time of order confirmation."
                if (date.getHours() > 0) {
                        if (date.getHours() == 1) {
                                stringBuilder.append(date.getHours() + " hour ");
                        } else {
                                stringBuilder.append(date.getHours() + " hours ");
                        }
                }
                if (date.getMinutes() > 0) {
                        if (date.getMinutes() == 1) {
                                stringBuilder.append(date.getMinutes() + " min");
                        } else {
                                stringBuilder.append(date.getMinutes() + " mins");
                        }
                }
                stringBuilder.append(" from the time of order confirmation.");
                return stringBuilder.toString();
        }

        /**
         * Every payment button runs validateViews first. PayPal also needs a business id and eGHL
         * needs a merchant id and password. Only then does isStoreOpen ask the server before
         * checkout is called with the matching payment code.
         */
        private void setListeners() {
                timeEditText.setOnClickListener(timeClickListener);
                cashOnDelivery.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Cash and V-money need no settings beyond the form, so a valid
                                // form goes straight to the opening-hours check.
                                if (validateViews())
                                        isStoreOpen(COD);

                        }
                });
                paypal.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                                if (!validateViews())
                                        return;
                                // With no PayPal business id, a non-cancelable message dialog is
                                // shown and no request is made.
                                if(!TextUtils.isEmpty(myOrderFragment.getSettingModel().getInfo().getPaypalBusinessId())) {
                                        isStoreOpen(PAYPAL);
                                }else{
                                        Bundle args = new Bundle();
                                        args.putString("message", getString(R.string.paypal_error));
                                        args.putBoolean("cancelable", false);
                                        GenericDialogFragment dialog = GenericDialogFragment
                                                        .newInstance(args);
                                        dialog.show(getActivity().getFragmentManager(), "");
                                }
                        }
                });

                eGHL.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                                if (validateViews()) {
                                        // merchantId and merchantPassword come from the settings
                                        // in initViews. Either one empty blocks the order with a
                                        // message.
                                        if (TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(merchantPassword)) {
                                                Bundle args = new Bundle();
                                                args.putString("message", getString(R.string.payment_eghl_error));
                                                args.putBoolean("cancelable", false);
                                                GenericDialogFragment dialog = GenericDialogFragment
                                                                .newInstance(args);
                                                dialog.show(getActivity().getFragmentManager(), "");
                                        } else {
                                                isStoreOpen(EGHL);
                                        }
                                }
                        }
                });

                vmoney.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                if (validateViews())
                                        isStoreOpen(VMONEY);
                        }
                });

        }

        /**
         * Builds the order from the form and the cart and posts it. Delivery orders carry address,
         * city, location and pincode, with empty pickup details. Pickup orders carry empty address
         * fields and full pickup details. It relies on validateViews having passed, since it reads
         * the spinner selections without checking them.
         */
        private void checkout(int paidBy) {
                FoodOrderSubmitModel submitModel = new FoodOrderSubmitModel();
                // create User
                User user = submitModel.getNewUserInstance();
                if (!myOrderFragment.isSelfPickup()) {
                        user.setAddress(addressTv.getText().toString());
                        // Spinner positions start with an unused entry at 0, so the chosen item
                        // sits at position minus one. Selected position 3 reads item 2.
                        // validateViews guarantees a position above 0 here.
                        Object city = citySpinner.getItemAtPosition(citySpinner
                                        .getSelectedItemPosition() - 1);
                        user.setCityName(((Info) city).getName());
                        Object location = locationSpinner.getItemAtPosition(locationSpinner
                                        .getSelectedItemPosition() - 1);
                        user.setLocationName(((Location) location).getLocation());
                        user.setPinCode(pincodeTv.getText().toString());
                } else {
                        user.setAddress("");
                        user.setCityName("");
                        user.setLocationName("");
                        user.setPinCode("");
                }
                user.setComments(commentsTv.getText().toString());
                user.setEmail(emailTv.getText().toString());
                user.setMobileNo(mobileTv.getText().toString());
                user.setName(nameTv.getText().toString());

                submitModel.setSelfPickup(myOrderFragment.isSelfPickup());
                if (myOrderFragment.isSelfPickup()) {
                        PickupDetails pickupDetails = submitModel.getNewPickupDetailsInstance();
                        // The pickup city and store are read the same way, one below the selected
                        // position, and cast to Info and Store.
                        Object city = pickupCitySpinner.getItemAtPosition(pickupCitySpinner
                                        .getSelectedItemPosition() - 1);
                        pickupDetails.setCityId(((Info) city).getCityId());
                        pickupDetails.setCityName(((Info) city).getName());
                        Object store = pickupLocationSpinner
                                        .getItemAtPosition(pickupLocationSpinner
                                                        .getSelectedItemPosition() - 1);
                        pickupDetails.setStoreId(((Store) store).getStoreId());
                        pickupDetails.setStoreLocation(((Store) store).getLocation());
                        pickupDetails.setStoreAddress(((Store) store).getAddress());
                        // pickupTime has the form "H:m:00" from onTimeSet, without zero padding,
                        // such as "9:5:00" for 09:05.
                        pickupDetails.setPickupTime(pickupTime);
                        pickupDetails.setPickupDate(currentDate);
                        submitModel.setPickupDetails(pickupDetails);
                } else {
                        PickupDetails pickupDetails = submitModel.getNewPickupDetailsInstance();
                        pickupDetails.setCityId("");
                        pickupDetails.setCityName("");
                        pickupDetails.setStoreId("");
                        pickupDetails.setStoreLocation("");
                        pickupDetails.setStoreAddress("");
                        pickupDetails.setPickupTime("");
                        pickupDetails.setPickupDate("");
                        submitModel.setPickupDetails(pickupDetails);
                }

                // For any currency other than IDR (compared ignoring case), each amount goes
                // through Utility.round as a string and is parsed back to a float.
                if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        submitModel.setTaxes(Float.parseFloat(Utility.round(String
                                        .valueOf(myOrderFragment.getTaxes()))));
                        submitModel.setSubTotal(Float.parseFloat(Utility.round(String.valueOf(myOrderFragment
                                        .getSubTotal()))));
                        submitModel.setGrandTotal(Float.parseFloat(Utility.round(String.valueOf(myOrderFragment
                                        .getGrandTotal()))));
                        submitModel.setDeliveryCharge(Float.parseFloat(Utility.round(String.valueOf(myOrderFragment
                                        .getDeliveryCharges()))));
                } else {
                        // For IDR the amounts are rounded to whole units with Math.round, so a
                        // grand total of 12345.6 is sent as 12346.
                        submitModel.setTaxes(Math.round(myOrderFragment.getTaxes()));
                        submitModel.setSubTotal(Math.round(myOrderFragment.getSubTotal()));
                        submitModel.setGrandTotal(Math.round(myOrderFragment.getGrandTotal()));
                        submitModel.setDeliveryCharge(Math.round(myOrderFragment
                                        .getDeliveryCharges()));
                }
                submitModel.setCouponId(couponId);
                submitModel.setDiscount(discountValue);
                // The cart lines come from MyOrderFragment's static map, converted by
                // getOrderDetails.
                submitModel.setOrderDetails(getOrderDetails());
                submitModel.setPaymentBy(paidBy);
                submitModel.setTaxDetail(myOrderFragment.getTaxModelArrayList());
                submitModel.setUser(user);
                submitModel.setDeviceId(Utility.getDeviceId(getActivity()));
                submitModel.setRelationId(GlobalSingleton.currentlyRelationId);
                // The coupon-redeem email is the email saved in preferences, which may differ from
                // the email typed into the form.
                submitModel.setCouponReedemEmailId(SavedPreferences.getInstance().getUserEmail());
                submitModel.setCurrency(globalSingleton.getAppConfigModel().getCurrency());
                submitModel.setAppUserId(sp.getStringValue("app_user_id"));
                // The answer decides the next step. When the server refuses the order, the cart
                // stays as it is and the user can try again.
                ApiClient.RestaurantManagement.submitOrder(getActivity(), progressDialog, submitModel,
                                new ApiInterface.OnComplete() {

                                        @Override
                                        public void onSuccess(Object obj) {
                                                if (obj instanceof FoodOrderSubmittedModel) {
                                                        foodOrderSubmitted = (FoodOrderSubmittedModel) obj;
                                                        // The grand total reported to analytics is rounded
                                                        // the same way as the submitted amounts:
                                                        // Utility.round for other currencies, a whole number
                                                        // for IDR.
                                                        String grandTotal = String.valueOf(myOrderFragment.getGrandTotal());

                                                        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                                                                grandTotal = Utility.round(grandTotal);
                                                        } else {
                                                                grandTotal = String.valueOf(Math.round(myOrderFragment.getGrandTotal()));

                                                        }

                                                        // Status "1" means the order was accepted. It is
                                                        // logged with the order number and the info message.
                                                        // Any other status is logged as failed with the
                                                        // top-level message.
                                                        if (foodOrderSubmitted
                                                                        .getStatus()
                                                                        .equalsIgnoreCase("1")) {
                                                                MixPanelAnalytics.submitFoodPlaceOrderData(foodOrderSubmitted.getInfo().getOrderNumber(),
                                                                        getString(R.string.app_name),
                                                                        grandTotal,
                                                                        MixPanelAnalytics.getCurrentDate(),
                                                                        true,
                                                                        foodOrderSubmitted.getInfo().getMessage());
                                                        } else {
                                                                // A refused order has no order number.
                                                                MixPanelAnalytics.submitFoodPlaceOrderData(null,
                                                                        getString(R.string.app_name),
                                                                        grandTotal,
                                                                        MixPanelAnalytics.getCurrentDate(),
                                                                        false,
                                                                        foodOrderSubmitted.getMessage());
                                                        }

                                                }

                                                // A refused order (or an answer that is no order)
                                                // shows the error and keeps the cart. Online payments
                                                // open a web view using method codes 1, 2 or 3 that
                                                // match launchPayPalWeb. Cash orders, paidBy COD,
                                                // clear the cart and show the confirmation straight
                                                // away.
                                                if (!(obj instanceof FoodOrderSubmittedModel) || !foodOrderSubmitted.getStatus().equalsIgnoreCase("1")) {
                                                        ApiClient.showErrorDialogOnFragment(getActivity(), false);
                                                } else if (paidBy == PAYPAL) {
                                                        if (foodOrderSubmitted.getInfo() != null) {
                                                                launchPayPalWeb(foodOrderSubmitted.getInfo().getOrderNumber(), 1);
                                                        }
                                                } else if (paidBy == EGHL) {
                                                        if (foodOrderSubmitted.getInfo() != null) {
                                                                launchPayPalWeb(foodOrderSubmitted.getInfo().getOrderNumber(), 2);
                                                        }
                                                } else if (paidBy == VMONEY) {
                                                        if (foodOrderSubmitted.getInfo() != null) {
                                                                launchPayPalWeb(foodOrderSubmitted.getInfo().getOrderNumber(), 3);
                                                        }
                                                } else {
                                                        // Only cash orders reach here. The cart is cleared
                                                        // before the confirmation dialog, which reads
                                                        // foodOrderSubmitted set just above.
                                                        clearUserCart();
                                                        showMessageDialog();
                                                }

                                        }

                                        @Override
                                        public void onError(RestError error) {
                                                ApiClient.showErrorDialogOnFragment(getActivity(),
                                                                false);
                                        }
                                });
        }

        /**
         * Asks the server whether the store is open, passing no time, before any order is posted.
         * If it is open, checkout runs with the same payment code. If it is closed, an error
         * dialog is shown and nothing is submitted.
         */
        private void isStoreOpen(final int paidBy) {
                ApiClient.RestaurantManagement.getStoreSchedule(getActivity(), progressDialog,
                                GlobalSingleton.currentlyRelationId,
                                null,
                                new ApiInterface.OnComplete() {
                                        @Override
                                        public void onSuccess(Object obj) {
                                                // An answer of any other type does nothing, so the
                                                // order is neither submitted nor reported.
                                                if (obj instanceof FoodStoreAvailableModel) {
                                                        storeAvailableModel = (FoodStoreAvailableModel) obj;
                                                        if (storeAvailableModel.getInfo()
                                                                        .getIsStoreAvailable()) {
                                                                checkout(paidBy);
                                                        } else {
                                                                ApiClient.showErrorDialogOnFragment(getActivity(), false, getResources().getString(R.string.check_store));
                                                        }
                                                }
                                        }

                                        @Override
                                        public void onError(RestError error) {
                                                ApiClient.showErrorDialogOnFragment(getActivity(),
                                                                false);
                                        }
                                });

        }

        /**
         * Empties the shared cart held by FoodOrderUtil. It is called only after a cash order is
         * accepted or an online payment returns RESULT_OK.
         */
        private void clearUserCart() {
                FoodOrderUtil.getInstance().resetData();
        }

        /**
         * Shows the order number and the server message from foodOrderSubmitted, so a successful
         * submission must have set it first. The dialog cannot be cancelled, so its button, which
         * opens the order history, is the only way out.
         */
        private void showMessageDialog() {
                String messageText = getResources().getString(R.string.your_order_no)
                                + foodOrderSubmitted.getInfo().getOrderNumber() + "\n"
                                + foodOrderSubmitted.getInfo().getMessage();
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_layout);
                dialog.setTitle(R.string.messageText);
                dialog.setCancelable(false);
                TextView text = (TextView) dialog.findViewById(R.id.textView1);

                Button dialogButton = (Button) dialog.findViewById(R.id.button1);
                dialogButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                redirectToOrderHistory();
                                dialog.dismiss();
                        }
                });

                text.setText(messageText);
                dialog.show();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only request code 100, used by launchPayPalWeb, with RESULT_OK completes the
                // order here. A cancelled or failed payment leaves the cart and this screen as
                // they were.
                if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                        clearUserCart();
                        showMessageDialog();
                }
        }

        /**
         * Pops two back-stack entries and then adds the order history fragment.
         * FragmentManager.popBackStack only queues the pop, and both pops are queued before the
         * add.
         */
        private void redirectToOrderHistory() {
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().popBackStack();
                ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container,
                                FoodOrderHistoryFragment.newInstance());
                Log.d("OrderSubmitted", foodOrderSubmitted.getInfo().getOrderNumber()
                                + foodOrderSubmitted.getInfo().getMessage());
        }

        /**
         * Builds the payment page address from food_payment_url followed by the order id and
         * method segments, then opens PaypalWebViewActivity with it for result code 100. Order
         * "A1" with method 2 gives the base url plus "A1/payment_method/EGHL". Any exception while
         * building or launching is printed, and no page opens.
         */
        private void launchPayPalWeb(String orderId, final int paymentMethod) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                        stringBuilder
                                        .append(getString(R.string.food_payment_url))
                                        .append(orderId);
                        // Code 0 adds a COD segment, 1 adds the PayPal business id and method, and
                        // 2 adds EGHL. Every other code, including 3, takes the V-money route with
                        // the application id and app user id.
                        if (paymentMethod == 0) {
                                stringBuilder.append("/").append("payment_method/").append("COD");
                        } else if (paymentMethod == 2) {
                                stringBuilder.append("/").append("payment_method/").append("EGHL");
                        } else if (paymentMethod == 1) {
                                stringBuilder.append("/").append("business_id/")
                                                .append(myOrderFragment.getSettingModel().getInfo()
                                                                .getPaypalBusinessId());
                                stringBuilder.append("/").append("payment_method/")
                                                .append("paypal");
                        } else {
                                stringBuilder.append("/").append("payment_method/")
                                                .append("Vmoney");
                                stringBuilder.append("/application_id/" + ApiParameters.getAppId(getActivity()));
                                stringBuilder.append("/app_user_id/" + ApiParameters.getAppUserId(getActivity()));
                        }
                        Intent intent = new Intent(getActivity(), PaypalWebViewActivity.class);
                        intent.putExtra("postData", stringBuilder.toString());
                        intent.putExtra("food", true);
                        // The result comes back to onActivityResult, which checks this same code,
                        // 100.
                        startActivityForResult(intent, 100);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * get the order details
         *
         * @return array list of order details
         */
        private ArrayList<OrderModel> getOrderDetails() {
                Gson gson = new Gson();
                ArrayList<OrderModel> orderModelArrayList = new ArrayList<OrderModel>();

                ArrayList<FoodOrderDetailModel> orderDetailModels = new ArrayList<FoodOrderDetailModel>();
                // The cart lines are copied from the values of MyOrderFragment's static map, in
                // that map's iteration order.
                for (FoodOrderDetailModel item : MyOrderFragment.getOrderDetailModels().values()) {
                        orderDetailModels.add(item);
                }

                for (FoodOrderDetailModel item : orderDetailModels) {
                        // Each line is serialised to JSON and read back as an OrderModel. Gson
                        // copies fields whose JSON names match and leaves OrderModel's other
                        // fields at their defaults.
                        orderModelArrayList.add(gson.fromJson(gson.toJson(item), OrderModel.class));
                }
                return orderModelArrayList;
        }

        @Override
        public String getTitle() {
                // Title of this screen, taken from the make_payment string resource.
                return getResources().getString(R.string.make_payment);
        }

        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                timeEditText.setError(null);
                timeEditText.setError(null);
                // The picked time is shown at once, before it is checked. A rejected time is
                // removed from the field when the user presses OK on the alert.
                timeEditText.setText(DataConstants.format_time(hourOfDay, minute, 0, true));
                mHour = hourOfDay;
                mMinute = minute;

                // earliestTime is now plus the configured delay, with seconds zeroed so the
                // comparison works in whole minutes. Calendar.set normalises overflow, so 10:50
                // plus 0:20 becomes 11:10.
                Calendar earliestTime = Calendar.getInstance();
                earliestTime.set(Calendar.SECOND, 0);
                earliestTime.set(Calendar.MINUTE, earliestTime.get(Calendar.MINUTE)
                                + delayMinutes);
                earliestTime.set(Calendar.HOUR_OF_DAY, earliestTime.get(Calendar.HOUR_OF_DAY)
                                + delayHours);

                // chosenTime is the picked time plus one minute, so picking exactly the earliest
                // allowed minute still passes earliestTime.before(chosenTime). For example, with now
                // 10:00 and a delay of 0:30, picking 10:30 gives chosenTime 10:31, which is accepted.
                // Picking 10:29 gives chosenTime 10:30, which equals earliestTime and is rejected.
                Calendar chosenTime = Calendar.getInstance();
                chosenTime.set(mYear, mMonth, mDay, mHour, mMinute + 1, 0);
                // Only a time after the earliest allowed minute is sent to the server. An earlier
                // one is rejected locally without a request.
                if (earliestTime.before(chosenTime)) {
                        // Asks the server whether the store is open at the picked time, sent as
                        // "hour:minute" without padding, such as "9:5".
                        ApiClient.RestaurantManagement.getStoreSchedule(getActivity(), progressDialog,
                                        GlobalSingleton.currentlyRelationId,
                                        hourOfDay + ":" + minute,
                                        new ApiInterface.OnComplete() {
                                                // The time could not be checked: no pickup time is
                                                // kept, so validateViews asks for one again.
                                                @Override
                                                public void onError(RestError error) {
                                                        pickupTime = null;
                                                        ApiClient.showErrorDialogOnFragment(getActivity(), false);
                                                }

                                                @Override
                                                public void onSuccess(Object obj) {
                                                        if (obj instanceof FoodStoreAvailableModel) {
                                                                storeAvailableModel = (FoodStoreAvailableModel) obj;
                                                                if (storeAvailableModel.getInfo().getIsStoreAvailable()) {
                                                                        // pickupTime is only set here, after the server
                                                                        // confirms that the store is open at that time.
                                                                        pickupTime = hourOfDay + ":" + minute + ":00";
                                                                        timeEditText.setError(null);
                                                                        timeEditText.setError(null);
                                                                } else {
                                                                        // pickupTime is cleared, so validateViews rejects
                                                                        // the order until a new time is chosen; OK also
                                                                        // empties the field.
                                                                        pickupTime = null;
                                                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                                                        alertDialog.setMessage(R.string.store_close_error);
                                                                        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                        timeEditText.setText("");
                                                                                        dialog.dismiss();
                                                                                }
                                                                        });
                                                                        alertDialog.show();
                                                                        timeEditText.setError(getString(R.string.validTimeRequired));
                                                                }
                                                        }

                                                }
                                        });
                } else {
                        // A time before the allowed minute clears pickupTime, shows an alert and
                        // marks the field with an error until a new time is picked.
                        pickupTime = null;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setMessage(getString(R.string.pastTimeNotAllowed));
                        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                        timeEditText.setText("");
                                        dialog.dismiss();
                                }
                        });
                        alertDialog.show();
                        timeEditText.setError(getString(R.string.validTimeRequired));
                }

        }

        /**
         * Opens the time picker starting at the current time plus the pickup delay. When the
         * minutes pass 59, 60 is taken off and one hour added: 10:50 with a delay of 0:20 gives 70
         * minutes, so the picker opens at 11:10.
         */
        private final OnClickListener timeClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                        Calendar now = Calendar.getInstance();
                        int currentHours, currentMinutes;

                        if (now.get(Calendar.MINUTE) + delayMinutes > 59) {
                                currentMinutes = (now.get(Calendar.MINUTE) + delayMinutes) - 60;
                                currentHours = (now.get(Calendar.HOUR_OF_DAY) + delayHours) + 1;
                        } else {
                                currentHours = now.get(Calendar.HOUR_OF_DAY) + delayHours;
                                currentMinutes = now.get(Calendar.MINUTE) + delayMinutes;
                        }

                        // The picker reports the chosen time to this fragment's onTimeSet, which
                        // does all the checking.
                        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                                        FoodCheckoutFragment.this,
                                        currentHours,
                                        currentMinutes,
                                        false,
                                        false);
                        // setCloseOnSingleTapMinute is called with false, and the dialog is then
                        // shown under TIMEPICKER_TAG.
                        timePickerDialog.setCloseOnSingleTapMinute(false);
                        timePickerDialog.show(getActivity().getFragmentManager(), TIMEPICKER_TAG);
                }
        };
}
