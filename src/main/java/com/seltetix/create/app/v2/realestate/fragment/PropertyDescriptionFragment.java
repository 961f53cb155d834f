/*
 * Shows one real-estate property. The fragment reads the property id from its arguments, sizes its
 * buttons and image header, then requests the property details and receives them through onSuccess
 * or onError. A successful response stores the detail model. setData renders that model as HTML in
 * a WebView and as an image pager, and the map and call actions read it later. The map action
 * first checks the location providers and the call action first checks phone support; each falls
 * back to a dialog or toast. The WebView is paused and resumed along with the fragment's
 * lifecycle.
 */
package com.seltetix.create.app.v2.realestate.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.contactus.ContactMapPathActivity;
import com.seltetix.create.app.v2.realestate.model.PropertyDetailModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.utility.WebViewClient;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PropertyDescriptionFragment extends BaseFragment implements ApiInterface.OnComplete {


	private WebView detailWebView;
	private String propertyId;
	private ArrayList<ZoomImageModel> imageArrayList;
	private Button descriptionRealEstateButton;
	private Button mapButton;
	private FrameLayout frameLayout;
	private ViewPager mPager;
	/**
	 * Stays null until a response with status "1" arrives, so the map and call actions must check
	 * it before use.
	 */
	private PropertyDetailModel.DetailModel propertyDetail;
	private View containerView;
	/**
	 * These ids select a branch in showDialog's switch; the two values only need to differ.
	 */
	private static final int call_confirm_dialog = 6;
	private static final int not_available_dialog = 9;

	/**
	 * The id is kept in the bundle, so a fragment recreated by the system still has its
	 * propertyId.
	 */
	public static Fragment newInstance(Activity context, String propertyId) {
		Bundle bundle = new Bundle();
		PropertyDescriptionFragment fragment = new PropertyDescriptionFragment();
		bundle.putString("propertyId", propertyId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the root element's layout_ attributes from
		// the XML are not applied here.
		containerView = inflater.inflate(R.layout.activity_realestate_description, null);
		propertyId = getArguments().getString("propertyId");
		final Button contactButton = (Button) containerView.findViewById(R.id.real_estate_cotnact_us_button);
		final Button appointmentButton = (Button) containerView.findViewById(R.id.real_estate_appointment_button);
		// The text size is fitted to 3% of deviceHeight; for example a height of 1920 gives a
		// target of (int) 57.6 = 57 pixels.
		contactButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(contactButton.getTypeface(), (int) (deviceHeight * .03f)));
		appointmentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(appointmentButton.getTypeface(), (int) (deviceHeight * .03f)));
		ViewUtility.setButton(contactButton, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
		// The last argument sets the button height to 10% of deviceHeight, for example 192 pixels
		// on a 1920-pixel screen.
		ViewUtility.setButtonDimension(contactButton, 0, 5, 5, 0, (int) (deviceHeight * 0.1f));
		ViewUtility.setButton(appointmentButton, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
		ViewUtility.setButtonDimension(appointmentButton, 0, 5, 5, 0, (int) (deviceHeight * 0.1f));
		contactButton.setOnClickListener(contactUsListner);
		appointmentButton.setOnClickListener(appointmentListener);

		// init looks up views inside containerView, so it must run after the inflate above.
		init();
		mPager = (ViewPager) containerView.findViewById(R.id.pager);
		frameLayout = (FrameLayout) containerView.findViewById(R.id.pager_relative_layout);

		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mPager.getLayoutParams();
		// The pager height is 65% of deviceWidth, for example 702 pixels on a 1080-pixel-wide
		// screen; the header frame below gets the same height so the pager fills it.
		param.height = (int) (deviceWidth * .65f);
		mPager.setLayoutParams(param);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
		params.height = (int) (deviceWidth * .65f);
		frameLayout.setLayoutParams(params);

		RelativeLayout pagerRootLayout = (RelativeLayout) containerView.findViewById(R.id.pager_relative_layout_root);
		FrameLayout pagerHeader = (FrameLayout) containerView.findViewById(R.id.pager_relative_layout);

		ParallaxScrollView parallaxScrollView = (ParallaxScrollView) containerView.findViewById(R.id.menuDescParallaxScrollView);
		// A view can have only one parent, so the header is detached from its original parent
		// before the parallax scroll view takes it.
		pagerRootLayout.removeView(pagerHeader);
		parallaxScrollView.setParallaxView(pagerHeader);
		// The request starts last because its callbacks use frameLayout, mPager and detailWebView,
		// which are all looked up above.
		getPropertyDescription();
		return containerView;
	}

	private void init() {
		LinearLayout linearLayout = (LinearLayout) containerView.findViewById(R.id.property_parent_linear_layout_desc);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
		params.height = (int) (deviceHeight * .1);
		linearLayout.setLayoutParams(params);
		descriptionRealEstateButton = (Button) containerView.findViewById(R.id.desc_real_eastate);
		mapButton = (Button) containerView.findViewById(R.id.map_button);
		descriptionRealEstateButton.setTypeface(TypefaceUtil.getTypeFace());
		mapButton.setTypeface(TypefaceUtil.getTypeFace());
		detailWebView = (WebView) containerView.findViewById(R.id.webView_real_state_desc);
		descriptionRealEstateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(descriptionRealEstateButton.getTypeface(), (int) (deviceHeight * .03f)));
		mapButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mapButton.getTypeface(), (int) (deviceHeight * .03f)));
		mapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkLocationService();

			}
		});

	}

	/**
	 * The map opens only when both the GPS and the network providers are enabled. If either is
	 * off, a dialog offers the system location settings. If both are on but no detail has loaded
	 * yet, nothing happens.
	 */
	public void checkLocationService() {

		LocationManager manager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;

		// isProviderEnabled can throw. A failure leaves the flag false, so it counts as a disabled
		// provider and leads to the settings dialog.
		try {
			gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		if (!gps_enabled || !network_enabled) {

			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_layout);

			TextView text = (TextView) dialog.findViewById(R.id.textView1);

			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			// open the location settings and close the dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// The settings screen is started from the application context rather than an
					// activity, which requires FLAG_ACTIVITY_NEW_TASK.
					gpsOptionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().getApplicationContext().startActivity(gpsOptionsIntent);
					dialog.cancel();
				}
			});

			text.setText(getResources().getString(R.string.get_location));

			dialog.show();

		} else if (propertyDetail != null) {

			Intent mapIntent = new Intent(getActivity(), ContactMapPathActivity.class);
			// propertyDetail is set only by a successful response. A map tap before the response
			// arrives does nothing.
			mapIntent.putExtra(ContactMapPathActivity.LATITUDE_KEY, propertyDetail.getLatitude());
			mapIntent.putExtra(ContactMapPathActivity.LONGITUDE_KEY, propertyDetail.getLongitude());
			startNewActivity(mapIntent);
		}

	}
	/**
	 * The progress dialog must exist before the call because ApiClient receives it. The result
	 * comes back to this fragment through the OnComplete callbacks.
	 */
	private void getPropertyDescription() {
		imageArrayList = new ArrayList<>();
		setProgressDialog();
		ApiClient.ModuleManagement.getPropertyDescription(getActivity(), progressDialog, propertyId, ApiParameters.getAppId(getActivity()),GlobalSingleton.currentlyRelationId, this);
	}

	@Override
	public void onSuccess(Object result) {
		progressDialog.setProgressVisibility(View.INVISIBLE);
		if(result!=null && result instanceof PropertyDetailModel) {
			try {
				PropertyDetailModel propertyDetailModel = (PropertyDetailModel) result;
				if (propertyDetailModel.getStatus().equalsIgnoreCase("1")) {
					propertyDetail = propertyDetailModel.getInfo();
					imageArrayList = propertyDetailModel.getInfo().getImages();
					setData();
				} else {
					ApiClient.showErrorDialog(getActivity());
				}
			}catch (Exception e){
				ApiClient.showErrorDialog(getActivity());
			}
		} else {
			ApiClient.showErrorDialog(getActivity());
		}
	}

	@Override
	public void onError(RestError error) {
		progressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(getActivity());

	}

	private void setData() {

		// JavaScript is enabled so that scripts in the description HTML can run. The HTML is
		// loaded with a null base URL, so it is read as UTF-8 text with no page origin.
		detailWebView.getSettings().setJavaScriptEnabled(true);
		detailWebView.setWebViewClient(new WebViewClient(getActivity(), progressDialog));
		detailWebView.loadDataWithBaseURL(null, propertyDetail.getDescription(), "text/html; charset=utf-8", "UTF-8", null);
		progressDialog.setProgressVisibility(View.GONE);
		// With no images, the header shows a fixed placeholder drawable instead of the pager.
		if (imageArrayList.size() == 0) {
			frameLayout.setVisibility(View.VISIBLE);
			frameLayout.setBackground(getResources().getDrawable(R.drawable.real_estate));

		} else {
			frameLayout.setVisibility(View.VISIBLE);
			// CONTENT is a static array on CarFragmentAdapter, shared across instances. It is
			// resized to the image count and filled with empty strings before the adapter is
			// built.
			CarFragmentAdapter.CONTENT = new String[imageArrayList.size()];
			for (int i = 0; i < imageArrayList.size(); i++)
				CarFragmentAdapter.CONTENT[i] = "";
			CarFragmentAdapter adapter = new CarFragmentAdapter(getChildFragmentManager(), imageArrayList);
			mPager.setAdapter(adapter);
			CirclePageIndicator indicator = (CirclePageIndicator) containerView.findViewById(R.id.indicator);
			indicator.setViewPager(mPager);
			// A single image hides the indicator, because one dot has nothing to switch between.
			if(imageArrayList.size() == 1)
				indicator.setVisibility(View.GONE);
			// The colors are ARGB ints, where the first byte is the alpha.
			indicator.setFillColor(0x90006699);
			indicator.setStrokeColor(0x88000000);
			indicator.setUnselectedColor(Color.WHITE);
		}

	}

	/**
	 * A device without telephony gets the not-supported dialog. Otherwise the confirm dialog needs
	 * a loaded detail with a non-empty contact number, and without one a toast is shown instead.
	 */
	private View.OnClickListener contactUsListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

			if (manager.getPhoneType() == (TelephonyManager.PHONE_TYPE_NONE)) {
				showDialog(not_available_dialog);
			} else {
				if (propertyDetail != null && !TextUtils.isEmpty(propertyDetail.getContactNumber())) {
					showDialog(call_confirm_dialog);
				} else {
					Toast.makeText(getActivity(), getString(R.string.contactNumNotAvail), Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Only the two ids above build a dialog; any other id builds nothing and shows nothing.
	 */
	protected void showDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		switch (id) {
			case not_available_dialog:
				builder.setTitle(getString(R.string.callingNotSupported));
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlgInterface, int which) {
						dlgInterface.dismiss();
					}
				});
				builder.show();
				break;

			case call_confirm_dialog:
				builder.setTitle(propertyDetail.getContactNumber());
				builder.setPositiveButton(getString(R.string.callText), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlgInterface, int which) {
						// ACTION_DIAL opens the dialer with the number filled in; it does not
						// place the call itself.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + propertyDetail.getContactNumber()));
						startActivity(intent);

					}
				});

				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlgInterface, int which) {
						dlgInterface.dismiss();
					}
				});
				builder.show();
				break;
		}
	}
	private View.OnClickListener appointmentListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent appointment = new Intent(getActivity(), AppointmentActivity.class);
			startNewActivity(appointment);

		}
	};

	@Override
	public void onStop() {
		super.onStop();
		// The null check covers a stop before onCreateView has run. The WebView is paused in both
		// onPause and onStop, and resumed in onResume.
		if(detailWebView != null) {
			detailWebView.onPause();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if(detailWebView != null) {
			detailWebView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(detailWebView != null) {
			detailWebView.onResume();
		}
	}

	@Override
	public String getTitle() {
		return null;
	}
}
