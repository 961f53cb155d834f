/*
 * Backs a list view of events with its own list, which only addObjects and clearList change; both
 * call notifyDataSetChanged so an attached list redraws. getView reuses a recycled row when given
 * one and otherwise inflates event_list_item through the inherited layoutInflater.
 */
package com.seltetix.create.app.v2.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.staging.R;

import java.util.ArrayList;

/**
 * List adapter for events: each row shows the event's name, date and place.
 */
public class EventListAdapter extends GenericBaseAdapter {

    /**
     * addObjects copies the references into this list, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final ArrayList<EventDetailModel> events = new ArrayList<>();

    public EventListAdapter(Context context) {
        super(context);
    }

    public void clearList() {
        events.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces: loading the same list twice without clearList shows each event
     * twice, and a null list throws NullPointerException.
     */
    public void addObjects(ArrayList<EventDetailModel> list) {
        events.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All three texts are set on every call, so a reused row never keeps another event's
        // values.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.event_list_item, parent, false);
        }
        EventDetailModel event = events.get(position);
        ((TextView) convertView.findViewById(R.id.event_name)).setText(event.getName());
        ((TextView) convertView.findViewById(R.id.event_date)).setText(event.getEventDate());
        ((TextView) convertView.findViewById(R.id.event_location)).setText(event.getLocation());
        return convertView;
    }
}
