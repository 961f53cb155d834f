/*
 * onCreate builds the prompt from the e-mail extra and stored registration texts. The button runs
 * verify, which sends the user id, the e-mail and the trimmed code through ApiClient with this
 * activity as the callback. In onSuccess, status "1" records the verified state and finishes. Any
 * other status shows the error and leaves the form open for another code. Request failures and
 * unexpected result types show the generic error dialog.
 */
package com.seltetix.create.app.v2.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

/**
 * Verifies the e-mail ("Email" extra) of the user ("AppUserId") with the code mailed at
 * registration. Coming from registration ("fromRegistration" = "1") it also shows the server's
 * message about the account. A verified e-mail is stored as "user_verify" = "1" and the caller
 * gets RESULT_OK.
 */
public class EmailVerificationActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private EditText codeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_email_verification, getString(R.string.verifyEmailTitle));

        TextView messageView = (TextView) findViewById(R.id.tvVerifyMessage);
        codeEditText = (EditText) findViewById(R.id.verification_code_edit_text);
        Button verifyButton = (Button) findViewById(R.id.verify_button);
        verifyButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        verifyButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        // The prompt names the address the code was sent to, read from the "Email" extra.
        String message = getString(R.string.settings_enter_code, getIntent().getStringExtra("Email"));
        SavedPreferences sp = SavedPreferences.getInstance();
        // Registration texts are added only when coming from registration and a stored
        // register_message exists, giving the title, the message, a blank line, then the prompt.
        if ("1".equals(getIntent().getStringExtra("fromRegistration")) && !TextUtils.isEmpty(sp.getStringValue("register_message"))) {
            message = sp.getStringValue("register_title") + "\n" + sp.getStringValue("register_message") + "\n\n" + message;
        }
        messageView.setText(message);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideSoftKeypad(EmailVerificationActivity.this);
                verify();
            }
        });
    }

    private void verify() {
        // A code that is empty after trimming is refused before any request is made.
        String code = codeEditText.getText().toString().trim();
        if (code.isEmpty()) {
            codeEditText.setError(getString(R.string.settings_codeRequired));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The user id and e-mail are taken straight from the starting intent; an absent extra goes
        // in as null.
        params.put("app_user_id", getIntent().getStringExtra("AppUserId"));
        params.put("email", getIntent().getStringExtra("Email"));
        params.put("code", code);
        if (ApiClient.checkInternetConnection(this, null, false)) {
            ApiClient.SettingManagement.verifyEmail(this, genericProgressDialog, params, this);
        }
    }

    @Override
    public void onSuccess(Object result) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (!(result instanceof SuccessResponseModel)) {
            ApiClient.showErrorDialogWithoutFinish(this);
            return;
        }
        SuccessResponseModel model = (SuccessResponseModel) result;
        if ("1".equals(model.getStatus())) {
            // The verified state is saved before finishing, so it is already stored when the
            // caller handles RESULT_OK.
            SavedPreferences.getInstance().saveStringValue(EmailVerificationRequired.NO_VERIFICATION_REQUIRED.status, "user_verify");
            if ("1".equals(getIntent().getStringExtra("fromRegistration"))) {
                // The server's success text is shown as a toast only after registration.
                Toast.makeText(this, model.getSuccess(), Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            // For a wrong code an error dialog is shown with cancelable false, and the form stays
            // open.
            Bundle bundle = new Bundle();
            bundle.putString("message", model.getError());
            bundle.putBoolean("cancelable", false);
            GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen with a slide-out animation and sets no result.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
