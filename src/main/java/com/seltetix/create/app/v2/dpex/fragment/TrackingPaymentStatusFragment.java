/*
 * Shows a payment status screen with three text views styled from the app configuration.
 * newInstance keeps the given data object in a field. onViewCreated runs after onCreateView has
 * inflated the layout; it finds the views and gives each one the typeface and the global text
 * color.
 */
package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

public class TrackingPaymentStatusFragment extends BaseFragment {
    private Object dataModel;
    private TextView tvStatus, tvStatusMessage, tvPaymentReference;

    public static BaseFragment newInstance(Activity activity, Object dataModel) {
        Bundle bundle = new Bundle();
        TrackingPaymentStatusFragment fragment = new TrackingPaymentStatusFragment();
        fragment.setArguments(bundle);
        // The object is held only in this field and is not put into the arguments bundle.
        fragment.dataModel = dataModel;
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tracking_payment_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvStatus = (TextView) view.findViewById(R.id.status_title);
        tvStatusMessage = (TextView) view.findViewById(R.id.status_msg);
        tvPaymentReference = (TextView) view.findViewById(R.id.payment_reference);
        tvStatus.setTypeface(TypefaceUtil.getTypeFace());
        // Color.parseColor throws IllegalArgumentException if the configured color string cannot
        // be parsed, and the same holds for the two views below.
        tvStatus.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        tvStatusMessage.setTypeface(TypefaceUtil.getTypeFace());
        tvStatusMessage.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        tvPaymentReference.setTypeface(TypefaceUtil.getTypeFace());
        tvPaymentReference.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

    }

    @Override
    public String getTitle() {
        return "Payment";
    }
}
