/*
 * Shows the current user's past e-store orders in a list filled by one request sent when the view
 * is created. onCreateView attaches an adapter over the orders list, then sends the application,
 * relation, user and device ids with this fragment as the callback. onSuccess swaps the list
 * contents, tells the adapter, and shows the empty label only when there are zero orders; a bad
 * response or an error shows the error dialog instead. The adapter reads orders directly, so each
 * change to that list must be followed by notifyDataSetChanged.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The e-store orders of the signed-in user (of this device for a guest), newest first: id, date,
 * lines, total and status.
 */
public class EstoreOrderHistoryFragment extends BaseFragment implements ApiInterface.OnComplete {

    /**
     * Shared by the callback and the adapter; the reference never changes, only its contents, so
     * the adapter always reads the latest response.
     */
    private final ArrayList<EstoreOrderHistoryModel.Order> orders = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Kept so onSuccess can reach the empty label after onCreateView has returned.
     */
    private View view;

    public static Fragment newInstance() {
        return new EstoreOrderHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_estore_order_history, container, false);
        adapter = new OrderAdapter();
        ((ListView) view.findViewById(R.id.order_history_list)).setAdapter(adapter);
        // Runs before the request, which is given progressDialog.
        setProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", ApiParameters.getAppId(getActivity()));
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("app_user_id", ApiParameters.getAppUserId(getActivity()));
        params.put("device_id", FoodOrderUtil.getInstance().getDeviceId(getActivity()));
        ApiClient.ModuleManagement.getEstoreOrderHistory(getActivity(), progressDialog, params, this);
        return view;
    }

    @Override
    public void onSuccess(Object response) {
        // A model whose info is null is treated like a failure, not like an empty history.
        if (!(response instanceof EstoreOrderHistoryModel) || ((EstoreOrderHistoryModel) response).getInfo() == null) {
            ApiClient.showErrorDialogOnFragment(getActivity(), true);
            return;
        }
        // Clearing first makes a repeated response replace the rows rather than append to them.
        orders.clear();
        orders.addAll(((EstoreOrderHistoryModel) response).getInfo());
        adapter.notifyDataSetChanged();
        // The empty label changes only here, so until a successful response arrives it keeps the
        // state it has in the layout.
        view.findViewById(R.id.order_history_empty).setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialogOnFragment(getActivity(), true);
    }

    @Override
    public String getTitle() {
        return getString(R.string.order_history);
    }

    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every field below is set each time, so no text from an
            // earlier order remains.
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.estore_order_history_item, parent, false);
            EstoreOrderHistoryModel.Order order = orders.get(position);
            ((TextView) row.findViewById(R.id.order_id)).setText(getString(R.string.order_number, order.getOrderId()));
            ((TextView) row.findViewById(R.id.order_date)).setText(order.getOrderDate());
            ((TextView) row.findViewById(R.id.order_items)).setText(order.getItems());
            ((TextView) row.findViewById(R.id.order_total)).setText(globalSingleton.getCurrency() + " " + order.getTotal());
            ((TextView) row.findViewById(R.id.order_status)).setText(order.getOrderStatus() + " \u00b7 " + order.getPaymentMethod());
            return row;
        }
    }
}
