/*
 * Renders one past order taken from the argument bundle: its date, a status badge, a row per
 * ordered item, a row per tax plus optional delivery and discount rows, and the totals labelled
 * with the currency code. onCreateView reads the order, updates the host's history and home
 * controls, binds the views, then builds the sections in a set order. The generate methods write
 * into fields that initViews assigns, so it must run first. Item and charge rows are inflated from
 * small layouts and appended to two LinearLayout containers.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;

public class OrderHistoryDetailFragment extends BaseFragment {

    /**
     * The order passed to newInstance, kept in the fragment's arguments, so each instance shows
     * its own order, also when it is restored.
     */
    private FoodOrderHistoryModel.Info mInfo;
    private TextView orderDate;
    private TextView orderStatus;
    private TextView subTotal;
    private TextView grandTotal;
    private TextView totalTitleTableTv;
    private TextView subTotalTitleTv;
    private TextView grandTotalTitleTv;
    private LinearLayout orderLayout;
    private LinearLayout chargesLayout;

    public static BaseFragment newInstance(FoodOrderHistoryModel.Info info) {
        OrderHistoryDetailFragment fragment = new OrderHistoryDetailFragment();
        Bundle args = new Bundle();
        // Info must be Serializable to go into the bundle; onCreateView reads it back under the
        // same "info" key.
        args.putSerializable("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before anything else, since every generate method below dereferences mInfo.
        mInfo = (FoodOrderHistoryModel.Info) getArguments().getSerializable("info");
        View v = inflater.inflate(R.layout.fragment_food_order_detail, container, false);
        setBackground(v, R.id.content);
        ModuleBaseActivity.setFoodOrderHistoryVisibility(null);
        // The host is cast to FoodCategoryActivity, so this screen works only inside that
        // activity.
        ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());
        // Must come before the generate calls, which fill the fields bound here.
        initViews(v);
        generateRootLayout();
        generateOrderItems();
        generateChargesItems();

        return v;
    }

    private void generateRootLayout() {
        try {
            // If Utility cannot parse the creation date, orderDate keeps its layout text and the
            // rest of the screen is still built.
            orderDate.setText(Utility.getDateTimeFormat(mInfo.getCreatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Status codes "0" to "3" map to pending, confirmed, cancelled and completed, with gray,
        // yellow, red and green backgrounds; any other code leaves the text and background from
        // the layout.
        switch (mInfo.getBookingStatus()) {
            case "0":
                orderStatus.setText(R.string.status_pending);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_gray));
                break;
            case "1":
                orderStatus.setText(R.string.status_confimed);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.backgroud_status_yellow));
                break;
            case "2":
                orderStatus.setText(R.string.status_cancelled);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_red));
                break;
            case "3":
                orderStatus.setText(R.string.status_completed);
                orderStatus.setBackground(getResources().getDrawable(R.drawable.background_status_green));
                break;
        }
        subTotal.setText(Utility.round(mInfo.getSubTotal()));
        grandTotal.setText(Utility.round(mInfo.getTotalPrice()));
        // The table heading puts the currency in parentheses, e.g. a code of EUR gives
        // "Total(EUR)", while the two summary titles separate it with a space.
        totalTitleTableTv.setText(getString(R.string.total) + "(" + mInfo.getCurrencyCode() + ")");
        subTotalTitleTv.setText(getString(R.string.total) + " " + mInfo.getCurrencyCode());
        grandTotalTitleTv.setText(getString(R.string.grand_total) + " " + mInfo.getCurrencyCode());
    }

    private void generateChargesItems() {
        // Adds one charge row per tax, titled as name, " @ ", percent and "%": a tax named VAT at
        // 5 percent reads "VAT @ 5%", with its total rounded by Utility.round.
        for (int i = 0; i < mInfo.getTaxes().size(); i++) {
            View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView chargeTitle = (TextView) layout.findViewById(R.id.tax_title);
            TextView chargeSubTotal = (TextView) layout.findViewById(R.id.sub_total);
            chargeTitle.setText(mInfo.getTaxes().get(i).getTaxName() + " @ " + mInfo.getTaxes().get(i).getTaxPercent() + "%");
            chargeSubTotal.setText(Utility.round(mInfo.getTaxes().get(i).getTaxTotal()));
            chargesLayout.addView(layout);
        }

        // Delivery and discount rows appear only when their value parses above zero; both fields
        // are expected to hold numeric strings for Float.parseFloat.
        if (Float.parseFloat(mInfo.getDeliveryCharges()) > 0) {
            View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView chargeTitle = (TextView) layout.findViewById(R.id.tax_title);
            TextView chargeSubTotal = (TextView) layout.findViewById(R.id.sub_total);
            chargeTitle.setText("Delivery Chargres");
            chargeSubTotal.setText(Utility.round(mInfo.getDeliveryCharges()));
            chargesLayout.addView(layout);
        }

        if (Float.parseFloat(mInfo.getDiscount()) > 0) {
            View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_food_charges, null);
            TextView chargeTitle = (TextView) layout.findViewById(R.id.tax_title);
            TextView chargeSubTotal = (TextView) layout.findViewById(R.id.sub_total);
            chargeTitle.setText(getResources().getString(R.string.discount));
            chargeSubTotal.setText(Utility.round(mInfo.getDiscount()));
            chargesLayout.addView(layout);
        }
    }

    private void generateOrderItems() {
        for (int i = 0; i < mInfo.getOrders().size(); i++) {
            // Starts at 0, so a row whose price or quantity fails to parse still appears, showing
            // a rounded zero.
            float lineTotal = 0;
            View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_food_order_hisotry_item, null);
            TextView itemName = (TextView) layout.findViewById(R.id.item);
            TextView qty = (TextView) layout.findViewById(R.id.qty);
            TextView total = (TextView) layout.findViewById(R.id.total);
            itemName.setText(mInfo.getOrders().get(i).getItemName());
            qty.setText(mInfo.getOrders().get(i).getQuantity());
            try {
                // The size price is rounded before it is multiplied: if the rounded price parses
                // as 2.5 and the quantity is "3", lineTotal is 7.5, which is rounded again when
                // shown.
                float price = Float.parseFloat(Utility.round(mInfo.getOrders().get(i).getSizePrice()));
                lineTotal = (Float.parseFloat(mInfo.getOrders().get(i).getQuantity())) * price;
            } catch (Exception e) {
                e.printStackTrace();
            }

            total.setText(Utility.round(String.valueOf(lineTotal)));
            // Rows are appended in the order of getOrders(), so the table keeps the order's item
            // sequence.
            orderLayout.addView(layout);
        }
    }

    /**
     * Binds every field that the generate methods write to; the two containers receive the
     * inflated item and charge rows.
     */
    private void initViews(View v) {
        orderDate = (TextView) v.findViewById(R.id.order_date);
        orderStatus = (TextView) v.findViewById(R.id.order_status);
        subTotal = (TextView) v.findViewById(R.id.sub_total);
        grandTotal = (TextView) v.findViewById(R.id.grand_total);
        totalTitleTableTv = (TextView) v.findViewById(R.id.total_title);
        subTotalTitleTv = (TextView) v.findViewById(R.id.sub_total_title);
        grandTotalTitleTv = (TextView) v.findViewById(R.id.grand_total_title);
        orderLayout = (LinearLayout) v.findViewById(R.id.history_item_container);
        chargesLayout = (LinearLayout) v.findViewById(R.id.history_charges_container);
    }

    @Override
    public String getTitle() {
        // Uses the same title string as the history list.
        return getResources().getString(R.string.order_history);
    }
}
