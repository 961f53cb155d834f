/*
 * Gives a spinner row holding only the text: a recycled TextView is reused, and anything else is
 * replaced by a freshly inflated simple_spinner_dropdown_item, whose root is a TextView as the
 * cast needs.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The one-line row of the checkout's spinners.
 */
class SpinnerRows {

    static View row(LayoutInflater inflater, View convertView, ViewGroup parent, String text) {
        TextView row = (TextView) (convertView instanceof TextView ? convertView
                : inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        row.setText(text);
        return row;
    }
}
