/*
 * Collects a name and an email address on a newsletter sign-up screen and sends them to a server
 * through ApiClient. onCreate sizes the two fields, the heading and the submit button from the
 * device dimensions. The submit handler hides the keyboard, checks that both fields are non-blank,
 * checks the email format, and only then builds the request in submitForm. While a request is in
 * flight the inputs are disabled, and both callbacks re-enable them and hide the progress
 * indicator. A reply status of "1" shows the server message in a non-cancelable dialog whose
 * positive button clears the form; any other status shows the server's error text.
 */
package com.seltetix.create.app.v2.newsletter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * The activity is its own OnComplete callback, so onSuccess and onError below receive the outcome
 * of insertNewsLetter.
 */
public class NewsLetterActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {


    private EditText mNameEditText;
    private EditText mEmailEditText;
    private TextView heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(false, R.layout.activity_news_letter, "");

        mNameEditText = (EditText) findViewById(R.id.mNameEditText);
        mEmailEditText = (EditText) findViewById(R.id.mEmailEditText);

        heading = (TextView) findViewById(R.id.screenTitleTextView);
        Button mSubmitButton = (Button) findViewById(R.id.mSubmitButton);

        // Sizes are fractions of the screen: on a 1920 by 1080 pixel device each field gets 38 as
        // its first dimension argument (1920 × 0.02, truncated) and a width of 594 pixels (1080 ×
        // 0.55).
        ViewUtility.setEditTextDimension(mNameEditText, (int) (deviceHeight * 0.02f), 0, 0, 0);
        ViewUtility.setEditTextDimension(mEmailEditText, (int) (deviceHeight * 0.02f), 0, 0, 0);

        mNameEditText.setWidth((int) (deviceWidth * 0.55f));
        mEmailEditText.setWidth((int) (deviceWidth * 0.55f));

        mNameEditText.setTypeface(TypefaceUtil.getTypeFace());
        mEmailEditText.setTypeface(TypefaceUtil.getTypeFace());

        // The heading size starts from 3% of the device height, 57 pixels on a 1920-pixel-tall
        // screen, and determineTextSize adjusts it for the heading's typeface.
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(heading.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        ViewUtility.setButton(mSubmitButton, R.drawable.joinus_button_simple, R.drawable.joinus_button_hover, android.R.drawable.ic_menu_add);
        // On a 1920 by 1080 screen the arguments work out to 57, 81, 81, 0 and 153, each truncated
        // from the float product.
        ViewUtility.setButtonDimension(mSubmitButton, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));

    }

    @Override
    public void onBackPressed() {
        finish();
        // The slide animations are set after finish, so the screen leaves toward the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Its public signature with a View parameter is the one Android needs for a click handler
     * named in layout XML. Blank checks run first and flag both fields at once; the format check
     * runs only when both are filled, so an empty email never gets the format error.
     */
    public void submitBtnListener(View v) {
        Utility.hideSoftKeypad(this);

        if (isValidData()) {
            mNameEditText.clearFocus();
            mEmailEditText.clearFocus();
            if (Common.isValidEmailAddress(mEmailEditText.getText().toString().trim())) {
                submitForm();
            } else {
                mEmailEditText.setError(getString(R.string.validEmailRequired));
            }
        }
    }

    /**
     * Checks each field on its own so that every blank one gets its own error and shake. Returns
     * true only when both trimmed values are non-empty. Example: name "  " with email "a@b" flags
     * only the name field and returns false.
     */
    private boolean isValidData() {

        boolean isValidate = false;
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        String name = mNameEditText.getText().toString();
        String email = mEmailEditText.getText().toString();

        if (name != null && !TextUtils.isEmpty(name.trim())) {
            isValidate = true;
        } else {
            isValidate = false;
            mNameEditText.setError(getString(R.string.name_required));
            mNameEditText.startAnimation(shake);
        }

        // The else branch keeps the name result, so a filled email cannot turn a failed name check
        // into success.
        if (email == null || TextUtils.isEmpty(email.trim())) {
            isValidate = false;
            mEmailEditText.setError(getString(R.string.email_required));
            mEmailEditText.startAnimation(shake);
        } else {
            if (isValidate) {
                isValidate = true;
            } else {
                isValidate = false;
            }
        }

        return isValidate;

    }


    /**
     * The values are trimmed again here, so the request matches what was validated. When
     * checkInternetConnection returns false nothing is sent and the views stay enabled.
     */
    private void submitForm() {


        HashMap<String, String> params = ApiParameters.getNewsLetterMap(this, mNameEditText.getText().toString().trim(), mEmailEditText.getText().toString().trim());

        if (ApiClient.checkInternetConnection(this, null, false)) {
            // Inputs are locked before the call so the form cannot be sent twice; onSuccess and
            // onError both unlock them.
            disableViews();
            ApiClient.ModuleManagement.insertNewsLetter(this, genericProgressDialog, params, this);
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The indicator is hidden and the inputs re-enabled before the reply is inspected, so
        // every outcome leaves the form usable.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        if (null != response && response instanceof FormResponseModel) {
            try {
                FormResponseModel formResponse = (FormResponseModel) response;
                // Status is compared as the string "1". A null status throws, and the catch below
                // then shows the generic error dialog.
                if (formResponse.getStatus().equalsIgnoreCase("1")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("message", formResponse.getMessage());
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
                    dialogFragment.show(getFragmentManager(), "");
                    // The listener is attached after show(), and the fields are cleared only when
                    // the user presses the positive button.
                    dialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            mNameEditText.setText("");
                            mEmailEditText.setText("");
                            dialog.dismiss();
                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", formResponse.getError());
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment newFragment = GenericDialogFragment.newInstance(bundle);
                    newFragment.show(getFragmentManager(), "");
                }
            } catch (Exception e) {
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } else {
            ApiClient.showErrorDialogWithoutFinish(this);

        }

    }

    @Override
    public void onError(RestError error) {
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * The submit button is looked up by id each time because no field holds it. Both focusable
     * flags are cleared so the fields accept neither touch nor keyboard focus.
     */
    private void disableViews() {
        findViewById(R.id.mSubmitButton).setEnabled(false);
        mNameEditText.setClickable(false);
        mEmailEditText.setClickable(false);
        mNameEditText.setFocusable(false);
        mNameEditText.setFocusableInTouchMode(false);
        mEmailEditText.setFocusable(false);
        mEmailEditText.setFocusableInTouchMode(false);
    }

    /**
     * Restores exactly the properties disableViews changes, so the form is fully usable again
     * after a request.
     */
    private void enableViews() {
        findViewById(R.id.mSubmitButton).setEnabled(true);
        mNameEditText.setClickable(true);
        mEmailEditText.setClickable(true);
        mNameEditText.setFocusable(true);
        mNameEditText.setFocusableInTouchMode(true);
        mEmailEditText.setFocusable(true);
        mEmailEditText.setFocusableInTouchMode(true);
    }
}
