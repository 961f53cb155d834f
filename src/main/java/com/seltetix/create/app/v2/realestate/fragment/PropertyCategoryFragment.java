/*
 * Shows the host activity's category adapter in a list, getting that adapter from
 * PropertyCategoryListing, so it can only be attached to that activity. The adapter's count is
 * checked once, when the view is built. With entries, the list gets the adapter, a tap handler,
 * the configured background and the separator style. With none, the list gets no adapter and the
 * empty text appears in the configured text colour. A tap starts PropertyListingActivity with the
 * tapped category's id and name.
 */
package com.seltetix.create.app.v2.realestate.fragment;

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
import com.seltetix.create.app.v2.car.adapter.CarCategoryListAdapter;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.realestate.PropertyCategoryListing;
import com.seltetix.create.app.v2.realestate.PropertyListingActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Lists the property categories of the host's adapter, or the empty text when it has none. A
 * tap opens the category's property list.
 */
public class PropertyCategoryFragment extends BaseFragment {

    private CarCategoryListAdapter categoryAdapter;

    /**
     * The host passed in is not kept; the fragment reaches its host again through getActivity when
     * its view is built.
     */
    public static Fragment newInstance(PropertyCategoryListing context) {
        return new PropertyCategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.activity_property_category_listing, null);
        // The cast fails for any other host activity.
        categoryAdapter = ((PropertyCategoryListing) getActivity()).getCategoryAdapter();
        ListView listView = (ListView) containerView.findViewById(R.id.real_estate_category_list);
        if (categoryAdapter.getCount() > 0) {
            listView.setAdapter(categoryAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items are cast to CarCategoryDetailModel, so the category adapter must hold
                    // only those.
                    CarCategoryDetailModel category = (CarCategoryDetailModel) categoryAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), PropertyListingActivity.class);
                    // The id must be an int for PropertyListingActivity to read it back with
                    // getIntExtra; any other type reaches it as 0.
                    intent.putExtra(PropertyListingActivity.CATEGORY_ID, category.getCategoryId());
                    intent.putExtra(PropertyListingActivity.CATEGORY_NAME, category.getName());
                    startNewActivity(intent);
                }
            });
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
