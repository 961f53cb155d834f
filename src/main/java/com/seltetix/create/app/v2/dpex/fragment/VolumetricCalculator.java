/*
 * Computes a volumetric weight from a quantity and three dimensions entered in four fields. The
 * fragment itself is the text watcher on all four fields. An edit to any field rereads every
 * field, treats empty ones as zero, and writes the product of the four values divided by 5000 to
 * the result view with two decimals. initViews must run before setListeners, because the listeners
 * attach to the fields it looks up.
 */
package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class VolumetricCalculator extends BaseFragment implements TextWatcher {

    private EditText quantityET, lengthET, widthET, heightET;
    private TextView convertorTitleTV, totalWeightTitleTV, totalKgValueTV, kgTV, tvHeightCM, tvWidthCM, tvCM;
    private RelativeLayout totalKgLayout;
    /**
     * Values parsed on the last edit; an empty field counts as 0, so the total shows zero while
     * any field is empty.
     */
    private double quantity, length, width, height;


    public static BaseFragment newInstance(Activity activity) {
        Bundle bundle = new Bundle();
        VolumetricCalculator fragment = new VolumetricCalculator();
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.volumetric_convertor_layout, container, false);
        initViews(view);
        setListeners();
        return view;
    }

    private void setListeners() {
        // One watcher instance serves all four fields, so afterTextChanged cannot tell which field
        // changed.
        quantityET.addTextChangedListener(this);
        lengthET.addTextChangedListener(this);
        widthET.addTextChangedListener(this);
        heightET.addTextChangedListener(this);
    }

    private void initViews(View view) {
        tvHeightCM = (TextView) view.findViewById(R.id.tvHeightCM);
        tvWidthCM = (TextView) view.findViewById(R.id.tvWidthCM);
        tvCM = (TextView) view.findViewById(R.id.tvCM);


        totalKgLayout = (RelativeLayout) view.findViewById(R.id.total_kg);
        // The result row uses the tab background and tab text colors, while the title uses the
        // global text color.
        totalKgLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));

        convertorTitleTV = (TextView) view.findViewById(R.id.convertor_msg);
        convertorTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        convertorTitleTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        // Text size is computed from 2.8% of the device height, so 1920 pixels gives 53.
        convertorTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(convertorTitleTV
                .getTypeface(), (int) (deviceHeight * .028f)));
        totalWeightTitleTV = (TextView) view.findViewById(R.id.total_weight);
        totalWeightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        totalWeightTitleTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        totalWeightTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(totalWeightTitleTV
                .getTypeface(), (int) (deviceHeight * .028f)));

        totalKgValueTV = (TextView) view.findViewById(R.id.kg_value);
        totalKgValueTV.setTypeface(TypefaceUtil.getTypeFace());
        totalKgValueTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        totalKgValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(totalKgValueTV
                .getTypeface(), (int) (deviceHeight * .028f)));
        kgTV = (TextView) view.findViewById(R.id.kg);
        kgTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        kgTV.setTypeface(TypefaceUtil.getTypeFace());
        kgTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(kgTV
                .getTypeface(), (int) (deviceHeight * .028f)));

        quantityET = (EditText) view.findViewById(R.id.quantity);
        lengthET = (EditText) view.findViewById(R.id.length);
        widthET = (EditText) view.findViewById(R.id.width);
        heightET = (EditText) view.findViewById(R.id.height);

        convertorTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        totalWeightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        totalKgValueTV.setTypeface(TypefaceUtil.getTypeFace());
        quantityET.setTypeface(TypefaceUtil.getTypeFace());
        kgTV.setTypeface(TypefaceUtil.getTypeFace());
        lengthET.setTypeface(TypefaceUtil.getTypeFace());
        widthET.setTypeface(TypefaceUtil.getTypeFace());
        heightET.setTypeface(TypefaceUtil.getTypeFace());

        tvHeightCM.setTypeface(TypefaceUtil.getTypeFace());
        tvWidthCM.setTypeface(TypefaceUtil.getTypeFace());
        tvCM.setTypeface(TypefaceUtil.getTypeFace());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (TextUtils.isEmpty(quantityET.getText()))
            quantity = 0;
        else {
            // Double.parseDouble rejects a lone "." but accepts "0.", so a lone dot is rewritten
            // and the cursor moved to the end. setText fires this watcher again, so the inner call
            // computes the total first and this call then finishes with the same values.
            if (quantityET.getText().toString().equals(".")) {
                quantityET.setText("0.");
                quantityET.setSelection(quantityET.getText().length());
            }
            // Other input such as ".5" is parsed as it stands and gives 0.5.
            quantity = Double.parseDouble(quantityET.getText().toString());
        }

        if (TextUtils.isEmpty(lengthET.getText()))
            length = 0;
        else {
            if (lengthET.getText().toString().equals(".")) {
                lengthET.setText("0.");
                lengthET.setSelection(lengthET.getText().length());
            }
            length = Double.parseDouble(lengthET.getText().toString());
        }
        if (TextUtils.isEmpty(widthET.getText()))
            width = 0;
        else {
            if (widthET.getText().toString().equals(".")) {
                widthET.setText("0.");
                widthET.setSelection(widthET.getText().length());
            }
            width = Double.parseDouble(widthET.getText().toString());
        }
        if (TextUtils.isEmpty(heightET.getText()))
            height = 0;
        else {
            if (heightET.getText().toString().equals(".")) {
                heightET.setText("0.");
                heightET.setSelection(heightET.getText().length());
            }
            height = Double.parseDouble(heightET.getText().toString());
        }

        // Volumetric weight: total volume divided by 5000
        double totalWeight = (quantity * length * width * height) / 5000;
        // For quantity 2 and dimensions 50, 40 and 30 the product is 120000, shown as 24.00.
        // String.format uses the default locale, so the decimal separator may be a comma.
        totalKgValueTV.setText(String.format("%.2f", totalWeight));
    }

    @Override
    public String getTitle() {
        return null;
    }
}
