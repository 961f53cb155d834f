/*
 * Collects shipping and billing contact details for an e-store checkout, pre-fills them from a
 * server lookup or from the last saved entry, and passes them to the payment screen. onCreate
 * binds the views, starts a weight-shipping request whose result arrives in onSuccess, and
 * pre-fills the form. onSuccess decides whether each country is picked from a spinner of server
 * countries or typed into a text field; when SHIPPING_TYPE is 3, a choice in the shipping spinner
 * starts CalculateWeight, which sets weightPrice from the matching rate table. The Next button
 * runs valid_data, builds the two PaymentDeliveryInformationModel objects and calls
 * setDataGlobally, which saves the entries in the global singleton and opens
 * CheckoutActivityPayment. Whether a country spinner is visible is the shared switch that
 * validation and both model builders use to choose between the spinner's stored value and the
 * typed text.
 */
package com.seltetix.create.app.v2.estore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.estore.adapter.EstoreCountryAdapter;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own callback for the weight-shipping request: getWeightShipping passes this, so
 * the response lands in onSuccess or onError. The auto-fill request uses a separate anonymous
 * callback.
 */
public class CheckoutActivity1 extends ModuleBaseActivity implements ApiInterface.OnComplete {
	/**
	 * Shipping inputs; their text feeds shippingInformation and the shipping detail saved by
	 * setDataGlobally. They stay null until clickListners binds them, so setDataOnViews must not
	 * run before it.
	 */
	EditText s_edt_name, s_edt_phone, s_edt_address, s_edt_city, s_edt_zip, s_edt_country;

	/**
	 * Billing inputs, read when SHIPPING_TYPE is 4 or when the same-as-shipping box is unchecked.
	 */
	EditText b_edt_name, b_edt_phone, b_edt_address, b_edt_city, b_edt_zip, b_edt_country;

	EditText s_edt_email, b_edt_email, edt_remark;
	/**
	 * Country pickers, shown only after onSuccess receives a non-empty country list; otherwise the
	 * matching country text field is shown instead.
	 */
	MaterialSpinner s_country_spinner, b_country_spinner;
	String Isdelivery;
	String address;
	String deliveryType = "";
	/**
	 * When checked, billing reuses the shipping values and the billing group is hidden; with
	 * SHIPPING_TYPE 4 the box itself is hidden.
	 */
	CheckBox ship_bill_chk_box;
	/**
	 * Read from the intent in onCreate and forwarded unchanged to the payment screen.
	 */
	private boolean isExpress = false;
	/**
	 * Read from preferences in onCreate. A non-empty value triggers the auto-fill request and goes
	 * into that request's parameters.
	 */
	private String appUserId;
	/**
	 * Value sent as the shipping country while the shipping spinner is visible. The spinner
	 * listener stores the chosen country's name here, while CalculateWeight stores the country
	 * code from its background thread. An empty string means nothing is chosen and fails
	 * validation.
	 */
	private String shippingcountryCode = "";
	/**
	 * Value sent as the billing country while the billing spinner is visible; the billing
	 * listeners store the chosen country's name, and an empty string fails validation.
	 */
	private String billingCountryCode = "";
	private Group billingInformationLayout;
	private Group shippingInformationGroup;
	private TextView chk_textView;
	private TextView txt_shipping_information;
	/**
	 * Countries from the weight-shipping response; null until onSuccess runs. Spinner positions
	 * index into it.
	 */
	ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
	/**
	 * Models handed to the payment screen. They can end up as one shared object when billing
	 * mirrors shipping, so a change to one then shows in both.
	 */
	PaymentDeliveryInformationModel shippingInformation = new PaymentDeliveryInformationModel();
	PaymentDeliveryInformationModel billingInformation = new PaymentDeliveryInformationModel();

	/**
	 * Order matters here: initView binds the checkbox and spinners that clickListners uses, and
	 * clickListners binds the edit texts that setDataOnViews fills. appUserId is read before the
	 * auto-fill request because getEstoreAutoFillAddressMap puts it into that request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_checkout2, getString(R.string.check_out));
		Intent intent = getIntent();
		address = intent.getStringExtra("address");
		isExpress = intent.getBooleanExtra("isExpress", false);
		Isdelivery = "yes";
		deliveryType = intent.getStringExtra("deliveryType");
		initView();
		clickListners();
		doFunctioningWhenPermissionGranted();
		// Asynchronous, so the country inputs set up in clickListners are only a first state until
		// onSuccess replaces it.
		getWeightShipping();
		appUserId = sp.getStringValue("app_user_id");
		// TextUtils.isEmpty treats null and "" alike. Without a user id, the form is filled from
		// whatever model setDataGlobally last stored in the singleton.
		if(!TextUtils.isEmpty(appUserId)){
			getEstoreAutoFillAddressData();
		}else {
			setDataOnViews(globalSingleton.getEstoreAutoFillAddModel());
		}
	}

	/**
	 * Binds the spinners and the checkbox, and applies the app typeface to the section headers and
	 * the checkbox label. It must run before clickListners, which attaches a listener to the
	 * checkbox.
	 */
	private void initView() {
		s_country_spinner = findViewById(R.id.s_country_spinner);
		b_country_spinner = findViewById(R.id.b_country_spinner);
		ship_bill_chk_box = findViewById(R.id.ship_bill_chk_box);
		// One local variable is reused only to apply the typeface to several headers.
		TextView header = findViewById(R.id.txt_shipping_information);
		header.setTypeface(TypefaceUtil.getTypeFace());
		header = findViewById(R.id.txt_billing_information);
		header.setTypeface(TypefaceUtil.getTypeFace());
		header = findViewById(R.id.txt_remark);
		header.setTypeface(TypefaceUtil.getTypeFace());
		header = findViewById(R.id.txt_information);
		header.setTypeface(TypefaceUtil.getTypeFace());
		header = findViewById(R.id.txt_payment);
		header.setTypeface(TypefaceUtil.getTypeFace());
		header = findViewById(R.id.txt_confirmation);
		header.setTypeface(TypefaceUtil.getTypeFace());
		header = findViewById(R.id.txt_message);
		header.setTypeface(TypefaceUtil.getTypeFace());
		chk_textView = findViewById(R.id.chk_textView);
		chk_textView.setTypeface(TypefaceUtil.getTypeFace());

	}

