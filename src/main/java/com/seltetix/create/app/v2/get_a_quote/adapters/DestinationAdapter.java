/*
 * Spinner adapter for place names that uses Android's built-in spinner layouts for the closed
 * field and the drop-down, with the given list as its backing data.
 */
package com.seltetix.create.app.v2.get_a_quote.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The places of the origin and destination spinners.
 */
public class DestinationAdapter extends ArrayAdapter<String> {

    public DestinationAdapter(Context context, List<String> places) {
        super(context, android.R.layout.simple_spinner_item, places);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
