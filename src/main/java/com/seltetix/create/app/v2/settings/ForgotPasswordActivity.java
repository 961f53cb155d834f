/*
 * Shows a screen where the user enters an email address to request a password reset, with an
 * action bar title chosen by the caller. The button listener hides the keyboard and validates the
 * trimmed email; forgotPassword then builds the request, checks connectivity, disables the inputs
 * and sends it with this activity as the callback. onSuccess and onError both hide the progress
 * indicator and re-enable the inputs before reporting the outcome in a dialog. A server status of
 * "1" is logged to analytics as a success, and the dialog's positive button clears the field and
 * finishes the activity; any other status logs a failure and shows the server's error text. The
 * login link opens registration and finishes this screen.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * Activity for the forgot password page
 */
public class ForgotPasswordActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Read again when the response arrives, so analytics reports the field's contents at that
     * moment; the views are disabled while the request is in flight.
     */
    private EditText forgotEmailEditText;
    private Button forgotPasswordButton;
    private TextView tvLogin;
    private TextView tvForgotLable;


    /**
     * On create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flows share one layout and differ only in title; any extra value other than
        // "change", compared case-insensitively, gives the forgot-password title.
        if (getIntent().getStringExtra("title").equalsIgnoreCase("change")){
            setActionBar(false, R.layout.activity_forgot_password, getString(R.string.changePasswordTitle));
        }else {
            setActionBar(false, R.layout.activity_forgot_password, getString(R.string.forgot_password));
        }

        forgotEmailEditText = (EditText) findViewById(R.id.forgot_email_edit_text);
        forgotPasswordButton = (Button) findViewById(R.id.forgot_password_button);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvForgotLable = (TextView) findViewById(R.id.tvForgotLable);

        tvForgotLable.setTypeface(TypefaceUtil.getTypeFace());
        // Target sizes scale with screen height; for example, on a 1920 px tall screen the label
        // gets (int)(0.030000001 × 1920) = 57 px, which is passed to determineTextSize with the
        // typeface.
        tvForgotLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvForgotLable.getTypeface(), (int) (0.030000001f * deviceHeight)));

        forgotPasswordButton.setTypeface(TypefaceUtil.getTypeFace());
        forgotPasswordButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(forgotPasswordButton.getTypeface(), (int) (0.025999999f * deviceHeight)));
        // Colors come from the runtime app config; Color.parseColor throws
        // IllegalArgumentException for a string that is not a valid color.
        forgotPasswordButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        forgotPasswordButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        tvLogin.setTypeface(TypefaceUtil.getTypeFace());
        tvLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvLogin.getTypeface(), (int) (0.025999999f * deviceHeight)));
        forgotEmailEditText.setTypeface(TypefaceUtil.getTypeFace());

        Spannable registerLinkText = new SpannableString(getString(R.string.dont_account));
        // Only the characters from index 23 to the end are colored black; the leading part keeps
        // the view's default text color.
        registerLinkText.setSpan(new ForegroundColorSpan(Color.BLACK), 23, registerLinkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLogin.setText(registerLinkText);



        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after the start means Back from registration does not return to this
                // screen.
                Intent it = new Intent(getApplicationContext(), UserRegistrationActivity.class);
                startActivity(it);
                finish();
            }
        });


        forgotPasswordButton.setOnClickListener(forgot_password_listener);
    }

    /**
     * On back button been pressed
     */
    @Override
    public void onBackPressed() {
        finish();
        // overridePendingTransition is called after finish so that the slide animation applies to
        // this exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    //====================================================================================
    // LISTENERS
    //====================================================================================

    private View.OnClickListener forgot_password_listener = new View.OnClickListener() {

        /**
         * Validates the entered email and requests the password reset
         */
        @Override
        public void onClick(View view) {

            // Runs on every click, whether or not validation passes.
            Utility.hideSoftKeypad(ForgotPasswordActivity.this);

            // The same trimmed text is what forgotPassword sends; on failure the field shows an
            // inline error and no request is made.
            if (Common.isValidEmailAddress(forgotEmailEditText.getText().toString().trim())) {
                forgotPassword();
            } else {
                forgotEmailEditText.setError(getResources().getString(R.string.validEmailRequired));
            }
        }
    };


    /**
     * Called when the email is valid
     * Pass the mail id
     */
    private void forgotPassword() {

        HashMap<String, String> queryParams = new HashMap<>();

        queryParams.put("application_id", ApiParameters.getAppId(this));
        queryParams.put("email", forgotEmailEditText.getText().toString().trim());

        // The inputs are disabled only once the connection check passes, so a failed check leaves
        // the form usable.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            disableViews();
            // Passing this as the listener routes the response to onSuccess or onError, and each
            // of them re-enables the views.
            ApiClient.SettingManagement.forgotPassword(this, genericProgressDialog, queryParams, this);
        }
    }

    /**
     * Response handler
     * Verify if the mail was sent
     */
    @Override
    public void onSuccess(Object result) {

        // These run before the result is inspected, so every outcome, including a malformed one,
        // leaves the form usable again.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();

        if (result == null || !(result instanceof SuccessResponseModel)) {
            ApiClient.showErrorDialogWithoutFinish(this);
            return;
        }

        try {
            SuccessResponseModel successModel = (SuccessResponseModel) result;

            // A null status throws here and ends in the catch below with the generic error dialog.
            if (successModel.getStatus().equalsIgnoreCase("1")) {

                // The success flag is true and the server's success message is logged alongside
                // the email and app name.
                MixPanelAnalytics.submitForgotPasswordData(forgotEmailEditText.getText().toString(),
                        getString(R.string.app_name),
                        MixPanelAnalytics.getCurrentDate(), true, successModel.getSuccess());

                Bundle bundle = new Bundle();
                bundle.putString("message", successModel.getSuccess());
                bundle.putBoolean("cancelable", false);
                // The bundle marks the dialog as not cancelable; its positive-button listener is
                // attached after show().
                GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                genericDialogFragment.show(getFragmentManager(), "");
                genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface) {
                        forgotEmailEditText.setText("");
                        dialogInterface.dismiss();
                        // The activity finishes once the message has been read.
                        finish();
                    }
                });
            } else {
                String errorMessage = successModel.getError();

                MixPanelAnalytics.submitForgotPasswordData(forgotEmailEditText.getText().toString(),
                        getString(R.string.app_name),
                        MixPanelAnalytics.getCurrentDate(), false, errorMessage);

                Bundle bundle = new Bundle();
                bundle.putString("message", errorMessage);
                bundle.putBoolean("cancelable", false);
                // This dialog has no listener, so the activity stays open with the email in place
                // for another attempt.
                GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
            }
        } catch (Exception e) {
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
     * Disable the email view as the email is being sent
     */
    private void disableViews(){
        // All four flags are needed to stop typing during the request; enableViews must restore
        // each one, including focusableInTouchMode, or the field stays uneditable.
        forgotPasswordButton.setClickable(false);
        forgotEmailEditText.setClickable(false);
        forgotEmailEditText.setFocusable(false);
        forgotEmailEditText.setFocusableInTouchMode(false);
    }
    /**
     * Enable the email view after the sent is complete
     */
    private void enableViews(){
        forgotPasswordButton.setClickable(true);
        forgotEmailEditText.setClickable(true);
        forgotEmailEditText.setFocusable(true);
        forgotEmailEditText.setFocusableInTouchMode(true);
    }
}
