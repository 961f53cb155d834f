/*
 * Turns each past order of the model into a row: the order number prefixed with "#", the creation
 * time reformatted by Utility, the booking status as text, and the currency code before the
 * rounded total.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;

/**
 * The past orders, one row each in the model's order: order number, date, status and total.
 */
public class OrderHistoryAdapter extends GenericBaseAdapter {

    /**
     * Indexed by the numeric booking status: "0" pending, "1" confirmed, "2" cancelled, "3"
     * completed.
     */
    private static final int[] STATUS = {R.string.status_pending, R.string.status_confimed, R.string.status_cancelled, R.string.status_completed};

    private final FoodOrderHistoryModel model;

    public OrderHistoryAdapter(Activity activity, FoodOrderHistoryModel model) {
        super(activity);
        this.model = model;
    }

    @Override
    public int getCount() {
        return model.getInfo().size();
    }

    @Override
    public Object getItem(int position) {
        return model.getInfo().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.food_order_history_item, parent, false);
        }
        FoodOrderHistoryModel.Info order = model.getInfo().get(position);
        ((TextView) convertView.findViewById(R.id.history_order_number)).setText("#" + order.getOrderNumber());
        // Starts as the raw creation string so that, when reformatting throws a ParseException,
        // the row shows the date as received.
        String date = order.getCreatedAt();
        try {
            date = Utility.getDateTimeFormat(order.getCreatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ((TextView) convertView.findViewById(R.id.history_order_date)).setText(date);
        // A non-numeric status makes parseInt throw and fails the row; a numeric one outside 0 to
        // 3, such as "4" or "-1", leaves the status text empty.
        int status = Integer.parseInt(order.getBookingStatus());
        ((TextView) convertView.findViewById(R.id.history_order_status)).setText(status >= 0 && status < STATUS.length ? context.getString(STATUS[status]) : "");
        ((TextView) convertView.findViewById(R.id.history_order_total)).setText(order.getCurrencyCode() + " " + Utility.round(order.getTotalPrice()));
        return convertView;
    }
}
