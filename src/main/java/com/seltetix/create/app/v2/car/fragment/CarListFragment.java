/*
 * Shows the cars held by the host's CarListAdapter, taken from CarListingActivity when that is the
 * host and otherwise from CarCategoryListActivity, so the host must fill the adapter before this
 * view is built. With cars, the list takes the app's odd-row colour and separators, and a tap
 * stores the car in CarDetailActivity's static setter before starting that screen. With none, the
 * empty text shows in the app's text colour. As with the category list, the choice between the two
 * is made once per view creation.
 */
package com.seltetix.create.app.v2.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.car.CarCategoryListActivity;
import com.seltetix.create.app.v2.car.CarDetailActivity;
import com.seltetix.create.app.v2.car.CarListingActivity;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Lists the cars of the host's car adapter (CarListingActivity or CarCategoryListActivity), or
 * the empty text when it has none. A tap opens the car's detail.
 */
public class CarListFragment extends BaseFragment {

    private CarListAdapter carListAdapter;

    public static Fragment newInstance(Activity context) {
        return new CarListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.activity_property_category_listing, null);
        // Any host that is not CarListingActivity is cast to CarCategoryListActivity, so a third
        // kind of host throws ClassCastException.
        if (getActivity() instanceof CarListingActivity) {
            carListAdapter = ((CarListingActivity) getActivity()).getCarListAdapter();
        } else {
            carListAdapter = ((CarCategoryListActivity) getActivity()).getCarListAdapter();
        }
        ListView listView = (ListView) containerView.findViewById(R.id.real_estate_category_list);
        // Chooses from the count at this moment, so cars added to an adapter that was empty here
        // do not appear until the view is built again.
        if (carListAdapter.getCount() > 0) {
            listView.setAdapter(carListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The car is handed over through a static setter rather than an intent extra,
                    // and it is set before the activity is started.
                    CarDetailActivity.setCarDetailModel((CarListDetailModel) carListAdapter.getItem(position));
                    startNewActivity(new Intent(getActivity(), CarDetailActivity.class));
                }
            });
            // The colour text is trimmed and then parsed, and parseColor throws
            // IllegalArgumentException on text it cannot read.
            listView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            ViewUtility.setListSeparatorColorAndWidth(listView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        } else {
            TextView emptyTextView = (TextView) containerView.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return containerView;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