	/**
	 * Styles the Next button from the app configuration, binds every edit text and both visibility
	 * groups, then wires up the checkbox and the Next button.
	 */
	private void clickListners() {
		Button bt_next = findViewById(R.id.bt_next);
		bt_next.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
		bt_next.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		// Fits the text to 3% of the screen height. For example, a 2000 px tall device gives a 60
		// px target for determineTextSize.
		bt_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(bt_next.getTypeface(), (int) (deviceHeight * 0.030000001f)));
		// A rounded rectangle filled and outlined in the configured navigation bar colour, so the
		// fill and the border match.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
		drawable.setCornerRadius(3);
		drawable.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
		bt_next.setBackground(drawable);

		s_edt_name = findViewById(R.id.s_edt_name);
		s_edt_name.setTypeface(TypefaceUtil.getTypeFace());
		s_edt_email = findViewById(R.id.s_edt_email);
		s_edt_email.setTypeface(TypefaceUtil.getTypeFace());
		s_edt_phone = findViewById(R.id.s_edt_phone);
		s_edt_phone.setTypeface(TypefaceUtil.getTypeFace());
		s_edt_address = findViewById(R.id.s_edt_address);
		s_edt_address.setTypeface(TypefaceUtil.getTypeFace());
		s_edt_city = findViewById(R.id.s_edt_city);
		s_edt_city.setTypeface(TypefaceUtil.getTypeFace());
		s_edt_zip = findViewById(R.id.s_edt_zip);
		s_edt_zip.setTypeface(TypefaceUtil.getTypeFace());
		s_edt_country = findViewById(R.id.s_edt_country);
		s_edt_country.setTypeface(TypefaceUtil.getTypeFace());
		b_edt_country = findViewById(R.id.b_edt_country);
		b_edt_country.setTypeface(TypefaceUtil.getTypeFace());
		b_edt_name = findViewById(R.id.b_edt_name);
		b_edt_name.setTypeface(TypefaceUtil.getTypeFace());
		b_edt_email = findViewById(R.id.b_edt_email);
		b_edt_email.setTypeface(TypefaceUtil.getTypeFace());
		b_edt_phone = findViewById(R.id.b_edt_phone);
		b_edt_phone.setTypeface(TypefaceUtil.getTypeFace());
		b_edt_address = findViewById(R.id.b_edt_address);
		b_edt_address.setTypeface(TypefaceUtil.getTypeFace());
		b_edt_city = findViewById(R.id.b_edt_city);
		b_edt_city.setTypeface(TypefaceUtil.getTypeFace());
		b_edt_zip = findViewById(R.id.b_edt_zip);
		b_edt_zip.setTypeface(TypefaceUtil.getTypeFace());
		edt_remark = findViewById(R.id.edt_remark);
		edt_remark.setTypeface(TypefaceUtil.getTypeFace());
		billingInformationLayout = findViewById(R.id.billing_group);
		shippingInformationGroup = findViewById(R.id.shipping_group);
		// Checking hides the billing group and both billing country inputs. Unchecking shows the
		// group plus whichever billing country input suits the current country list.
		ship_bill_chk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					billingInformationLayout.setVisibility(View.GONE);
					b_country_spinner.setVisibility(View.GONE);
					b_edt_country.setVisibility(View.GONE);
				} else {
					billingInformationLayout.setVisibility(View.VISIBLE);
					if (selectedCountryList != null && selectedCountryList.size() > 0) {
						b_country_spinner.setVisibility(View.VISIBLE);
						b_edt_country.setVisibility(View.GONE);
					} else {
						b_country_spinner.setVisibility(View.GONE);
						b_edt_country.setVisibility(View.VISIBLE);
					}

				}
			}
		});
		// Applies the same rule once for the starting checkbox state. getWeightShipping has not
		// been called yet, so selectedCountryList is still null here and the billing text field is
		// shown until onSuccess changes it.
		if (ship_bill_chk_box.isChecked()) {
			billingInformationLayout.setVisibility(View.GONE);
			b_country_spinner.setVisibility(View.GONE);
			b_edt_country.setVisibility(View.GONE);

		} else {
			billingInformationLayout.setVisibility(View.VISIBLE);
			if (selectedCountryList != null && selectedCountryList.size() > 0) {
				b_country_spinner.setVisibility(View.VISIBLE);
				b_edt_country.setVisibility(View.GONE);
			} else {
				b_country_spinner.setVisibility(View.GONE);
				b_edt_country.setVisibility(View.VISIBLE);
			}

		}

		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Receives the fields themselves; valid_data marks each bad field, and the click
				// does nothing further when any check fails.
				if (valid_data(s_edt_name, s_edt_email, s_edt_phone, s_edt_address, s_edt_city, s_edt_zip, b_edt_name, b_edt_email, b_edt_phone, b_edt_address, b_edt_city, b_edt_zip)) {
					// With SHIPPING_TYPE 4 only the billing fields are read, and the same billing
					// object then also serves as the shipping model.
					if (EstoreCategoryListActivity.SHIPPING_TYPE == 4) {
						billingInformation.setName(b_edt_name.getText().toString().trim());
						billingInformation.setEmail(b_edt_email.getText().toString().trim());
						billingInformation.setAdress(b_edt_address.getText().toString().trim());
						billingInformation.setPhone(b_edt_phone.getText().toString().trim());
						billingInformation.setCity(b_edt_city.getText().toString().trim());
						// The spinner's visibility picks the source: the value stored by the
						// spinner listener, or the typed country text. The country text is not
						// trimmed, unlike the other fields.
						if (b_country_spinner.getVisibility() == View.VISIBLE) {
							billingInformation.setCountryCode(billingCountryCode);
						} else {
							billingInformation.setCountryCode(b_edt_country.getText().toString());
						}
						billingInformation.setZipcode(b_edt_zip.getText().toString().trim());
						shippingInformation = billingInformation;
					} else {
						shippingInformation.setName(s_edt_name.getText().toString().trim());
						shippingInformation.setEmail(s_edt_email.getText().toString().trim());
						shippingInformation.setAdress(s_edt_address.getText().toString().trim());
						shippingInformation.setPhone(s_edt_phone.getText().toString().trim());
						shippingInformation.setCity(s_edt_city.getText().toString().trim());
						if (s_country_spinner.getVisibility() == View.VISIBLE) {
							shippingInformation.setCountryCode(shippingcountryCode);
						} else {
							shippingInformation.setCountryCode(s_edt_country.getText().toString());
						}
						shippingInformation.setZipcode(s_edt_zip.getText().toString().trim());
						if (!ship_bill_chk_box.isChecked()) {
							// A new model, as a checked box on an earlier Next made billing the shipping model
							billingInformation = new PaymentDeliveryInformationModel();
							billingInformation.setName(b_edt_name.getText().toString().trim());
							billingInformation.setEmail(b_edt_email.getText().toString().trim());
							billingInformation.setAdress(b_edt_address.getText().toString().trim());
							billingInformation.setCity(b_edt_city.getText().toString().trim());
							billingInformation.setPhone(b_edt_phone.getText().toString().trim());
							if (b_country_spinner.getVisibility() == View.VISIBLE) {
								billingInformation.setCountryCode(billingCountryCode);
							} else {
								billingInformation.setCountryCode(b_edt_country.getText().toString());
							}
							billingInformation.setZipcode(b_edt_zip.getText().toString().trim());
						} else {
							// One object for both, so the payment screen gets identical shipping
							// and billing data.
							billingInformation = shippingInformation;
						}
					}
					// Receives the trimmed models. setDataGlobally reads the raw field text again
					// for the saved auto-fill copy.
					setDataGlobally(shippingInformation, billingInformation);
				}
			}
		});
	}

	/**
	 * Builds an auto-fill model from the current field text, stores it in the global singleton,
	 * then starts the payment screen with the two models. The saved copy comes from untrimmed
	 * text, so it can differ from the models by surrounding spaces. A later onCreate without an
	 * app user id refills the form from it through setDataOnViews.
	 */
	private void setDataGlobally(PaymentDeliveryInformationModel shippingInformation, PaymentDeliveryInformationModel billingInformation) {


		EstoreAutoFillAddModel estoreAutoFillAddModel = new EstoreAutoFillAddModel();
		EstoreAutoFillAddModel.Info info = estoreAutoFillAddModel.getInfoInstance();
		EstoreAutoFillAddModel.ShippingDetail shippingDetail = estoreAutoFillAddModel.getShippingInstance();
		EstoreAutoFillAddModel.BillingDetail billingDetail = estoreAutoFillAddModel.getBillingInstance();

		// Fields are copied one by one between shippingDetail and billingDetail because they are
		// separate instances, each set on info on its own.
		if (EstoreCategoryListActivity.SHIPPING_TYPE == 4){
			billingDetail.setUsername(b_edt_name.getText().toString());
			billingDetail.setEmail(b_edt_email.getText().toString());
			billingDetail.setContactNumber(b_edt_phone.getText().toString());
			billingDetail.setAddress(b_edt_address.getText().toString());
			if(b_country_spinner.getVisibility() == View.VISIBLE){
				billingDetail.setCountryCode(billingCountryCode);
			}else{
				billingDetail.setCountryCode(b_edt_country.getText().toString());
			}
			billingDetail.setCity(b_edt_city.getText().toString());
			billingDetail.setZipCode(b_edt_zip.getText().toString());

			shippingDetail.setUsername(billingDetail.getUsername());
			shippingDetail.setEmail(billingDetail.getEmail());
			shippingDetail.setContactNumber(billingDetail.getContactNumber());
			shippingDetail.setAddress(billingDetail.getAddress());
			shippingDetail.setCountryCode(billingDetail.getCountryCode());
			shippingDetail.setCity(billingDetail.getCity());
			shippingDetail.setZipCode(billingDetail.getZipCode());
		}else{

			shippingDetail.setUsername(s_edt_name.getText().toString());
			shippingDetail.setEmail(s_edt_email.getText().toString());
			shippingDetail.setContactNumber(s_edt_phone.getText().toString());
			shippingDetail.setAddress(s_edt_address.getText().toString());
			if(s_country_spinner.getVisibility() == View.VISIBLE){
				shippingDetail.setCountryCode(shippingcountryCode);
			}else{
				shippingDetail.setCountryCode(s_edt_country.getText().toString());
			}
			shippingDetail.setCity(s_edt_city.getText().toString());
			shippingDetail.setZipCode(s_edt_zip.getText().toString());
			if (!ship_bill_chk_box.isChecked()) {
				billingDetail.setUsername(b_edt_name.getText().toString());
				billingDetail.setEmail(b_edt_email.getText().toString());
				billingDetail.setContactNumber(b_edt_phone.getText().toString());
				billingDetail.setAddress(b_edt_address.getText().toString());
				if(b_country_spinner.getVisibility() == View.VISIBLE){
					billingDetail.setCountryCode(billingCountryCode);
				}else{
					billingDetail.setCountryCode(b_edt_country.getText().toString());
				}
				billingDetail.setCity(b_edt_city.getText().toString());
				billingDetail.setZipCode(b_edt_zip.getText().toString());
			}else{
				billingDetail.setUsername(shippingDetail.getUsername());
				billingDetail.setEmail(shippingDetail.getEmail());
				billingDetail.setContactNumber(shippingDetail.getContactNumber());
				billingDetail.setAddress(shippingDetail.getAddress());
				billingDetail.setCountryCode(shippingDetail.getCountryCode());
				billingDetail.setCity(shippingDetail.getCity());
				billingDetail.setZipCode(shippingDetail.getZipCode());

			}
		}



		// Both details must be attached, as setDataOnViews fills the form only when both are
		// non-null.
		info.setShippingDetail(shippingDetail);
		info.setBillingDetail(billingDetail);
		estoreAutoFillAddModel.setInfo(info);
		globalSingleton.setEstoreAutoFillAddModel(estoreAutoFillAddModel);



		// weightPrice is the value CalculateWeight last produced, or 0 if no calculation ran. The
		// address extra comes from CreateAppApplication.delivery_address.
		Intent next = new Intent(getApplicationContext(), CheckoutActivityPayment.class);
		next.putExtra("address", CreateAppApplication.delivery_address);
		next.putExtra("deliveryType", deliveryType);
		next.putExtra("isExpress", isExpress);
		next.putExtra("weightPrice", weightPrice);
		next.putExtra("shippingInformation", shippingInformation);
		next.putExtra("billingInformation", billingInformation);
		next.putExtra("remarkMsg", edt_remark.getText().toString().trim());
		startActivity(next);
		// Called right after startActivity so the slide animation replaces the default transition.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Returns true when every required field is valid. All
	 * checks run so that each bad field gets its own error message. Focus ends on the last failing
	 * field checked. With SHIPPING_TYPE 4 only the billing fields are checked. Otherwise, the
	 * shipping fields are checked, and the billing fields are checked only when the "same as
	 * shipping" box is unchecked.
	 */
	private boolean valid_data(EditText s_edt_name, EditText s_edt_email, EditText s_edt_phone, EditText s_edt_address,
							   EditText s_edt_city, EditText s_edt_zip, EditText b_edt_name, EditText b_edt_email, EditText b_edt_phone, EditText b_edt_address,
							   EditText b_edt_city, EditText b_edt_zip) {
		boolean isValid = true;
		if(EstoreCategoryListActivity.SHIPPING_TYPE == 4){
			// Email gets at most one message: an empty value reports emailRequired, and only a
			// non-empty value is checked for format.
			if (!Common.isValidData(b_edt_email.getText().toString().trim())) {
				isValid = false;
				b_edt_email.setError(getString(R.string.emailRequired));
				b_edt_email.requestFocus();
			} else if (!Common.isValidEmailAddress(b_edt_email.getText().toString().trim())) {
				isValid = false;
				b_edt_email.setError(getString(R.string.valid_email_required));
				b_edt_email.requestFocus();
			}
			if (!Common.isValidData(b_edt_name.getText().toString().trim())) {
				isValid = false;
				b_edt_name.setError(getString(R.string.nameRequired));
				b_edt_name.requestFocus();
			}
			if (!Common.isValidData(b_edt_address.getText().toString().trim())) {
				isValid = false;
				b_edt_address.setError(getString(R.string.addressRequired));
				b_edt_address.requestFocus();
			}

			// A visible spinner requires a stored country value, and a hidden one requires typed
			// country text; only one of the two is checked.
			if (b_country_spinner.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(billingCountryCode)) {
					isValid = false;
					b_country_spinner.setError(getString(R.string.countryRequired));
					b_country_spinner.requestFocus();
				}
			} else {
				if (!Common.isValidData(b_edt_country.getText().toString().trim())) {
					isValid = false;
					b_edt_country.setError(getString(R.string.countryRequired));
					b_edt_country.requestFocus();
				}
			}

			if (!Common.isValidData(b_edt_city.getText().toString().trim())) {
				isValid = false;
				b_edt_city.setError(getString(R.string.cityRequired));
				b_edt_city.requestFocus();
			}
			if (!Common.isValidData(b_edt_zip.getText().toString().trim())) {
				isValid = false;
				b_edt_zip.setError(getString(R.string.zipRequired));
				b_edt_zip.requestFocus();
			}
			// Returns here, so the shipping fields, which are hidden in this mode, are never
			// checked.
			return isValid;
		}else {
			if (!Common.isValidData(s_edt_email.getText().toString().trim())) {
				isValid = false;
				s_edt_email.setError(getString(R.string.emailRequired));
				s_edt_email.requestFocus();
			} else if (!Common.isValidEmailAddress(s_edt_email.getText().toString().trim())) {
				isValid = false;
				s_edt_email.setError(getString(R.string.valid_email_required));
				s_edt_email.requestFocus();
			}
			if (!Common.isValidData(s_edt_name.getText().toString().trim())) {
				isValid = false;
				s_edt_name.setError(getString(R.string.nameRequired));
				s_edt_name.requestFocus();
			}
			if (!Common.isValidData(s_edt_address.getText().toString().trim())) {
				isValid = false;
				s_edt_address.setError(getString(R.string.addressRequired));
				s_edt_address.requestFocus();
			}

			if (!Common.isValidData(s_edt_city.getText().toString().trim())) {
				isValid = false;
				s_edt_city.setError(getString(R.string.cityRequired));
				s_edt_city.requestFocus();
			}

			if (!Common.isValidData(s_edt_zip.getText().toString().trim())) {
				isValid = false;
				s_edt_zip.setError(getString(R.string.zipRequired));
				s_edt_zip.requestFocus();
			}

			// Country is checked last among the shipping fields. For example, with name and
			// country both empty, both get errors and focus ends on the country input.
			if (s_country_spinner.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(shippingcountryCode)) {
					isValid = false;
					s_country_spinner.setError(getString(R.string.countryRequired));
					s_country_spinner.requestFocus();
				}
			} else {
				if (!Common.isValidData(s_edt_country.getText().toString().trim())) {
					isValid = false;
					s_edt_country.setError(getString(R.string.countryRequired));
					s_edt_country.requestFocus();
				}
			}

			// A checked box returns before billing is examined, so stale text in the hidden
			// billing fields cannot block Next.
			if (ship_bill_chk_box.isChecked()) {
				return isValid;
			} else {
				if (!Common.isValidData(b_edt_email.getText().toString().trim())) {
					isValid = false;
					b_edt_email.setError(getString(R.string.emailRequired));
					b_edt_email.requestFocus();
				} else if (!Common.isValidEmailAddress(b_edt_email.getText().toString().trim())) {
					isValid = false;
					b_edt_email.setError(getString(R.string.valid_email_required));
					b_edt_email.requestFocus();
				}
				if (!Common.isValidData(b_edt_name.getText().toString().trim())) {
					isValid = false;
					b_edt_name.setError(getString(R.string.nameRequired));
					b_edt_name.requestFocus();
				}
				if (!Common.isValidData(b_edt_address.getText().toString().trim())) {
					isValid = false;
					b_edt_address.setError(getString(R.string.addressRequired));
					b_edt_address.requestFocus();
				}

				if (b_country_spinner.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(billingCountryCode)) {
						isValid = false;
						b_country_spinner.setError(getString(R.string.countryRequired));
						b_country_spinner.requestFocus();
					}
				} else {
					if (!Common.isValidData(b_edt_country.getText().toString().trim())) {
						isValid = false;
						b_edt_country.setError(getString(R.string.countryRequired));
						b_edt_country.requestFocus();
					}
				}
				if (!Common.isValidData(b_edt_city.getText().toString().trim())) {
					isValid = false;
					b_edt_city.setError(getString(R.string.cityRequired));
					b_edt_city.requestFocus();
				}
				if (!Common.isValidData(b_edt_zip.getText().toString().trim())) {
					isValid = false;
					b_edt_zip.setError(getString(R.string.zipRequired));
					b_edt_zip.requestFocus();
				}
				return isValid;
			}
		}
	}

	/**
	 * Shows a banner chosen by the ad service setting: "1" and "3" each pick a different Utility
	 * helper, and any other value shows neither. The Banner view is always handed to
	 * showHideStartAdBannerInActivity.
	 */
	private void doFunctioningWhenPermissionGranted() {
		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
		}
		Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));

		// Panning keeps the focused field visible above the keyboard without resizing the layout.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Shipping charge from the last CalculateWeight run. It is written on that task's background
	 * thread and read by setDataGlobally.
	 */
	private double weightPrice = 0;

	/**
	 * Requests the store's shipping settings for this app id. The shared progress indicator is
	 * hidden again in onSuccess or onError.
	 */
	private void getWeightShipping() {
		ApiClient.ModuleManagement.getEstoreWeightShipping(this, genericProgressDialog,
				ApiParameters.getAppId(this), this);
	}

	/**
	 * Stores the country list, then sets up the country inputs for the mode: SHIPPING_TYPE 4 uses
	 * only the billing spinner, otherwise both spinners share one list. Any result that is not a
	 * WeightShippingModel shows the error dialog instead.
	 */
	@Override
	public void onSuccess(Object result) {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		if (result != null && result instanceof WeightShippingModel) {
			final ArrayList<WeightShippingModel.RateShipping> rateShippingArrayList;
			final ArrayList<WeightShippingModel.DefaultShipping> defaultShippingArrayList;
			WeightShippingModel weightShippingModel = (WeightShippingModel) result;
			WeightShippingModel.Info info = weightShippingModel.getInfo();
			// Kept in a field because the spinner listeners, the checkbox listener and
			// checkIfSelectedCountryAvailable all read it later.
			selectedCountryList = info.getSelectedCountries();
			rateShippingArrayList = info.getRateShipping();
			defaultShippingArrayList = info.getDefaultShipping();
			if (EstoreCategoryListActivity.SHIPPING_TYPE == 4) {
				hideShipmentViews();
				if (selectedCountryList != null && selectedCountryList.size() > 0) {
					b_country_spinner.setVisibility(View.VISIBLE);
					b_edt_country.setVisibility(View.GONE);
					b_country_spinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));
					b_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
							if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
								if (position > -1) {
									new CalculateWeight(selectedCountryList, rateShippingArrayList, defaultShippingArrayList,
											position).execute();
									globalSingleton.setCountryList(position);
									globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
								} else {
									billingCountryCode = "";
								}
							} else {
								// Stores the position and country code in the global singleton so
								// a later visit can reselect them, and keeps the country's name as
								// the billing value.
								if (position > -1) {
									globalSingleton.setCountryList(position);
									globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
									WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
									billingCountryCode = selectedCountry.getCountryName();
								} else {
									billingCountryCode = "";
								}
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {

						}
					});
				} else {
					b_country_spinner.setVisibility(View.GONE);
					b_edt_country.setVisibility(View.VISIBLE);
				}
				// checkIfSelectedCountryAvailable finds no country in a null or empty list.
				if (checkIfSelectedCountryAvailable()) {
					// setSelection gets the stored index plus one, so a stored 2 selects spinner
					// position 3; a stored -1 means nothing was saved.
					if (globalSingleton.getCountry() != -1) {
						b_country_spinner.setSelection(globalSingleton.getCountry() + 1);
					}
				}
			} else {
				if (selectedCountryList != null && selectedCountryList.size() > 0) {
					s_country_spinner.setVisibility(View.VISIBLE);
					s_edt_country.setVisibility(View.GONE);
					s_country_spinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));
					s_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
							// Under SHIPPING_TYPE 3 the charge depends on the country, so each
							// choice starts CalculateWeight, which also sets shippingcountryCode
							// itself.
							if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
								if (position > -1) {
									new CalculateWeight(selectedCountryList, rateShippingArrayList, defaultShippingArrayList,
											position).execute();
									globalSingleton.setCountryList(position);
									globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
								} else {
									shippingcountryCode = "";
								}
							} else {
								// Other types only record the choice: the shipping value becomes
								// the country's name, and weightPrice stays as it was.
								if (position > -1) {
									globalSingleton.setCountryList(position);
									globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
									WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
									shippingcountryCode = selectedCountry.getCountryName();
								} else {
									shippingcountryCode = "";
								}
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {

						}
					});
					// In shipping mode the billing spinner is shown only while the box is unchecked;
					// the checkbox listener shows or hides it on later changes.
					b_country_spinner.setVisibility(ship_bill_chk_box.isChecked() ? View.GONE : View.VISIBLE);
					b_edt_country.setVisibility(View.GONE);
					// Billing shares the same list but only records a value, so a billing country
					// choice never changes the shipping charge.
					b_country_spinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));
					b_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
							if (position > -1) {
								WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
								billingCountryCode = selectedCountry.getCountryName();
							} else {
								billingCountryCode = "";
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {

						}
					});
				} else {
					// No server countries, so countries are typed. The billing text field is shown
					// only while billing has its own fields.
					s_country_spinner.setVisibility(View.GONE);
					s_edt_country.setVisibility(View.VISIBLE);
					if (!ship_bill_chk_box.isChecked()) {
						b_country_spinner.setVisibility(View.GONE);
						b_edt_country.setVisibility(View.VISIBLE);
					} else {
						b_country_spinner.setVisibility(View.GONE);
						b_edt_country.setVisibility(View.GONE);
					}
				}
				// Same restore step as in the billing-only case, here on the shipping spinner.
				if (checkIfSelectedCountryAvailable()) {
					if (globalSingleton.getCountry() != -1) {
						s_country_spinner.setSelection(globalSingleton.getCountry() + 1);
					}
				}
			}
		} else {
			// A null result and a result of another type both end here.
			ApiClient.showErrorDialog(this);
		}
	}

	/**
	 * Called only for SHIPPING_TYPE 4. It removes the checkbox, its label and the shipping group
	 * so billing is the only form, and shows the billing spinner or text field depending on
	 * whether countries arrived. The checkbox keeps its state, but validation and the Next
	 * handling under SHIPPING_TYPE 4 never read it.
	 */
	private void hideShipmentViews() {
		ship_bill_chk_box.setVisibility(View.GONE);
		shippingInformationGroup.setVisibility(View.GONE);
		chk_textView.setVisibility(View.GONE);
		billingInformationLayout.setVisibility(View.VISIBLE);
		if (selectedCountryList != null && selectedCountryList.size() > 0) {
			b_country_spinner.setVisibility(View.VISIBLE);
			b_edt_country.setVisibility(View.GONE);
		} else {
			b_country_spinner.setVisibility(View.GONE);
			b_edt_country.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Works out the shipping charge for one chosen country off the main thread while a
	 * non-cancelable dialog covers the screen. It looks for rate entries whose country code
	 * matches; the first with weight steps sets the charge, and when nothing matches the default
	 * steps are used. The result goes into the activity's weightPrice field, which setDataGlobally
	 * reads.
	 */
	class CalculateWeight extends AsyncTask<Void, Void, Double> {

		ProgressDialog progressDialog;
		ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
		ArrayList<WeightShippingModel.RateShipping> rateShippingList;
		ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList;
		/**
		 * Index into selectedCountryList; the spinner listeners only pass values above -1.
		 */
		int position;

		public CalculateWeight(ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList,
							   ArrayList<WeightShippingModel.RateShipping> rateShippingList, ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList, int position) {
			this.selectedCountryList = selectedCountryList;
			this.rateShippingList = rateShippingList;
			this.defaultShippingList = defaultShippingList;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the main thread in onPreExecute and dismissed in onPostExecute.
			progressDialog = new ProgressDialog(CheckoutActivity1.this);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Double doInBackground(Void... voids) {

			boolean weightAvailable = false;
			try {
				WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
				// Sets the activity's shipping value to the chosen country's code, and Next sends
				// this value while the shipping spinner is visible.
				shippingcountryCode = selectedCountry.getCountryCode();

				int weightListSize;
				int rateListSize = rateShippingList.size();
				// Scans every rate entry. A match with weight steps stops the loop, while a match
				// without steps sets 0 and keeps scanning, so a later match with steps still wins.
				for (int i = 0; i < rateListSize; i++) {
					if (shippingcountryCode.equals(rateShippingList.get(i).getCountryCode())) {
						ArrayList<WeightShippingModel.WeightList> weightList = rateShippingList.get(i).getWeightList();
						if (weightList != null) {
							if (weightList.size() > 0) {
								weightListSize = weightList.size();
								List<Double> SEARCHLIST = new ArrayList<Double>();
								HashMap<Double, Double> map = new HashMap<Double, Double>();
								WeightShippingModel.WeightList weightListModel;

								for (int j = 0; j < weightListSize; j++) {
									weightListModel = weightList.get(j);
									// Each step pairs a weightOver threshold with its charge. With
									// duplicate thresholds the map keeps the last charge, while
									// the list holds the value twice.
									SEARCHLIST.add(Double.parseDouble(weightListModel.getWeightOver()));
									map.put(Double.parseDouble(weightListModel.getWeightOver()), Double.parseDouble(weightListModel.getShippingCharges()));
								}
								weightPrice = sortAndCalculateWeight(SEARCHLIST, map);
								weightAvailable = true;
								break;
							}
						}
						// A matching country without weight steps still skips the default shipping rates,
						// and ships for 0
						weightPrice = 0;
						weightAvailable = true;
					}
				}
				// Default steps apply only when no rate entry matched the country at all.
				if (!weightAvailable) {
					if (defaultShippingList != null && defaultShippingList.size() > 0) {
						weightListSize = defaultShippingList.size();
						List<Double> SEARCHLIST = new ArrayList<>();
						HashMap<Double, Double> map = new HashMap<>();
						WeightShippingModel.DefaultShipping weightListModel;
						for (int j = 0; j < weightListSize; j++) {
							weightListModel = defaultShippingList.get(j);
							SEARCHLIST.add(Double.parseDouble(weightListModel.getWeightOver()));
							map.put(Double.parseDouble(weightListModel.getWeightOver()), Double.parseDouble(weightListModel.getShippingCharges()));
						}
						weightPrice = sortAndCalculateWeight(SEARCHLIST, map);

					} else {
						weightPrice = 0;
					}
				}
			} catch (Exception e) {
				// Any failure, such as an unparsable number, a null list or a total weight below
				// the smallest threshold, makes the charge 0.
				e.printStackTrace();
				weightPrice = 0;
			}
			return weightPrice;
		}

		/**
		 * Runs on the main thread. The charge is already in weightPrice, so this only logs it and
		 * closes the dialog.
		 */
		@Override
		protected void onPostExecute(Double value) {
			super.onPostExecute(value);
			System.out.println(value);
			progressDialog.dismiss();
		}
	}

	/**
	 * Picks the charge of the largest threshold not above TOTAL_WEIGHT; sorting first is required
	 * because binarySearch needs an ascending list. With thresholds 0, 5 and 10, a total of 10 is
	 * found at index 2. A total of 7 gives -3, so index becomes 1 (threshold 5). A total of 12
	 * gives -4, so index becomes 2 (threshold 10).
	 */
	private Double sortAndCalculateWeight(List<Double> SEARCHLIST, HashMap<Double, Double> map) {
		System.out.println("" + EstoreCategoryListActivity.TOTAL_WEIGHT);
		Collections.sort(SEARCHLIST);
		int index = Collections.binarySearch(SEARCHLIST, EstoreCategoryListActivity.TOTAL_WEIGHT);
		double weightPrice = 0;
		if (index < 0) {
			// No exact match: take the largest weight step below the total weight
			index = -index - 2;
			// A total below the smallest threshold, such as 0.5 against thresholds 1 and 5, makes
			// binarySearch return -1 and index -1. get then throws, and CalculateWeight's catch
			// sets the charge to 0.
			weightPrice = map.get(SEARCHLIST.get(index));
		} else {
			weightPrice = map.get(SEARCHLIST.get(index));
		}
		return weightPrice;
	}

	/**
	 * Hides the shared progress indicator before showing the error dialog, as onSuccess does.
	 */
	@Override
	public void onError(RestError error) {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(this);
	}

	/**
	 * Fetches this user's saved addresses with its own callback. A non-null result fills the form,
	 * and the dialog is then cancelled. The error path shows only the error dialog.
	 */
	private void getEstoreAutoFillAddressData() {
		ApiClient.ModuleManagement.getEstoreAutoFillAddress(this, genericProgressDialog, getEstoreAutoFillAddressMap(), new ApiInterface.OnComplete() {
			@Override
			public void onSuccess(final Object result) {
				if(result != null) {
					setDataOnViews((EstoreAutoFillAddModel) result);
				}
				genericProgressDialog.cancel();
			}

			@Override
			public void onError(RestError error) {
				ApiClient.showErrorDialogOnFragment(CheckoutActivity1.this, true);
			}
		});
	}

	/**
	 * Fills both forms from a saved model, but only when it holds both shipping and billing
	 * details; otherwise the fields keep their text. Countries go into the text fields only;
	 * spinner selection is restored separately from the singleton's stored index.
	 */
	private void setDataOnViews(EstoreAutoFillAddModel estoreAutoFillAddModel) {
		EstoreAutoFillAddModel.Info info = estoreAutoFillAddModel.getInfoInstance();
		if(info.getShippingDetail() != null && info.getBillingDetail() != null){
			s_edt_name.setText(info.getShippingDetail().getUsername());
			s_edt_phone.setText(info.getShippingDetail().getContactNumber());
			s_edt_address.setText(info.getShippingDetail().getAddress());
			s_edt_email.setText(info.getShippingDetail().getEmail());
			s_edt_country.setText(info.getShippingDetail().getCountryCode());
			s_edt_zip.setText(info.getShippingDetail().getZipCode());
			s_edt_city.setText(info.getShippingDetail().getCity());

			b_edt_name.setText(info.getBillingDetail().getUsername());
			b_edt_phone.setText(info.getBillingDetail().getContactNumber());
			b_edt_address.setText(info.getBillingDetail().getAddress());
			b_edt_email.setText(info.getBillingDetail().getEmail());
			b_edt_country.setText(info.getBillingDetail().getCountryCode());
			b_edt_zip.setText(info.getBillingDetail().getZipCode());
			b_edt_city.setText(info.getBillingDetail().getCity());
		}
	}

	/**
	 * Request parameters: the product id from GlobalSingleton.currentlyClicked, appUserId as read
	 * in onCreate, and the app id from preferences converted to a string.
	 */
	private HashMap<String, String> getEstoreAutoFillAddressMap() {
		String productId = GlobalSingleton.currentlyClicked;
		int appId = sp.getIntValue("app_id");
		return ApiParameters.getEstoreAutoFillAddressMap(productId, appUserId, String.valueOf(appId));
	}

	/**
	 * True when the country code stored in the singleton appears in the list, compared ignoring
	 * case, and false for a null or empty list. It guards the spinner restore so a stored index is
	 * applied only when the stored country is among the current ones.
	 */
	private boolean checkIfSelectedCountryAvailable(){
		Boolean countryAvailable = false;
		// The null check sits in the loop condition, so a null list simply skips the loop.
		for (int i = 0; selectedCountryList != null && i < selectedCountryList.size(); i++) {
			if (selectedCountryList.get(i).getCountryCode().equalsIgnoreCase(globalSingleton.getCountryCode())) {
				countryAvailable = true;
			}
		}
		return countryAvailable;
	}
}
