/*
 * Shows the car categories held by the host CarCategoryListActivity, reusing that host's adapter
 * instead of owning one, so the host must fill the adapter before this view is built. With
 * entries, the list takes the app's odd-row colour and separator settings, and a tap starts
 * CarListingActivity with the category's id and name. With none, the empty text is shown in the
 * app's text colour. The choice is made once per view creation, so if the adapter was empty then,
 * rows added later stay unseen until the view is built again.
 */
package com.seltetix.create.app.v2.car.fragment;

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
import com.seltetix.create.app.v2.car.CarListingActivity;
import com.seltetix.create.app.v2.car.adapter.CarCategoryListAdapter;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Lists the car categories of the host's adapter, or the empty text when it has none. A tap
 * opens the category's car list.
 */
public class CarCategoryFragment extends BaseFragment {

    private CarCategoryListAdapter carCategoryListAdapter;

    /**
     * Returns a fresh fragment with no arguments, because its data is read from the host activity
     * when the view is created.
     */
    public static Fragment newInstance(CarCategoryListActivity context) {
        return new CarCategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.activity_property_category_listing, null);
        // The cast requires the host to be CarCategoryListActivity, and any other host throws
        // ClassCastException.
        carCategoryListAdapter = ((CarCategoryListActivity) getActivity()).getCategoryAdapter();
        ListView listView = (ListView) containerView.findViewById(R.id.real_estate_category_list);
        // Chooses between the list and the empty text from the count at this moment. Once the list
        // is bound, later notifyDataSetChanged calls on the adapter still update it.
        if (carCategoryListAdapter.getCount() > 0) {
            listView.setAdapter(carCategoryListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the adapter field when the tap happens, so it uses the adapter set by
                    // the latest onCreateView.
                    CarCategoryDetailModel category = (CarCategoryDetailModel) carCategoryListAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), CarListingActivity.class);
                    // The id travels as an int extra, and id 0 is passed like any other id.
                    intent.putExtra(CarListingActivity.CAR_CATEGORY_ID, category.getCategoryId());
                    intent.putExtra(CarListingActivity.CAR_CATEGORY_NAME, category.getName());
                    startNewActivity(intent);
                }
            });
            // The colour text is trimmed and then parsed, and parseColor throws
            // IllegalArgumentException on text it cannot read.
            listView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            ViewUtility.setListSeparatorColorAndWidth(listView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        } else {
            TextView emptyTextView = (TextView) containerView.findViewById(R.id.empty_text_view);
            // Only the empty branch touches this view, so when the list has rows its visibility
            // stays as the layout sets it.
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
