/*
 * The button runs changePassword, which checks the fields in order and stops at the first problem.
 * It then posts the user id and both passwords through ApiClient, with this activity as the
 * callback. onSuccess and onError hide the progress and answer with a message dialog or the
 * generic error dialog. The screen closes only after a status of "1", once its dialog is
 * confirmed.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

/**
 * The signed-in user's change-password form: the current password, the new one (at least 8
 * characters, as at registration) and its repetition.
 */
public class ChangePasswordActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;
    private EditText repeatPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_change_password, getString(R.string.changePasswordTitle));

        oldPasswordEditText = (EditText) findViewById(R.id.old_password_edit_text);
        newPasswordEditText = (EditText) findViewById(R.id.new_password_edit_text);
        repeatPasswordEditText = (EditText) findViewById(R.id.repeat_password_edit_text);
        Button changeButton = (Button) findViewById(R.id.change_password_button);
        // The button colours come from the app configuration's colour strings.
        changeButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        changeButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideSoftKeypad(ChangePasswordActivity.this);
                changePassword();
            }
        });
    }

    /** Checks the form and sends the change. */
    private void changePassword() {
        // Both passwords are trimmed, so spaces at either end neither count toward the 8
        // characters nor get sent.
        String oldPassword = oldPasswordEditText.getText().toString().trim();
        String newPassword = newPasswordEditText.getText().toString().trim();
        if (oldPassword.isEmpty()) {
            oldPasswordEditText.setError(getString(R.string.passwordRequired));
            return;
        }
        if (newPassword.length() < 8) {
            newPasswordEditText.setError(getString(R.string.minLength));
            return;
        }
        // The repetition is also compared after trimming, so "secret123 " matches "secret123".
        if (!newPassword.equals(repeatPasswordEditText.getText().toString().trim())) {
            repeatPasswordEditText.setError(getString(R.string.passwordNotMatch));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("app_user_id", ApiParameters.getAppUserId(this));
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        // Without a connection nothing is sent and the form stays as filled.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            ApiClient.SettingManagement.changePassword(this, genericProgressDialog, params, this);
        }
    }

    @Override
    public void onSuccess(Object result) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // Any other result type is handled as a failure.
        if (!(result instanceof SuccessResponseModel)) {
            ApiClient.showErrorDialogWithoutFinish(this);
            return;
        }
        SuccessResponseModel model = (SuccessResponseModel) result;
        // Only status "1" counts; any other status, null included, shows the server's error text.
        boolean changed = "1".equals(model.getStatus());
        Bundle bundle = new Bundle();
        bundle.putString("message", changed ? model.getSuccess() : model.getError());
        // Shown with cancelable set to false.
        bundle.putBoolean("cancelable", false);
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(bundle);
        dialog.show(getFragmentManager(), "");
        // Only on success does confirming the dialog close the screen; after a failure the user
        // stays on the form to try again.
        if (changed) {
            dialog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    @Override
    public void onBackPressed() {
        // Back just closes the form, with a slide-out animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
