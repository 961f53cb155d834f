/*
 * Backs a spinner of cities from the list passed in, keeping that list itself rather than a copy,
 * so later changes to it show once the adapter is notified. Each row is built by SpinnerRows.row
 * from the city's name, and the item is the LocationModel.Info at that position.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;

import java.util.ArrayList;

/**
 * The cities of a city spinner, by name.
 */
public class CityAdapter extends GenericBaseAdapter {

    private final ArrayList<LocationModel.Info> cities;

    public CityAdapter(Activity activity, ArrayList<LocationModel.Info> cities) {
        super(activity);
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return SpinnerRows.row(layoutInflater, convertView, parent, cities.get(position).getName());
    }
}
