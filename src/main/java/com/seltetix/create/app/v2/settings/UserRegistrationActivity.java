/*
 * Runs a sign-up screen. It styles the form from the app configuration, checks the typed fields
 * and sends a register request. When the server accepts it and the user confirms the dialog, it
 * logs in with the same credentials through a second request. The register reply goes to an
 * anonymous callback, while the login reply comes back to the activity's own onSuccess and
 * onError. Depending on the configured email-verification and approval flags, a successful login
 * either hands a result back to the caller or opens EmailVerificationActivity. disableViews runs
 * before each request and enableViews on the failure paths and on every login reply.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.LoginRegisterModel;
import com.seltetix.create.app.v2.settings.model.RegisterModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * Implements OnComplete only so it can be the login callback; onCreate must run first because it
 * assigns every view field the listeners and callbacks use.
 */
public class UserRegistrationActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * userRePasswordEditText is read only by valid_data for the match check; its text is never
     * sent to the server.
     */
    private EditText userNameEditText, contactNumberEditText, emailEditText, userPasswordEditText, userRePasswordEditText;
    /**
     * Read once in onCreate and sent in both requests, as register_device_id for registration and
     * as device_id for login.
     */
    private String deviceId;
    private Button registerButton;
    private CheckBox privacyCheckBox;

    private TelephonyManager manager;
    /**
     * Starts true, so the contact number stays optional unless the config value is present and
     * differs from "1"; valid_data reads it to decide whether an empty number is an error.
     */
    private boolean isContactOptional = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_user_registration, getString(R.string.registerScreenTitle));
        deviceId = Utility.getDeviceId(this);
        userNameEditText = (EditText) findViewById(R.id.user_name_edit_text);
        contactNumberEditText = (EditText) findViewById(R.id.contact_number_edit_text);
        emailEditText = (EditText) findViewById(R.id.email_edit_text);
        userPasswordEditText = (EditText) findViewById(R.id.user_password_edit_text);
        userRePasswordEditText = (EditText) findViewById(R.id.user_repassword_edit_text);
        TextView loginTextView = (TextView) findViewById(R.id.tvLogin);
        registerButton = (Button) findViewById(R.id.register_button);
        privacyCheckBox = (CheckBox)findViewById(R.id.checkPrivacy);
        TextView tvCheckBoxTextView = (TextView) findViewById(R.id.tvCheckBox);

        // register_listener is a field set up with the instance, so it already exists when
        // onCreate runs.
        registerButton.setOnClickListener(register_listener);

        registerButton.setTypeface(TypefaceUtil.getTypeFace());
        // The size passed is 2.6% of deviceHeight, truncated: a 1920 px height gives 49 px, which
        // determineTextSize receives along with the button's typeface.
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(registerButton.getTypeface(), (int) (deviceHeight * .026f)));
        registerButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        registerButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        // Each field gets sizes scaled from deviceHeight, truncated by the cast: with 1920 px the
        // 2% values become 38 and the 0.5% value becomes 9.
        ViewUtility.setEditTextDimension(userNameEditText, 0, (int) (deviceHeight * .02f), (int) (deviceHeight * .02f), (int) (deviceHeight * .005f));
        ViewUtility.setEditTextDimension(contactNumberEditText, 0, (int) (deviceHeight * .02f), (int) (deviceHeight * .02f), (int) (deviceHeight * .005f));
        ViewUtility.setEditTextDimension(emailEditText, 0, (int) (deviceHeight * .02f), (int) (deviceHeight * .02f), (int) (deviceHeight * .005f));
        ViewUtility.setEditTextDimension(userPasswordEditText, 0, (int) (deviceHeight * .02f), (int) (deviceHeight * .02f), (int) (deviceHeight * .005f));
        ViewUtility.setEditTextDimension(userRePasswordEditText, 0, (int) (deviceHeight * .02f), (int) (deviceHeight * .02f), (int) (deviceHeight * .005f));
        // Side values here are 7.5% of deviceWidth (81 px on a 1080 px width), but a second
        // setButtonDimension call at the end of onCreate replaces them.
        ViewUtility.setButtonDimension(registerButton, (int) (deviceHeight * .03f), (int) (deviceWidth * .075f), (int) (deviceWidth * .075f), 0, (int) (deviceHeight * .08f));

        Spannable loginLinkText = new SpannableString(getString(R.string.already_account));
        // Colors from index 24 to the end of the string black; the string must be at least 24
        // characters long, or setSpan throws IndexOutOfBoundsException.
        loginLinkText.setSpan(new ForegroundColorSpan(Color.BLACK), 24, loginLinkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginTextView.setText(loginLinkText);
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes the registration screen, so pressing back from LoginActivity does
                // not return here.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tvCheckBoxTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy(getString(R.string.privacyPolicyTitle));
            }
        });
        // If the config value is null or empty, isContactOptional keeps its default of true and
        // the hint stays as the layout set it. Only the exact value "1" keeps the field optional;
        // any other value makes it required.
        if(!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getContactNumberOptional()) && globalSingleton.getAppConfigModel().getContactNumberOptional() != null) {
            if(globalSingleton.getAppConfigModel().getContactNumberOptional().equals("1")) {
                isContactOptional = true;
                contactNumberEditText.setHint(getString(R.string.contact_number));
            } else {
                isContactOptional = false;
                contactNumberEditText.setHint(getString(R.string.contact_astric));
            }
        }
        userNameEditText.setTypeface(TypefaceUtil.getTypeFace());
        emailEditText.setTypeface(TypefaceUtil.getTypeFace());
        userPasswordEditText.setTypeface(TypefaceUtil.getTypeFace());
        contactNumberEditText.setTypeface(TypefaceUtil.getTypeFace());
        // Runs after the earlier call, so its 1% side values take effect: 10 px on a 1080 px width
        // instead of 81.
        ViewUtility.setButtonDimension(registerButton, (int) (deviceHeight * .03f), (int) (deviceWidth * .01f), (int) (deviceWidth * .01f), 0, (int) (deviceHeight * .08f));
    }

    View.OnClickListener register_listener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Utility.hideSoftKeypad(UserRegistrationActivity.this);
            // valid_data marks every failing field before returning, so nothing is sent unless
            // every check passes.
            if (valid_data()) {
                // All text fields are trimmed, so a password with a leading or trailing space is
                // sent without it; getLogin trims in the same way so both requests match.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("application_id", ApiParameters.getAppId(UserRegistrationActivity.this));
                params.put("name", userNameEditText.getText().toString().trim());
                params.put("contact_number", contactNumberEditText.getText().toString().trim());
                params.put("email", emailEditText.getText().toString().trim());
                params.put("password", userPasswordEditText.getText().toString().trim());
                params.put("register_device_id", deviceId);
                params.put("register_device_type", "Android");
                params.put("register_registration_id", Utility.GCMIntentRegister());
                params.put("register_ip", Utility.getIPAddress(true));
                // With no connection nothing more happens here and the form stays enabled.
                if (ApiClient.checkInternetConnection(UserRegistrationActivity.this, null, false)) {
                    // Disabling before the call keeps the user from submitting twice. On success
                    // the views stay disabled until the login reply reaches onSuccess or onError.
                    disableViews();
                    ApiClient.SettingManagement.register(UserRegistrationActivity.this, genericProgressDialog, params, new ApiInterface.OnComplete() {
                        @Override
                        public void onSuccess(final Object response) {
                            // The progress indicator is hidden for any reply, whatever its type or
                            // status.
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            if (response instanceof RegisterModel) {
                                // The try turns any exception while reading the model, such as a
                                // null status, into the generic error dialog.
                                try {
                                    final RegisterModel model = (RegisterModel) response;
                                    // A status other than "1" re-enables the views and shows the
                                    // error dialog.
                                    if (model.getStatus().equalsIgnoreCase("1")) {
                                        final String successString = model.getSuccess();
                                        // Records the registration in analytics with the server's
                                        // success text before the dialog is shown.
                                        MixPanelAnalytics.submitRegistrationData(userNameEditText.getText().toString().trim(), getString(R.string.app_name), emailEditText.getText().toString().trim(), MixPanelAnalytics.getCurrentDate(), true, successString);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("message", successString);
                                        bundle.putBoolean("cancelable", false);
                                        GenericDialogFragment fragment = GenericDialogFragment.newInstance(bundle);
                                        fragment.show(getFragmentManager(), "");
                                        // After a successful registration, log the new user in
                                        fragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                            @Override
                                            public void onPositiveClick(DialogInterface dialog) {
                                                dialog.dismiss();
                                                // The same progress dialog is shown again because
                                                // getLogin passes it to the login request.
                                                genericProgressDialog.show();
                                                getLogin();
                                            }
                                        });
                                    } else {
                                        enableViews();
                                        ApiClient.showErrorDialogWithoutFinish(UserRegistrationActivity.this);
                                    }
                                } catch (Exception e) {
                                    // The view and progress handling matches onError, so the user
                                    // can correct the form and try again.
                                    enableViews();
                                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                                    ApiClient.showErrorDialogWithoutFinish(UserRegistrationActivity.this);
                                }
                            } else {
                                // A reply that is not a RegisterModel is handled like a server
                                // error.
                                enableViews();
                                ApiClient.showErrorDialogWithoutFinish(UserRegistrationActivity.this);
                            }
                        }

                        @Override
                        public void onError(final RestError restError) {
                            // Network or server failures bring the form back and show the error
                            // dialog without closing the screen.
                            enableViews();
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            ApiClient.showErrorDialogWithoutFinish(UserRegistrationActivity.this);
                        }
                    });
                }
            }
        }
    };

    /**
     * Every check runs, with no early return, so all bad fields show errors at once. On a field
     * with two checks, the later setError replaces the earlier one: an empty password gets
     * passwordRequired and then minLength, since 0 < 8.
     */
    public boolean valid_data() {
        boolean valid_data_flag = true;
        if (TextUtils.isEmpty(userNameEditText.getText().toString().trim())) {
            userNameEditText.setError(getString(R.string.usernameRequired));
            valid_data_flag = false;
        }

        if (TextUtils.isEmpty(emailEditText.getText().toString().trim())) {
            emailEditText.setError(getString(R.string.emailRequired));
            valid_data_flag = false;
        }
        // Runs even after the emptiness check has failed, so its message can replace emailRequired
        // on the same field.
        if (!Common.isValidEmailAddress(emailEditText.getText().toString().trim())) {
            emailEditText.setError(getString(R.string.validEmailRequired));
            valid_data_flag = false;
        }

        // When the number is optional, its content is not checked at all.
        if (!isContactOptional) {
            if (TextUtils.isEmpty(contactNumberEditText.getText().toString().trim())) {
                contactNumberEditText.setError(getString(R.string.phoneNumRequired));
                valid_data_flag = false;
            }
        }

        if (TextUtils.isEmpty(userPasswordEditText.getText().toString().trim())) {
            userPasswordEditText.setError(getString(R.string.passwordRequired));
            valid_data_flag = false;
        }
        // Counts characters after trimming: "abc1234" has 7 and fails, while "abc12345" has 8 and
        // passes.
        if (userPasswordEditText.getText().toString().trim().length()<8) {
            userPasswordEditText.setError(getString(R.string.minLength));
            valid_data_flag = false;
        }
        // Both fields are trimmed before comparing, so "pass word1" and " pass word1 " count as a
        // match.
        if (!userPasswordEditText.getText().toString().trim().equals(userRePasswordEditText.getText().toString().trim())) {
            userRePasswordEditText.setError(getString(R.string.passwordNotMatch));
            valid_data_flag = false;
        }
        // The checkbox has no setError, so a Toast reports this failure instead.
        if (!privacyCheckBox.isChecked()) {
            Toast.makeText(this,getString(R.string.check_privacy), Toast.LENGTH_SHORT).show();
            valid_data_flag = false;
        }
        return valid_data_flag;
    }

    /**
     * Logs in with the email and password just registered. The reply goes to this activity's
     * onSuccess or onError because it passes itself as the callback.
     */
    private void getLogin() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("application_id", ApiParameters.getAppId(this));
        params.put("email", emailEditText.getText().toString().trim());
        params.put("password", userPasswordEditText.getText().toString().trim());
        params.put("device_id", deviceId);
        params.put("device_type", "Android");
        params.put("registration_id", Utility.GCMIntentRegister());
        // device_token is always sent as an empty string.
        params.put("device_token", "");
        params.put("ip", Utility.getIPAddress(true));
        // If this returns false, the views keep the disabled state left by the register call.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            disableViews();
            ApiClient.SettingManagement.login(this, genericProgressDialog, params, this);
        }
    }
    @Override
    public void onSuccess(Object object) {
        // Progress is hidden and the form enabled before the reply is inspected, so each branch
        // below starts from an editable form.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        // Anything other than a LoginRegisterModel, null included, shows the error dialog.
        if (object != null && object instanceof LoginRegisterModel) {
            try {
                LoginRegisterModel model = (LoginRegisterModel) object;
                if (model.getStatus().equalsIgnoreCase("1")) {
                    // Picks one of four branches from the config flags approval_required and email
                    // verification, each "0" or "1". Any other value matches no branch and nothing
                    // happens, while a null flag throws and ends in the catch's error dialog.
                    if (globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("0")
                            && globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("0")) {
                        Intent intent = new Intent();
                        intent.putExtra("Email", emailEditText.getText().toString());
                        intent.putExtra("AppUserId", model.getInfo().getAppUserId());
                        intent.putExtra("approval_required", "0");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("1") && globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("0")) {
                        Intent intent = new Intent(this, EmailVerificationActivity.class);
                        intent.putExtra("Email", emailEditText.getText().toString());
                        intent.putExtra("AppUserId", model.getInfo().getAppUserId());
                        intent.putExtra("AppUserStatus", model.getInfo().getAppUserStatus());
                        intent.putExtra("fromRegistration", "1");
                        startActivity(intent);
                        setVerificationStatus(emailEditText.getText().toString(), model.getInfo().getAppUserId(), model.getInfo().getAppUserStatus(), BaseActivity.EmailVerificationRequired.PENDING.status, BaseActivity.ApprovedStatus.NO_APPROVAL_REQUIRED.status, model.getMessageTitle() , model.getMessage());
                        // When this is the task root, finish closes it. Otherwise
                        // super.onBackPressed pops it, bypassing any onBackPressed override in
                        // this class's hierarchy.
                        if (isTaskRoot()) {
                            finish();
                        } else {
                            super.onBackPressed();
                        }
                    } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("0")
                            && globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("1")) {
                        // Approval only: the result carries the server's title and message plus an
                        // ApprovedStatus mapped from AppUserStatus. "0" maps to REJECTED, "2" to
                        // PENDING and "1" to APPROVED; any other value leaves ApprovedStatus out
                        // of the intent.
                        Intent intent = new Intent();
                        intent.putExtra("Email", emailEditText.getText().toString());
                        intent.putExtra("AppUserId", model.getInfo().getAppUserId());
                        intent.putExtra("AppUserStatus", model.getInfo().getAppUserStatus());
                        intent.putExtra("register_title", model.getMessageTitle());
                        intent.putExtra("register_message", model.getMessage());
                        intent.putExtra("email_verification", BaseActivity.EmailVerificationRequired.NO_VERIFICATION_REQUIRED);
                        intent.putExtra("approval_required", "1");

                        if(model.getInfo().getAppUserStatus().equalsIgnoreCase("0")) {
                            intent.putExtra("ApprovedStatus", BaseActivity.ApprovedStatus.REJECTED.status);
                        } else if(model.getInfo().getAppUserStatus().equalsIgnoreCase("2")) {
                            intent.putExtra("ApprovedStatus", BaseActivity.ApprovedStatus.PENDING.status);
                        } else if(model.getInfo().getAppUserStatus().equalsIgnoreCase("1")) {
                            intent.putExtra("ApprovedStatus", BaseActivity.ApprovedStatus.APPROVED.status);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (globalSingleton.getAppConfigModel().getEmailVerification().equalsIgnoreCase("1")
                            && globalSingleton.getAppConfigModel().getApprovalRequired().equalsIgnoreCase("1")) {
                        // Both flags are "1". approvedStatus stays NO_APPROVAL_REQUIRED when
                        // AppUserStatus is not "0", "1" or "2", and it is stored through
                        // setVerificationStatus before the verification screen starts.
                        BaseActivity.ApprovedStatus approvedStatus = BaseActivity.ApprovedStatus.NO_APPROVAL_REQUIRED;
                        Intent intent = new Intent(this, EmailVerificationActivity.class);
                        intent.putExtra("Email", emailEditText.getText().toString());
                        intent.putExtra("AppUserId", model.getInfo().getAppUserId());
                        intent.putExtra("AppUserStatus", model.getInfo().getAppUserStatus());
                        intent.putExtra("register_title", model.getMessageTitle());
                        intent.putExtra("register_message", model.getMessage());
                        intent.putExtra("fromRegistration", "1");
                        if(model.getInfo().getAppUserStatus().equalsIgnoreCase("0")) {
                            approvedStatus = BaseActivity.ApprovedStatus.REJECTED;
                        } else if(model.getInfo().getAppUserStatus().equalsIgnoreCase("2")) {
                            approvedStatus = BaseActivity.ApprovedStatus.PENDING;
                        } else if(model.getInfo().getAppUserStatus().equalsIgnoreCase("1")) {
                            approvedStatus = BaseActivity.ApprovedStatus.APPROVED;
                        }
                        setVerificationStatus(emailEditText.getText().toString(), model.getInfo().getAppUserId(),
                                model.getInfo().getAppUserStatus(),  BaseActivity.EmailVerificationRequired.PENDING.status, approvedStatus.status, model.getMessageTitle(), model.getMessage());

                        startActivity(intent);
                        // Only an approved user goes through the task-root check; every other
                        // status simply finishes.
                        if (approvedStatus == BaseActivity.ApprovedStatus.APPROVED) {
                            if (isTaskRoot()) {
                                finish();
                            } else {
                                super.onBackPressed();
                            }
                        } else {
                            finish();
                        }
                    }
                } else {
                    // A status other than "1" records the server's error in analytics, still
                    // passing true as the flag. A non-cancelable dialog then shows the error, and
                    // the screen stays open.
                    String errorMsg = model.getError();
                    MixPanelAnalytics.submitRegistrationData(userNameEditText.getText().toString().trim(), getString(R.string.app_name), emailEditText.getText().toString().trim(), MixPanelAnalytics.getCurrentDate(), true, errorMsg);
                    Bundle bundle = new Bundle();
                    bundle.putString("message", errorMsg);
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment fragment = GenericDialogFragment.newInstance(bundle);
                    fragment.show(getFragmentManager(), "");
                }
            } catch (Exception e) {
                // Any exception while reading the model, such as a null getInfo, ends here; the
                // form has already been re-enabled.
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } else {
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    /**
     * Handles only login failures; register failures go to the anonymous callback in
     * register_listener.
     */
    @Override
    public void onError(RestError restError) {
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * Covers the register button and four fields. The retype-password field and the privacy
     * checkbox are left editable.
     */
    private void disableViews() {
        registerButton.setEnabled(false);
        contactNumberEditText.setClickable(false);
        userNameEditText.setClickable(false);
        emailEditText.setClickable(false);
        userPasswordEditText.setClickable(false);

        // Clickable alone does not stop typing, so focus is removed as well to block keyboard
        // input while a request is pending.
        contactNumberEditText.setFocusableInTouchMode(false);
        userNameEditText.setFocusableInTouchMode(false);
        emailEditText.setFocusableInTouchMode(false);
        userPasswordEditText.setFocusableInTouchMode(false);

        contactNumberEditText.setFocusable(false);
        userNameEditText.setFocusable(false);
        emailEditText.setFocusable(false);
        userPasswordEditText.setFocusable(false);
    }

    /**
     * Reverses disableViews for the same views, in the same order.
     */
    private void enableViews() {
        registerButton.setEnabled(true);
        contactNumberEditText.setClickable(true);
        userNameEditText.setClickable(true);
        emailEditText.setClickable(true);
        userPasswordEditText.setClickable(true);

        contactNumberEditText.setFocusableInTouchMode(true);
        userNameEditText.setFocusableInTouchMode(true);
        emailEditText.setFocusableInTouchMode(true);
        userPasswordEditText.setFocusableInTouchMode(true);

        contactNumberEditText.setFocusable(true);
        userNameEditText.setFocusable(true);
        emailEditText.setFocusable(true);
        userPasswordEditText.setFocusable(true);
    }
}
