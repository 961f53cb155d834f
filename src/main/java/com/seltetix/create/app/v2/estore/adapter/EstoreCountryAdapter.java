/*
 * Adapts the store's shipping countries to a spinner, each row a single text view showing the
 * country's name. getView builds the closed spinner's row and getDropDownView builds the open
 * list's rows; both go through row, each with one of the platform's two spinner layouts.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltetix.create.app.v2.estore.model.WeightShippingModel;

import java.util.ArrayList;

/**
 * The countries the store ships to, by name.
 */
public class EstoreCountryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference as passed in, not copied.
     */
    private final ArrayList<WeightShippingModel.SelectedCountry> countries;

    public EstoreCountryAdapter(Context context, ArrayList<WeightShippingModel.SelectedCountry> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View row(int layout, int position, View convertView, ViewGroup parent) {
        // The root of both platform layouts is a text view, which is why the cast holds; a
        // recycled view is reused with only its text replaced.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        row.setText(countries.get(position).getCountryName());
        return row;
    }
}
