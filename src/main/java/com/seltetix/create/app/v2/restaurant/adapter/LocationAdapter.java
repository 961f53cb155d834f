/*
 * Lists one city's delivery locations for a spinner, each row built by SpinnerRows.row from the
 * location's name; the city's list is read on each call rather than copied.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;

/**
 * The delivery locations of one city (none for a city without locations).
 */
public class LocationAdapter extends GenericBaseAdapter {

    private final LocationModel.Info city;

    public LocationAdapter(Activity activity, LocationModel.Info city) {
        super(activity);
        this.city = city;
    }

    @Override
    public int getCount() {
        // A city whose location list is null counts as zero rows, so getItem and getView, which
        // index that list directly, get no positions for it.
        return city.getLocations() == null ? 0 : city.getLocations().size();
    }

    @Override
    public Object getItem(int position) {
        return city.getLocations().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return SpinnerRows.row(layoutInflater, convertView, parent, city.getLocations().get(position).getLocation());
    }
}
