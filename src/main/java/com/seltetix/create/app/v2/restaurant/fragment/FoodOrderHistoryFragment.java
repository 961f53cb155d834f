/*
 * Loads the order history for the current relation id and device id, lists the orders, and on a
 * tap opens OrderHistoryDetailFragment for the chosen order. onCreateView binds the views before
 * the request starts, and an anonymous callback stores the response in orderHistory, which both
 * the adapter and the click listener read. An empty result shows the empty-text view in the app
 * typeface instead of the list.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.OrderHistoryAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

public class FoodOrderHistoryFragment extends BaseFragment {

    /**
     * Kept so the click listener can map a list position to an entry of the same model the adapter
     * shows.
     */
    private FoodOrderHistoryModel orderHistory;
    private String deviceId;
    private GenericProgressDialog progressDialog;
    private ListView orderHistoryList;
    private TextView emptyTextView;

    public static Fragment newInstance() {
        return new FoodOrderHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_food_order_history, container, false);
        // initViews runs before the request, so the callback finds orderHistoryList and
        // emptyTextView already assigned.
        initViews(v);
        getHistoryList();
        return v;
    }

    private void getHistoryList() {
        progressDialog = new GenericProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        ApiClient.RestaurantManagement.getOrderHistory(getActivity(), progressDialog, GlobalSingleton.currentlyRelationId, FoodOrderUtil.getInstance().getDeviceId(getActivity()), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                // A response of any other type is not handled, so neither the list nor the empty
                // text changes.
                if (response instanceof FoodOrderHistoryModel) {
                    orderHistory = (FoodOrderHistoryModel) response;
                    // getInfo() holds one entry per order; its size decides between filling the
                    // list and showing the empty text.
                    if (orderHistory.getInfo().size() > 0) {
                        setData();
                    } else {
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
                    }
                }
            }

            @Override
            public void onError(RestError error) {
                // Delegates to ApiClient's shared error dialog.
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    private void setData() {
        orderHistoryList.setAdapter(new OrderHistoryAdapter(getActivity(), orderHistory));
        // The listener is attached only after data has arrived, so each position it receives
        // indexes the loaded getInfo() list.
        orderHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, OrderHistoryDetailFragment.newInstance(orderHistory.getInfo().get(position)));
            }
        });
    }

    /**
     * Tints the empty text with the app-wide text colour from the config model.
     */
    private void initViews(View v) {
        orderHistoryList = (ListView) v.findViewById(R.id.order_history_list);
        emptyTextView = (TextView) v.findViewById(R.id.empty_text_view);
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.order_history);
    }
}
