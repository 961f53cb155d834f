/*
 * Collects up to five tracking ids typed into a multi-line field and opens TrackingDetailFragment
 * for them. A text watcher runs validateIds after every edit; it counts the ids and stores the
 * outcome in isValidData. The track button runs getTrackingInfoApi, which joins the non-blank
 * lines into one comma-separated string. The detail screen opens only when that string is
 * non-empty and the last validation passed.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class TrackingFragment extends BaseFragment {
    private EditText trackingIdET;
    private TextView txtTrackingMsg, tvTrackNumber;
    private Button submitTracking;
    private ArrayList<String> trackIdSize = new ArrayList<>();
    /**
     * Scratch buffer for getTrackingInfoApi, reset to empty at the end of each call.
     */
    private String referenceNumber = "";
    /**
     * Set by validateIds on each edit; stays false until the field has been edited at least once.
     */
    private boolean isValidData;

    public static BaseFragment newInstance(Activity activity) {
        Bundle bundle = new Bundle();
        TrackingFragment fragment = new TrackingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tracking_layout, container, false);
        trackingIdET = (EditText) view.findViewById(R.id.tracking_ids);
        submitTracking = (Button) view.findViewById(R.id.track_btn);
        txtTrackingMsg = (TextView) view.findViewById(R.id.tracking_message);
        tvTrackNumber = (TextView) view.findViewById(R.id.tvTrackNumber);
        // Text size is derived from 3% of the device height, so a 1920-pixel screen passes 57.
        submitTracking.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(submitTracking
                .getTypeface(), (int) (deviceHeight * .03f)));
        submitTracking.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        setButtonColor(submitTracking);
        txtTrackingMsg.setTypeface(TypefaceUtil.getTypeFace());
        tvTrackNumber.setTypeface(TypefaceUtil.getTypeFace());
        trackingIdET.setTypeface(TypefaceUtil.getTypeFace());
        txtTrackingMsg.setTypeface(TypefaceUtil.getTypeFace());

        txtTrackingMsg.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        tvTrackNumber.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

        setListeners();
        return view;
    }

    private void setListeners() {
        trackingIdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateIds(s);
            }
        });

        submitTracking.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getTrackingInfoApi();
            }
        });
    }

    public void getTrackingInfoApi() {
        // Each line is one entry. Blank lines are skipped and the rest are appended as typed, not
        // trimmed, so the lines A1, blank, B2 give A1,B2.
        String[] refNumberArray = trackingIdET.getText().toString().split("\n");
        for (int i = 0; i < refNumberArray.length; i++) {
            if (!TextUtils.isEmpty(refNumberArray[i].trim()))
                if (i == refNumberArray.length - 1)
                    referenceNumber = referenceNumber.concat(refNumberArray[i]);
                else
                    referenceNumber = referenceNumber.concat(refNumberArray[i] + ",");
        }
        // An empty result and a failed validation both show the same at-least error on the field.
        if (!TextUtils.isEmpty(referenceNumber) && isValidData)
            ((ModuleBaseActivity) getActivity()).addFragment(R.id.fragment_container, TrackingDetailFragment
                .newInstance(getActivity(), referenceNumber));
        else
            trackingIdET.setError(getString(R.string.dpex_tracking_msg_atleast));
        referenceNumber = "";
    }


    // Allows at most five ids in total, separated by new lines or commas
    private void validateIds(Editable editable) {
        String content = editable.toString();
        int totalIds = 0;
        String lines[] = content.split("\n");
        for (String line : lines) {
            // An empty field counts as one id, because splitting an empty string yields one empty
            // element. The lines A,B then C,D,E then F give running totals of 2, 5, then 6, which
            // trips the limit.
            totalIds = totalIds + line.split(",").length;
            // The loop stops at the first line that pushes the total past five and leaves
            // isValidData false; each earlier line set it true.
            if (totalIds > 5) {
                trackingIdET.setError(getString(R.string.dpex_tracking_msg_max));
                isValidData = false;
                break;
            } else
                isValidData = true;
        }
        // getLayout is null until the field has been laid out. The line count covers displayed
        // lines, including wrapped ones. Past five lines the last character is removed, and that
        // deletion fires this watcher again.
        if (trackingIdET.getLayout() != null) {
            if (trackingIdET.getLayout().getLineCount() > 5)
                trackingIdET.getText().delete(trackingIdET.getText().length() - 1, trackingIdET.getText().length());
        }

    }

    @Override
    public String getTitle() {
        return null;
    }
}
