/*
 * Spinner adapter for services: the stock ArrayAdapter would show each item's toString, so both
 * the closed view and the drop-down rows get the service name as text instead.
 */
package com.seltetix.create.app.v2.get_a_quote.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.seltetix.create.app.v2.get_a_quote.models.DestinationResponse;

import java.util.List;

/**
 * The services of the service spinner, shown by name.
 */
public class ServiceAdapter extends ArrayAdapter<DestinationResponse.Service> {

    public ServiceAdapter(Context context, List<DestinationResponse.Service> services) {
        super(context, android.R.layout.simple_spinner_item, services);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_spinner_item is a single text view; a null service name
        // shows as empty text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getServiceName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same replacement for drop-down rows, whose layout is also a single text view.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getServiceName());
        return view;
    }
}
