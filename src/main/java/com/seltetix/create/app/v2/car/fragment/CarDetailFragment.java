/*
 * Shows the full detail screen for one car: it reads a car id from the fragment arguments, asks
 * the API for that car's details each time its view is created, and fills the screen only after
 * the response arrives. onSuccess stores the first info entry of the response in carCompleteDetail
 * and calls setPager, which sizes and fills the image pager and then calls setData. setData styles
 * every heading, label and value, writes the values, hides optional sections that have no text,
 * and wires the collapsible headings and the two agent buttons. Because all of this runs from the
 * asynchronous callback, setData relies on containerView, mPager, frameLayout and indicator having
 * been bound in onCreateView. The call button goes through showDialog, which picks one of two
 * alert dialogs by the integer ids declared as constants on the class.
 */
package com.seltetix.create.app.v2.car.fragment;

import static com.seltetix.create.app.v2.utility.ViewUtility.determineTextSize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.car.model.CarCompleteDetail;
import com.seltetix.create.app.v2.car.model.CarDetailModel;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Receives the API result through ApiInterface.OnComplete. Both callbacks hide the progress
 * indicator that getCarDetail set up, so a maintainer adding a new exit path from either callback
 * should hide it as well.
 */
public class CarDetailFragment extends BaseFragment implements ApiInterface.OnComplete {


    /**
     * Dialog ids that are passed to showDialog and matched in its switch. The two values only need
     * to differ from each other.
     */
    public static final int call_confirm_dialog = 6;
    public static final int not_available_dialog = 9;

    /**
     * Wraps the pager. setPager gives it the same height as the pager, so the image area and its
     * container stay the same size.
     */
    private FrameLayout frameLayout;
    private ViewPager mPager;
    private CirclePageIndicator indicator;
    /**
     * Read from the arguments in onCreateView and sent with the detail request. It is not used
     * again after that.
     */
    private String carId;
    /**
     * Root of the inflated layout. It is kept because setData runs later, from the API callback,
     * and needs it to find every view it fills.
     */
    private View containerView;
    /**
     * Starts as an empty model and is replaced by the first info entry of a successful response.
     * setPager, setData and the call dialog all read it, so they depend on that replacement having
     * happened first.
     */
    CarCompleteDetail carCompleteDetail = new CarCompleteDetail();


    /**
     * Only the car id is taken from the list item. It goes in the arguments bundle, so a fragment
     * recreated by the system still has it.
     */
    public static Fragment newInstance(Activity context, CarListDetailModel car) {
        // The car id is the only value placed in the bundle.
        Bundle bundle = new Bundle();
        CarDetailFragment fragment = new CarDetailFragment();
        // This key must match the one read back in onCreateView.
        bundle.putString("carId", car.getCarId());
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //--- Starting onCreateView
        View view = inflater.inflate(R.layout.activity_car_detail_screen, null);
        // Stored so that setData, which runs after the network response, can still look up views
        // in this layout.
        this.containerView = view;
        // Throws if the fragment was built without arguments, so instances must come from
        // newInstance, which puts this key in the bundle.
        carId = getArguments().getString("carId");
        //Getting layout objects
        mPager = (ViewPager) view.findViewById(R.id.pager);
        // The pager's parent. setPager later casts its layout params to LinearLayout.LayoutParams,
        // so its own parent in the layout has to be a LinearLayout.
        frameLayout = (FrameLayout) view.findViewById(R.id.pager_relative_layout);
        // The indicator is bound to the pager only in setPager, after an adapter exists.
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

        // The request is made on every view creation, so a recreated view fetches the car again
        // rather than reusing whatever carCompleteDetail already holds.
        getCarDetail();
        return view;
    }


    /**
     * Calling the API to get Car Detail
     *
     */
    private void getCarDetail() {
        // Sets up the inherited progress indicator before the request goes out. Each callback
        // below makes it invisible again.
        setProgressDialog();

        // The id is appended to an empty string so that it is passed as a String. This fragment is
        // the OnComplete listener, so the result comes back through onSuccess or onError.
        ApiClient.ModuleManagement.getCarDetail(getActivity(), this.progressDialog, "" + carId, this);
    }


