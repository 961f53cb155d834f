/*
 * login checks the form and posts the credentials and device details through ApiClient. onSuccess
 * signs in only for status "1" with an approved account; otherwise it shows the server's error or
 * message. Registration is started for a result under REGISTER_REQUEST, and onActivityResult reads
 * its extras the same way. Both sign-in paths call the inherited setVerificationStatus before
 * signedIn, which picks the next screen from the starting intent's extras.
 */
package com.seltetix.create.app.v2.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.LoginRegisterModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

/**
 * The log-in form (e-mail and password), with links to forgot-password and registration. A
 * successful log-in or registration stores the user; then, with "IS_FROM_HOME_TAG" the home screen
 * opens, with "from_estore" (from the settings) the settings open again, and otherwise the caller
 * gets RESULT_OK.
 */
public class LoginActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Marks the registration request so onActivityResult can tell its result from others.
     */
    private static final int REGISTER_REQUEST = 29;

    private EditText emailEditText;
    private EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_login, getString(R.string.loginTitle));

        emailEditText = (EditText) findViewById(R.id.login_email_edit_text);
        passwordEditText = (EditText) findViewById(R.id.login_password_edit_text);
        Button loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        loginButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideSoftKeypad(LoginActivity.this);
                login();
            }
        });
        findViewById(R.id.tvForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                intent.putExtra("title", "forgot");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for a result so that a finished registration can sign the user in here.
                startActivityForResult(new Intent(getApplicationContext(), UserRegistrationActivity.class), REGISTER_REQUEST);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /** Checks the form and sends the log-in. */
    private void login() {
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        // The e-mail is checked first; a bad address stops the check before the password is looked
        // at.
        if (!Common.isValidEmailAddress(email)) {
            emailEditText.setError(getString(R.string.validEmailRequired));
            return;
        }
        // At log-in the password only has to be non-empty; no minimum length is applied here.
        if (TextUtils.isEmpty(password)) {
            passwordEditText.setError(getString(R.string.passwordRequired));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", ApiParameters.getAppId(this));
        params.put("email", email);
        params.put("password", password);
        // Device details go with the log-in: this device's id, the type "Android", a registration
        // id, an empty device token and the IP address.
        params.put("device_id", Utility.getDeviceId(this));
        params.put("device_type", "Android");
        params.put("registration_id", Utility.GCMIntentRegister());
        params.put("device_token", "");
        params.put("ip", Utility.getIPAddress(true));
        // Nothing is sent without a connection.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            ApiClient.SettingManagement.login(this, genericProgressDialog, params, this);
        }
    }

    @Override
    public void onSuccess(Object result) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (!(result instanceof LoginRegisterModel)) {
            ApiClient.showErrorDialogWithoutFinish(this);
            return;
        }
        LoginRegisterModel model = (LoginRegisterModel) result;
        // A status other than "1", null included, shows the server's error text.
        if (!"1".equals(model.getStatus())) {
            showMessage(model.getError());
        } else if (ApprovedStatus.APPROVED.status.equals(model.getInfo().getAppUserStatus())) {
            setVerificationStatus(emailEditText.getText().toString().trim(), model.getInfo().getAppUserId(), model.getInfo().getAppUserStatus(),
                    model.getInfo().getUserVerify(), ApprovedStatus.APPROVED.status, model.getMessageTitle(), model.getMessage());
            signedIn();
        } else {
            // pending or rejected: the server says why the account cannot be used yet
            showMessage(model.getMessage());
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /** A registration that returns here without e-mail verification has logged the new user in. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished registration that returns data is handled; a cancelled one leaves the
        // form as it is.
        if (requestCode != REGISTER_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        String approvedStatus = data.getStringExtra("ApprovedStatus");
        // A missing approval status is taken as approved, so the new user is signed in.
        if (approvedStatus == null || ApprovedStatus.APPROVED.status.equals(approvedStatus)) {
            // A user arriving this way from registration is stored as needing no e-mail
            // verification.
            setVerificationStatus(data.getStringExtra("Email"), data.getStringExtra("AppUserId"), data.getStringExtra("AppUserStatus"),
                    EmailVerificationRequired.NO_VERIFICATION_REQUIRED.status, approvedStatus, data.getStringExtra("register_title"),
                    data.getStringExtra("register_message"));
            signedIn();
        } else {
            showMessage(data.getStringExtra("register_message"));
        }
    }

    /** Goes on to where the log-in was asked for. */
    private void signedIn() {
        // The home flag wins over from_estore when both are set.
        if (getIntent().getBooleanExtra("IS_FROM_HOME_TAG", false)) {
            navigateToHome();
        } else if (getIntent().getBooleanExtra("from_estore", false)) {
            // The settings screen is opened anew and this screen is closed.
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            finish();
        } else {
            // Otherwise the caller gets RESULT_OK with no data.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        // The dialog is shown with cancelable false over the form, which stays open for another
        // try.
        bundle.putBoolean("cancelable", false);
        GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
    }

    @Override
    public void onBackPressed() {
        // Back closes the form with a slide-out animation and sets no result.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
