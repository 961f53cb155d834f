/*
 * Fetches the food categories for the relation id held in GlobalSingleton and the device id from
 * FoodOrderUtil, shows them in a list, and on a tap pushes a ProductListFragment for the chosen
 * position. The fragment is its own request callback, so results come back through onSuccess or
 * onError, and these use the list and empty-text views that onCreateView looks up after starting
 * the request. The received model is kept in a field because the click listener reads it again to
 * build the product screen for the tapped row.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.FoodCategoryListAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * Lists the food categories of the current restaurant; selecting one opens its products.
 */
public class FoodCategoryListFragment extends BaseFragment implements ApiInterface.OnComplete {

    private GenericProgressDialog progressDialog;
    private TextView emptyTextView;
    private ListView categoryListView;
    /**
     * Last category response; the item click listener reads it, so a tap works on the same model
     * the adapter was built from.
     */
    private FoodCategoryModel model;
    private FoodCategoryListAdapter foodCategoryListAdapter;

    /**
     * Creates the fragment with an empty argument bundle; all data is fetched by the fragment
     * itself once its view is created.
     */
    public static BaseFragment newInstance(Activity activity) {
        Bundle args = new Bundle();
        FoodCategoryListFragment fragment = new FoodCategoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hotel_booking_listing, container, false);
        // The request starts here, and its result is handled in onSuccess or onError, which rely
        // on the views assigned below.
        getFoodCategory();
        setBackground(v, R.id.content);
        categoryListView = (ListView) v.findViewById(R.id.hotelBookingListView);
        categoryListView.setOnItemClickListener(itemClickListener);
        emptyTextView = (TextView) v.findViewById(R.id.empty_text_view);
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());

        return v;
    }

    private void getFoodCategory() {
        // A new dialog is made for each request and cannot be dismissed by the user; ApiClient
        // receives it, and onSuccess hides its progress indicator.
        progressDialog = new GenericProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        ApiClient.RestaurantManagement.getFoodCategory(getActivity(), progressDialog, GlobalSingleton.currentlyRelationId, FoodOrderUtil.getInstance().getDeviceId(getActivity()), this);
    }

    @Override
    public void onSuccess(Object response) {
        // Only touches the views while the fragment is attached, since getActivity() can return
        // null once it is detached.
        if (isAdded()) {
            progressDialog.setProgressVisibility(View.GONE);

            if (response != null && response instanceof FoodCategoryModel) {
                model = (FoodCategoryModel) response;
                // Only a non-empty category list fills the adapter; a missing info object, a
                // missing category list or a size of 0 shows the empty text instead.
                if (model != null && model.getInfo() != null && model.getInfo().getCategory() != null && model.getInfo().getCategory().size() > 0) {
                    setData(model);
                } else {
                    progressDialog.setProgressVisibility(View.GONE);
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            } else {
                progressDialog.setProgressVisibility(View.GONE);
                emptyTextView.setVisibility(View.VISIBLE);
                // Casts the host, so this fragment must live inside FoodCategoryActivity.
                ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
            }
        }
    }

    private void setData(FoodCategoryModel model) {
        // Builds the adapter from the whole model, then updates the host's order-history control.
        foodCategoryListAdapter = new FoodCategoryListAdapter(getActivity(), model);
        categoryListView.setAdapter(foodCategoryListAdapter);
        ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
    }

    @Override
    public void onError(RestError error) {
        // Delegates to ApiClient's shared error dialog.
        ApiClient.showErrorDialogOnFragment(getActivity(), true);
    }

    /**
     * Hands the whole model and the tapped position to ProductListFragment, which gets the
     * category from them; taps can only happen after setData has attached the adapter, by which
     * time model is set.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, ProductListFragment.newInstance(getActivity(), model, position));
        }
    };
}