    /**
     * Handles a completed request. Only a CarDetailModel counts as a response; anything else, null
     * included, is treated like a failure.
     */
    @Override
    public void onSuccess(Object response) {
        if (response != null && response instanceof CarDetailModel) {
            // Progress is hidden before parsing starts, so it stays hidden even if anything below
            // throws.
            progressDialog.setProgressVisibility(View.INVISIBLE);
            try {

                CarDetailModel carDetailModel = (CarDetailModel) response;
                // Success requires a status of "1", compared without case. The info list must hold
                // at least one entry, and only the first entry is used. An empty list throws
                // IndexOutOfBoundsException, which the catch below absorbs without showing the
                // error dialog.
                if (carDetailModel.getStatus().equalsIgnoreCase("1")) {
                    carCompleteDetail = carDetailModel.getInfo().get(0);
                    setPager();
                } else {
                    // Any other status value, for example "0", shows the shared error dialog and
                    // leaves the screen unfilled.
                    ApiClient.showErrorDialog(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null or unexpected response type gets the same handling as a failed request.
            progressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(getActivity());
        }
    }

    /**
     * Network or server failure. The user sees the same error dialog as for an unrecognised
     * response.
     */
    @Override
    public void onError(RestError error) {
        progressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }


    /**
     * Sizes the image area, attaches an adapter of car images to the pager, and then hands off to
     * setData. The height is 65% of the device width, so a 1080-pixel-wide screen gives a pager
     * about 702 pixels tall; the int cast drops any fraction.
     */
    private void setPager() {

        // This cast requires the pager's parent to be a FrameLayout. A different parent type in
        // the layout would throw ClassCastException here.
        FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) mPager.getLayoutParams();
        pagerParams.height = (int) (deviceWidth * 0.65F);
        mPager.setLayoutParams(pagerParams);

        // The container gets the same height, so the pager fills it exactly.
        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        frameParams.height = (int) (deviceWidth * 0.65F);
        frameLayout.setLayoutParams(frameParams);


        // With no images the pager still gets one page. That page is built from a model whose
        // caption and image are both empty strings, so the pager always has at least one page to
        // show.
        if (carCompleteDetail.getCarImages().isEmpty()) {
            ArrayList<ZoomImageModel> zoomImageList = new ArrayList<>();
            ZoomImageModel zoomImageModel = new ZoomImageModel();
            zoomImageModel.setCaption("");
            zoomImageModel.setImage("");
            zoomImageList.add(zoomImageModel);

            // CONTENT is a static array on the adapter class, so every adapter instance shares it.
            // It is replaced here with a single empty entry so that its length matches the single
            // page.
            CarFragmentAdapter.CONTENT = new String[1];
            CarFragmentAdapter.CONTENT[0] = "";
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            CarFragmentAdapter adapter = new CarFragmentAdapter(getChildFragmentManager(), zoomImageList);
            mPager.setAdapter(adapter);
        } else {
            // The array gets one empty entry per image; for example, three images give an array of
            // three empty strings. The adapter takes the image list from carCompleteDetail
            // directly.
            CarFragmentAdapter.CONTENT = new String[carCompleteDetail.getCarImages().size()];
            for (int i = 0; i < carCompleteDetail.getCarImages().size(); i++) {
                CarFragmentAdapter.CONTENT[i] = "";
                CarFragmentAdapter adapter = new CarFragmentAdapter(getChildFragmentManager(), carCompleteDetail.getCarImages());
                mPager.setAdapter(adapter);
            }
        }


        // Binding needs an adapter already set on the pager, and both branches above set one
        // before this line runs.
        indicator.setViewPager(mPager);

        // These are ARGB ints: the fill is partly transparent, the stroke has its own alpha, and
        // unselected dots are opaque white.
        indicator.setFillColor(0x90006699);
        indicator.setStrokeColor(0x88000000);
        indicator.setUnselectedColor(0xffffffff);

        // The same 65%-of-width height is applied again, through the params object obtained above.
        pagerParams.height = (int) (deviceWidth * 0.65F);
        mPager.setLayoutParams(pagerParams);

        // Repeats the container sizing with freshly read params, using the same factor as the
        // pager.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        params.height = (int) (deviceWidth * 0.65F);
        frameLayout.setLayoutParams(params);
        // The indicator is hidden after setup, so no page dots show and the user moves between
        // images by swiping.
        indicator.setVisibility(View.GONE);
        // Runs only after the pager has an adapter, so the text sections appear together with the
        // images.
        setData();
    }

    /**
     * Builds the text part of the screen from carCompleteDetail. It must run after
     * carCompleteDetail holds the response, because every getter result is dereferenced with
     * toString() and a null result throws. That exception propagates to the catch in onSuccess.
     */
    private void setData() {
        // The scroll area and the bottom buttons become visible only here, once there is data to
        // show.
        containerView.findViewById(R.id.scroll_car_detail).setVisibility(View.VISIBLE);
        containerView.findViewById(R.id.bottom_buttons).setVisibility(View.VISIBLE);
        TextView car_detail_heading_label_text_view = (TextView) containerView.findViewById(R.id.car_detail_heading_label_text_view);
        TextView car_feature_heading_label_text_view = (TextView) containerView.findViewById(R.id.car_feature_heading_label_text_view);
        TextView car_accessories_heading_label_text_view = (TextView) containerView.findViewById(R.id.car_accessories_heading_label_text_view);
        TextView car_description_heading_label_text_view = (TextView) containerView.findViewById(R.id.car_description_heading_label_text_view);
        TextView car_other_detail_heading_label_text_view = (TextView) containerView.findViewById(R.id.car_other_detail_heading_label_text_view);
        TextView agent_detail_heading_label_text_view = (TextView) containerView.findViewById(R.id.agent_detail_heading_label_text_view);
        // Each heading, label, value and button gets the shared typeface and a pixel size from
        // determineTextSize, aimed at 2.5% of the device height; a 1920-pixel-tall screen passes
        // 48. COMPLEX_UNIT_PX applies the result as raw pixels, so it is not scaled again by
        // density.
        car_detail_heading_label_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_detail_heading_label_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_detail_heading_label_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_feature_heading_label_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_feature_heading_label_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_feature_heading_label_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_accessories_heading_label_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_accessories_heading_label_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_accessories_heading_label_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_description_heading_label_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_description_heading_label_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_description_heading_label_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_other_detail_heading_label_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_other_detail_heading_label_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_other_detail_heading_label_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        agent_detail_heading_label_text_view.setTypeface(TypefaceUtil.getTypeFace());
        agent_detail_heading_label_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(agent_detail_heading_label_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));

        // These layouts are final because the heading click listeners below capture them.
        final LinearLayout car_detail_section_layout = (LinearLayout) containerView.findViewById(R.id.car_detail_section_layout);
        final LinearLayout car_other_detail_section_layout = (LinearLayout) containerView.findViewById(R.id.car_other_detail_section_layout);
        // The agent section's parent type is RelativeLayout, unlike the other two sections. Its
        // toggle works the same way.
        final RelativeLayout agent_detail_section_layout = (RelativeLayout) containerView.findViewById(R.id.agent_detail_section_layout);

        // Every heading starts with the down arrow. The listeners below keep the down arrow on an
        // open section and switch to the up arrow on a collapsed one.
        car_detail_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);
        car_feature_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);
        car_accessories_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);
        car_description_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);
        car_other_detail_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);
        agent_detail_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);

        // Section bar colors come from the app configuration and are trimmed first, because
        // Color.parseColor rejects surrounding spaces. A value it cannot parse throws
        // IllegalArgumentException, which stops setData and ends up in the catch in onSuccess.
        car_detail_heading_label_text_view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        car_detail_heading_label_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));
        car_feature_heading_label_text_view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        car_feature_heading_label_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));
        car_accessories_heading_label_text_view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        car_accessories_heading_label_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));
        car_description_heading_label_text_view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        car_description_heading_label_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));
        car_other_detail_heading_label_text_view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        car_other_detail_heading_label_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));
        agent_detail_heading_label_text_view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        agent_detail_heading_label_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

        // Field labels are styled in bold below; their values further down use the regular style.
        TextView car_brand_label = (TextView) containerView.findViewById(R.id.car_brand_label);
        TextView car_model_label = (TextView) containerView.findViewById(R.id.car_model_label);
        TextView car_age_label = (TextView) containerView.findViewById(R.id.car_age_label);
        TextView car_year_label = (TextView) containerView.findViewById(R.id.car_year_label);
        TextView car_transmission_type_label = (TextView) containerView.findViewById(R.id.car_transmission_type_label);
        TextView engine_capacity_label = (TextView) containerView.findViewById(R.id.engine_capacity_label);
        TextView power_type_label = (TextView) containerView.findViewById(R.id.power_type_label);
        TextView registration_date_label = (TextView) containerView.findViewById(R.id.registration_date_label);
        TextView tax_label = (TextView) containerView.findViewById(R.id.tax_label);
        TextView road_tax_label = (TextView) containerView.findViewById(R.id.road_tax_label);
        TextView other_tax_label = (TextView) containerView.findViewById(R.id.other_tax_label);
        TextView asking_price_label = (TextView) containerView.findViewById(R.id.asking_price_label);
        TextView milege_label = (TextView) containerView.findViewById(R.id.milege_label);

        car_brand_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        car_brand_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_brand_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_model_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        car_model_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_model_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_age_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        car_age_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_age_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_year_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        car_year_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_year_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_transmission_type_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        car_transmission_type_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_transmission_type_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        engine_capacity_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        engine_capacity_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(engine_capacity_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        power_type_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        power_type_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(power_type_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        registration_date_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        registration_date_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(registration_date_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        tax_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        tax_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(tax_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        road_tax_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        road_tax_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(road_tax_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        other_tax_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        other_tax_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(other_tax_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        asking_price_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        asking_price_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(asking_price_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        milege_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        milege_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(milege_label.getTypeface(), (int) ((deviceHeight * 0.025F))));

        // Value views paired with the labels above. Each one is filled from the matching getter of
        // carCompleteDetail further down.
        TextView car_brand_value_text_view = (TextView) containerView.findViewById(R.id.car_brand_value_text_view);
        TextView car_model_text_view = (TextView) containerView.findViewById(R.id.car_model_text_view);
        TextView car_age_text_view = (TextView) containerView.findViewById(R.id.car_age_text_view);
        TextView car_year_text_view = (TextView) containerView.findViewById(R.id.car_year_text_view);
        TextView car_transmission_text_view = (TextView) containerView.findViewById(R.id.car_transmission_text_view);
        TextView engine_capacity_text_view = (TextView) containerView.findViewById(R.id.engine_capacity_text_view);
        TextView power_text_view = (TextView) containerView.findViewById(R.id.power_text_view);
        TextView registration_date_text_view = (TextView) containerView.findViewById(R.id.registration_date_text_view);
        TextView tax_text_view = (TextView) containerView.findViewById(R.id.tax_text_view);
        TextView road_tax_text_view = (TextView) containerView.findViewById(R.id.road_tax_text_view);
        TextView other_tax_text_view = (TextView) containerView.findViewById(R.id.other_tax_text_view);
        TextView asking_price_text_view = (TextView) containerView.findViewById(R.id.asking_price_text_view);
        TextView milege_text_view = (TextView) containerView.findViewById(R.id.milege_text_view);
        // Final because the feature, accessories and description toggles read these views. The id
        // of the feature view contains a double underscore, and it must match the layout as
        // written.
        final TextView car_feature_text_view = (TextView) containerView.findViewById(R.id.car_feature__text_view);
        final TextView car_accessories_text_view = (TextView) containerView.findViewById(R.id.car_accessories_text_view);
        final TextView car_description_text_view = (TextView) containerView.findViewById(R.id.car_description_text_view);


        car_brand_value_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_brand_value_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_brand_value_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_model_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_model_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_model_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_age_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_age_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_age_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_year_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_year_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_year_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_transmission_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_transmission_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_transmission_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        engine_capacity_text_view.setTypeface(TypefaceUtil.getTypeFace());
        engine_capacity_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(engine_capacity_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        power_text_view.setTypeface(TypefaceUtil.getTypeFace());
        power_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(power_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        registration_date_text_view.setTypeface(TypefaceUtil.getTypeFace());
        registration_date_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(registration_date_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        tax_text_view.setTypeface(TypefaceUtil.getTypeFace());
        tax_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(tax_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        road_tax_text_view.setTypeface(TypefaceUtil.getTypeFace());
        road_tax_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(road_tax_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        other_tax_text_view.setTypeface(TypefaceUtil.getTypeFace());
        other_tax_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(other_tax_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        asking_price_text_view.setTypeface(TypefaceUtil.getTypeFace());
        asking_price_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(asking_price_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        milege_text_view.setTypeface(TypefaceUtil.getTypeFace());
        milege_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(milege_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_feature_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_feature_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_feature_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_accessories_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_accessories_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_accessories_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_description_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_description_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_description_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));

        // Cost and payment rows get the same styling as the car rows above: bold labels and
        // regular values.
        TextView car_coe_label = (TextView) containerView.findViewById(R.id.car_coe_label);
        TextView car_omv_label = (TextView) containerView.findViewById(R.id.car_omv_label);
        TextView car_yearly_deprecation_label = (TextView) containerView.findViewById(R.id.car_yearly_deprecation_label);
        TextView car_down_payment_label = (TextView) containerView.findViewById(R.id.car_down_payment_label);
        TextView car_monthly_installment_type_label = (TextView) containerView.findViewById(R.id.car_monthly_installment_type_label);
        TextView transfer_fee_label = (TextView) containerView.findViewById(R.id.transfer_fee_label);
        TextView other_miscellaneous_label = (TextView) containerView.findViewById(R.id.other_miscellaneous_label);
        TextView total_label = (TextView) containerView.findViewById(R.id.total_label);

        car_coe_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        car_coe_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_coe_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_omv_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        car_omv_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_omv_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_yearly_deprecation_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        car_yearly_deprecation_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_yearly_deprecation_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_down_payment_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        car_down_payment_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_down_payment_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_monthly_installment_type_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        car_monthly_installment_type_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_monthly_installment_type_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        transfer_fee_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        transfer_fee_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(transfer_fee_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        other_miscellaneous_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        other_miscellaneous_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(other_miscellaneous_label.getTypeface(), (int) ((deviceHeight * 0.025F))));
        total_label.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        total_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(total_label.getTypeface(), (int) ((deviceHeight * 0.025F))));

        // Value views for the cost rows. They are filled later in the same order as their labels.
        TextView car_coe_value_text_view = (TextView) containerView.findViewById(R.id.car_coe_value_text_view);
        TextView car_omv_text_view = (TextView) containerView.findViewById(R.id.car_omv_text_view);
        TextView car_yearly_deprecation_text_view = (TextView) containerView.findViewById(R.id.car_yearly_deprecation_text_view);
        TextView car_down_payment_text_view = (TextView) containerView.findViewById(R.id.car_down_payment_text_view);
        TextView car_monthly_installment_text_view = (TextView) containerView.findViewById(R.id.car_monthly_installment_text_view);
        TextView transfer_fee_text_view = (TextView) containerView.findViewById(R.id.transfer_fee_text_view);
        TextView other_miscellaneous_text_view = (TextView) containerView.findViewById(R.id.other_miscellaneous_text_view);
        TextView total_text_view = (TextView) containerView.findViewById(R.id.total_text_view);

        car_coe_value_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_coe_value_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_coe_value_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_omv_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_omv_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_omv_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_yearly_deprecation_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_yearly_deprecation_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_yearly_deprecation_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_down_payment_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_down_payment_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_down_payment_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        car_monthly_installment_text_view.setTypeface(TypefaceUtil.getTypeFace());
        car_monthly_installment_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(car_monthly_installment_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        transfer_fee_text_view.setTypeface(TypefaceUtil.getTypeFace());
        transfer_fee_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(transfer_fee_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        other_miscellaneous_text_view.setTypeface(TypefaceUtil.getTypeFace());
        other_miscellaneous_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(other_miscellaneous_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        total_text_view.setTypeface(TypefaceUtil.getTypeFace());
        total_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(total_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));


        // Agent views. They are filled after the car and cost sections and receive the call and
        // contact listeners at the end of this method.
        TextView agent_name_text_view = (TextView) containerView.findViewById(R.id.agent_name_text_view);
        TextView agent_contact_number_text_view = (TextView) containerView.findViewById(R.id.agent_contact_number_text_view);
        TextView agent_email_text_view = (TextView) containerView.findViewById(R.id.agent_email_text_view);
        ImageView agent_photo_image_view = (ImageView) containerView.findViewById(R.id.agent_photo_image_view);
        Button agent_call_now_button = (Button) containerView.findViewById(R.id.agent_call_now_button);
        // Both agent buttons get the same normal and hover drawables through
        // ViewUtility.setButton.
        ViewUtility.setButton(agent_call_now_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        Button agent_contact_me_button = (Button) containerView.findViewById(R.id.agent_contact_me_button);
        ViewUtility.setButton(agent_contact_me_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);


        agent_name_text_view.setTypeface(TypefaceUtil.getTypeFace());
        agent_name_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(agent_name_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        agent_contact_number_text_view.setTypeface(TypefaceUtil.getTypeFace());
        agent_contact_number_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(agent_contact_number_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        agent_email_text_view.setTypeface(TypefaceUtil.getTypeFace());
        agent_email_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(agent_email_text_view.getTypeface(), (int) ((deviceHeight * 0.025F))));
        agent_call_now_button.setTypeface(TypefaceUtil.getTypeFace());
        agent_call_now_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(agent_call_now_button.getTypeface(), (int) ((deviceHeight * 0.025F))));
        agent_contact_me_button.setTypeface(TypefaceUtil.getTypeFace());
        agent_contact_me_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(agent_contact_me_button.getTypeface(), (int) ((deviceHeight * 0.025F))));


        // Values are trimmed before display, and a getter that returns null throws at its
        // toString() call.
        car_brand_value_text_view.setText(carCompleteDetail.getCarBrand().toString().trim());
        car_model_text_view.setText(carCompleteDetail.getModel().toString().trim());
        car_age_text_view.setText(carCompleteDetail.getAge().toString().trim());
        car_year_text_view.setText(carCompleteDetail.getYear().toString().trim());
        car_transmission_text_view.setText(carCompleteDetail.getTransmissionType().toString().trim());
        // Three fields join a trimmed value and its unit with one space; for example, a capacity
        // of 1598 and a unit of cc show as "1598 cc". The unit itself is not trimmed.
        engine_capacity_text_view.setText(carCompleteDetail.getEngineCapacity().toString().trim() + " " + carCompleteDetail.getEngineCapacityUnit().toString());
        power_text_view.setText(carCompleteDetail.getPower().toString().trim() + " " + carCompleteDetail.getPowerUnit().toString());
        registration_date_text_view.setText(carCompleteDetail.getRegistrationDate().toString().trim());
        tax_text_view.setText(carCompleteDetail.getTax().toString().trim());
        road_tax_text_view.setText(carCompleteDetail.getRoadTax().toString().trim());
        other_tax_text_view.setText(carCompleteDetail.getOtherTax().toString().trim());
        asking_price_text_view.setText(carCompleteDetail.getAskingPrice().toString().trim());
        milege_text_view.setText(carCompleteDetail.getMileage().toString().trim() + " " + carCompleteDetail.getMileageUnit().toString());
        // Features are optional. When the text is null or empty, both the heading and its body are
        // hidden, so their toggle cannot be reached. Non-empty text is parsed as HTML, so markup
        // sent by the server is rendered rather than shown as tags.
        if (carCompleteDetail.getFeatures() != null && !TextUtils.isEmpty(carCompleteDetail.getFeatures())) {
            car_feature_heading_label_text_view.setVisibility(View.VISIBLE);
            car_feature_text_view.setVisibility(View.VISIBLE);
            car_feature_text_view.setText(Html.fromHtml(carCompleteDetail.getFeatures().toString().trim()));
        } else {
            car_feature_text_view.setVisibility(View.GONE);
            car_feature_heading_label_text_view.setVisibility(View.GONE);
        }
        // Accessories follow the same rule as features: hidden entirely when empty, rendered from
        // HTML otherwise.
        if (carCompleteDetail.getAccessories() != null && !TextUtils.isEmpty(carCompleteDetail.getAccessories())) {
            car_accessories_heading_label_text_view.setVisibility(View.VISIBLE);
            car_accessories_text_view.setVisibility(View.VISIBLE);
            car_accessories_text_view.setText(Html.fromHtml(carCompleteDetail.getAccessories().toString().trim()));
        } else {
            car_accessories_text_view.setVisibility(View.GONE);
            car_accessories_heading_label_text_view.setVisibility(View.GONE);
        }
        // The description follows the same rule as well, with its own heading and body.
        if (carCompleteDetail.getDescription() != null && !TextUtils.isEmpty(carCompleteDetail.getDescription())) {
            car_description_heading_label_text_view.setVisibility(View.VISIBLE);
            car_description_text_view.setVisibility(View.VISIBLE);
            car_description_text_view.setText(Html.fromHtml(carCompleteDetail.getDescription().toString().trim()));
        } else {
            car_description_text_view.setVisibility(View.GONE);
            car_description_heading_label_text_view.setVisibility(View.GONE);
        }

        // Cost values are shown as returned, trimmed but with no unit or number formatting added.
        car_coe_value_text_view.setText(carCompleteDetail.getCoe().toString().trim());
        car_omv_text_view.setText(carCompleteDetail.getOmv().toString().trim());
        car_yearly_deprecation_text_view.setText(carCompleteDetail.getYearlyDepreciation().toString().trim());
        car_down_payment_text_view.setText(carCompleteDetail.getDownPayment().toString().trim());
        car_monthly_installment_text_view.setText(carCompleteDetail.getMonthlyInstallment().toString().trim());
        transfer_fee_text_view.setText(carCompleteDetail.getTransferFee().toString().trim());
        other_miscellaneous_text_view.setText(carCompleteDetail.getOtherFee().toString().trim());
        total_text_view.setText(carCompleteDetail.getTotal().toString().trim());

        // The number shown here is trimmed, but the dial intent in showDialog uses the untrimmed
        // value.
        agent_name_text_view.setText(carCompleteDetail.getAgentName().toString().trim());
        agent_contact_number_text_view.setText(carCompleteDetail.getAgentContactNumber().toString().trim());
        agent_email_text_view.setText(carCompleteDetail.getAgentEmail().toString().trim());

        // The agent photo is a square whose sides are 12% of the device height, about 230 pixels
        // on a 1920-pixel-tall screen. The cast requires the photo's parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) agent_photo_image_view.getLayoutParams();
        imageLayoutParams.height = (int) ((deviceHeight * 0.12F));
        imageLayoutParams.width = (int) ((deviceHeight * 0.12F));
        agent_photo_image_view.setLayoutParams(imageLayoutParams);

        // Glide caches both the downloaded and the resized image on disk and shows default_image
        // until loading finishes. Glide.with(this) ties the request to this fragment's lifecycle.
        RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(carCompleteDetail.getAgentPhoto().toString().trim())
                .apply(requestOptions)
                .placeholder(R.drawable.default_image)
                .into(agent_photo_image_view);


        // Each heading toggles its own section: a GONE section is shown with the down arrow, and
        // any other state hides it with the up arrow.
        car_detail_heading_label_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only GONE counts as collapsed. A section left INVISIBLE would be treated as
                // open, and the first tap would collapse it.
                if (car_detail_section_layout.getVisibility() == View.GONE) {
                    car_detail_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);
                    car_detail_section_layout.setVisibility(View.VISIBLE);
                } else {
                    car_detail_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_up_float), 0);
                    car_detail_section_layout.setVisibility(View.GONE);
                }

            }
        });

        // Features, accessories and description toggle only their body text view, while the
        // detail, other-detail and agent headings toggle whole layouts.
        car_feature_heading_label_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (car_feature_text_view.getVisibility() == View.GONE) {
                    car_feature_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);
                    car_feature_text_view.setVisibility(View.VISIBLE);
                } else {
                    car_feature_text_view.setVisibility(View.GONE);
                    car_feature_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_up_float), 0);
                }
            }
        });
        car_accessories_heading_label_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (car_accessories_text_view.getVisibility() == View.GONE) {
                    car_accessories_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);
                    car_accessories_text_view.setVisibility(View.VISIBLE);
                } else {
                    car_accessories_text_view.setVisibility(View.GONE);
                    car_accessories_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_up_float), 0);
                }
            }
        });
        car_description_heading_label_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (car_description_text_view.getVisibility() == View.GONE) {
                    car_description_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);
                    car_description_text_view.setVisibility(View.VISIBLE);
                } else {
                    car_description_text_view.setVisibility(View.GONE);
                    car_description_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_up_float), 0);
                }
            }
        });

        // Collapses or expands the cost layout as a single block.
        car_other_detail_heading_label_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (car_other_detail_section_layout.getVisibility() == View.GONE) {
                    car_other_detail_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);
                    car_other_detail_section_layout.setVisibility(View.VISIBLE);
                } else {
                    car_other_detail_section_layout.setVisibility(View.GONE);
                    car_other_detail_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_up_float), 0);
                }

            }
        });
        // Collapses or expands the agent layout, which holds the photo, contact fields and both
        // buttons.
        agent_detail_heading_label_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (agent_detail_section_layout.getVisibility() == View.GONE) {
                    agent_detail_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_down_float), 0);
                    agent_detail_section_layout.setVisibility(View.VISIBLE);
                } else {
                    agent_detail_section_layout.setVisibility(View.GONE);
                    agent_detail_heading_label_text_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, (android.R.drawable.arrow_up_float), 0);
                }

            }
        });


        // Calling support is checked before the number. A device with no telephony radio gets the
        // not-available dialog, a missing agent number gets a toast, and only otherwise does the
        // confirm dialog open.
        agent_call_now_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs on a tap, while the fragment is attached, so getActivity() returns the
                // host.
                TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    showDialog(not_available_dialog);
                } else {
                    // An empty or null agent number counts as missing and shows the toast below.
                    if (!TextUtils.isEmpty(carCompleteDetail.getAgentContactNumber())) {
                        showDialog(call_confirm_dialog);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.contactNumNotAvail), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Opens the appointment screen.
        agent_contact_me_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are attached, so the appointment screen receives neither the car id
                // nor the agent details.
                Intent intent = new Intent(getActivity(), AppointmentActivity.class);
                startActivity(intent);
                // slide_left is used for both the entering and the leaving animation.
                getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
            }
        });
    }

    /**
     * Builds and shows one alert for the given id. An id other than the two constants matches no
     * case, so nothing is shown.
     */
    private void showDialog(int id) {
        AlertDialog.Builder callDialogBuilder = new AlertDialog.Builder(getActivity());
        switch (id) {
            case call_confirm_dialog:
                // The title is the agent number itself, so the user sees what will be dialled.
                callDialogBuilder.setTitle(carCompleteDetail.getAgentContactNumber());
                callDialogBuilder.setPositiveButton(getString(R.string.callText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still places the call, so no call permission is needed.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + carCompleteDetail.getAgentContactNumber()));
                        startActivity(callIntent);
                    }
                });
                // Cancel only closes the dialog; nothing is dialled.
                callDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                callDialogBuilder.show();
                break;
            case not_available_dialog:
                // This dialog offers a single OK button, which just closes it.
                callDialogBuilder.setTitle(getString(R.string.callingNotSupported));
                callDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                callDialogBuilder.show();
                break;
        }
    }

    /**
     * Returns no title for this screen.
     */
    @Override
    public String getTitle() {
        return null;
    }
}
