/*
 * Lists the given stores, showing each store's location text in a one-line spinner row built by
 * SpinnerRows; a null list counts as empty, so the spinner shows nothing.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;

import java.util.ArrayList;

/**
 * The stores of one city that an order can be picked up from, by location.
 */
public class PickupLocationAdapter extends GenericBaseAdapter {

    private final ArrayList<LocationModel.Store> stores;

    public PickupLocationAdapter(Activity activity, ArrayList<LocationModel.Store> stores) {
        super(activity);
        this.stores = stores;
    }

    @Override
    public int getCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public Object getItem(int position) {
        // Reached only for positions below getCount, so a null list, whose count is 0, is never
        // indexed here.
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return SpinnerRows.row(layoutInflater, convertView, parent, stores.get(position).getLocation());
    }
}
