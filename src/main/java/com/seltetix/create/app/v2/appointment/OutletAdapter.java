/*
 * Feeds an AdapterView with outlets. addObject appends a batch to the single backing list and
 * refreshes the views. getView draws each outlet's name in the app typeface on the platform's
 * one-line row, reusing a recycled row when one is given.
 */
package com.seltetix.create.app.v2.appointment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.appointment.model.OutletDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;

/**
 * The outlets to choose from, one row with the outlet's name each, in the order they were added.
 */
public class OutletAdapter extends GenericBaseAdapter {

    /**
     * This is the single backing list, and the getter hands out this same object, so a caller that
     * changes it through the getter must refresh the adapter itself.
     */
    private final ArrayList<OutletDetailModel> outlets = new ArrayList<>();

    public OutletAdapter(Context context) {
        super(context);
    }

    public ArrayList<OutletDetailModel> getItemDetailsrrayList() {
        return outlets;
    }

    /** Appends the outlets to those already listed. */
    public void addObject(ArrayList<OutletDetailModel> list) {
        outlets.addAll(list);
        // Redraws the attached views after the append. addAll throws on a null list before this
        // point is reached.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return outlets.size();
    }

    @Override
    public Object getItem(int position) {
        return outlets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a new row only when no recycled one is given. simple_list_item_1 holds the
            // single TextView with id text1 that is looked up below.
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(android.R.id.text1);
        // The typeface is set on every bind, so recycled rows get it as well.
        name.setTypeface(TypefaceUtil.getTypeFace());
        name.setText(outlets.get(position).getOutletName());
        return convertView;
    }
}
