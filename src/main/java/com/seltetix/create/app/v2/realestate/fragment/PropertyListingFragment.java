/*
 * Lists real-estate properties using an adapter taken from the host activity, without loading any
 * data itself. With items, the list is styled from the app config colors and line settings, and a
 * tap opens the description screen for the tapped property. With no items, an empty-state text
 * styled with the global text color is shown instead.
 */
package com.seltetix.create.app.v2.realestate.fragment;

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
import com.seltetix.create.app.v2.realestate.PropertyCategoryListing;
import com.seltetix.create.app.v2.realestate.PropertyDescriptionActivity;
import com.seltetix.create.app.v2.realestate.PropertyListingActivity;
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class PropertyListingFragment extends BaseFragment {

    private ListView propertyListView;
    private TextView emptyTextView;
    private RealEstatePropertyAdapter realEstatePropertyAdapter;

    /**
     * The fragment takes no arguments, so the bundle stays empty.
     */
    public static Fragment newInstance(Activity context) {
        Bundle bundle = new Bundle();
        PropertyListingFragment fragment = new PropertyListingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.activity_property_category_listing, null);

        // The host must be PropertyListingActivity or PropertyCategoryListing. Any other host
        // reaches the cast below and throws ClassCastException.
        if(getActivity() instanceof PropertyListingActivity) {
            realEstatePropertyAdapter = ((PropertyListingActivity) getActivity()).getPropertyAdapter();
        }else{
            realEstatePropertyAdapter = ((PropertyCategoryListing) getActivity()).getPropertyAdapter();
        }

        propertyListView = (ListView) containerView.findViewById(R.id.real_estate_category_list);
        // The item count is read once, when the view is created. The adapter and click listener
        // are attached only when the count is above zero; at zero the list is left without them.
        if (realEstatePropertyAdapter.getCount() > 0) {
            propertyListView.setAdapter(realEstatePropertyAdapter);
            propertyListView.setFadingEdgeLength(0);
            propertyListView.setCacheColorHint(Color.TRANSPARENT);
            propertyListView.setOnItemClickListener(item_detail_listener);
            // parseColor accepts forms such as #RRGGBB and throws on anything else, so the
            // configured string is trimmed first.
            propertyListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            ViewUtility.setListSeparatorColorAndWidth(propertyListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        } else {
            emptyTextView = (TextView) containerView.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return containerView;
    }

    private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list has no header views, so the clicked position indexes the adapter directly.
            RealEstatePropertyModel propertyModel = (RealEstatePropertyModel) realEstatePropertyAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), PropertyDescriptionActivity.class);
            // The id travels under the "propertyId" key, the same key
            // PropertyDescriptionFragment.newInstance stores in its arguments.
            intent.putExtra("propertyId", propertyModel.getRealEstateId());
            intent.putExtra("propertyName", propertyModel.getName());
            startNewActivity(intent);
        }
    };

    @Override
    public String getTitle() {
        return null;
    }
}
