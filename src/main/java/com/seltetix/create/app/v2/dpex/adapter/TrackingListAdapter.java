/*
 * Reads the shipments straight from the response model it was built with and builds a fresh row
 * for each one. The progress dialog is only passed on to the subscribe dialog. A found shipment
 * gets its route line, an event list and a subscribe action; when paid, it also gets a
 * payment-status action that opens a fragment in the activity's container.
 */
package com.seltetix.create.app.v2.dpex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.dpex.dialog.TrackingSubscribeDialog;
import com.seltetix.create.app.v2.dpex.fragment.TrackingPaymentStatusFragment;
import com.seltetix.create.app.v2.dpex.model.TrackingResponseModel;
import com.seltetix.create.app.v2.staging.R;

/**
 * The tracking results, one row per asked number: the shipment's route, status and events with a
 * subscribe action (and its payment status once paid), or the message of an unknown number.
 */
public class TrackingListAdapter extends GenericBaseAdapter {

    private final TrackingResponseModel dataModel;
    private final GenericProgressDialog progressDialog;

    public TrackingListAdapter(Context context, TrackingResponseModel dataModel, GenericProgressDialog progressDialog) {
        super(context);
        this.dataModel = dataModel;
        this.progressDialog = progressDialog;
    }

    @Override
    public int getCount() {
        return dataModel.getShipments().size();
    }

    @Override
    public Object getItem(int position) {
        return dataModel.getShipments().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so the visibility
        // and click listeners set for one shipment never carry over to another.
        View view = layoutInflater.inflate(R.layout.tracking_list_item, parent, false);
        final TrackingResponseModel.Shipment shipment = dataModel.getShipments().get(position);
        ((TextView) view.findViewById(R.id.tracking_id)).setText(shipment.getTrackingId());
        TextView status = (TextView) view.findViewById(R.id.tracking_status);
        final TextView subscribe = (TextView) view.findViewById(R.id.tracking_subscribe);
        TextView payment = (TextView) view.findViewById(R.id.tracking_payment);
        // For an unknown number only the backend's message is written; the route, the events and
        // both actions are left as the layout defines them.
        if (!shipment.isFound()) {
            status.setText(shipment.getMessage());
            return view;
        }
        // Example: origin "A", destination "B" and status "In transit" give "A - B: In transit".
        status.setText(shipment.getOrigin() + " - " + shipment.getDestination() + ": " + shipment.getStatus());
        StringBuilder events = new StringBuilder();
        for (TrackingResponseModel.Event event : shipment.getEvents()) {
            // A newline goes before every event but the first, and each line is date, location and
            // description separated by two spaces. No events leave the text empty, but the event
            // list itself must not be null here.
            events.append(events.length() > 0 ? "\n" : "").append(event.getDate()).append("  ")
                    .append(event.getLocation()).append("  ").append(event.getDescription());
        }
        ((TextView) view.findViewById(R.id.tracking_events)).setText(events);
        subscribe.setVisibility(View.VISIBLE);
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TrackingSubscribeDialog().showDialog(context, shipment.getTrackingId(), shipment.getCurrentEventId(), progressDialog, subscribe);
            }
        });
        if (shipment.isPaid()) {
            payment.setVisibility(View.VISIBLE);
            // The adapter's context must be a ModuleBaseActivity with a fragment_container, since
            // the click casts it to both ModuleBaseActivity and Activity.
            payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ModuleBaseActivity) context).addFragment(R.id.fragment_container, TrackingPaymentStatusFragment.newInstance((Activity) context, shipment));
                }
            });
        }
        return view;
    }
}
