/*
 * Displays the signed-in user's name, email and contact number, loaded from the server when the
 * screen is created, and lets the user edit the name and contact number. The submit button's label
 * is the mode state: clicking the edit label enables the fields, and clicking again validates them
 * and sends an update. Both requests answer through onSuccess, which tells them apart by model
 * type: a UserProfileModel fills the fields and the cached values, while a SuccessResponseModel
 * stores the edited values and returns the form to read-only mode after the dialog is confirmed. A
 * verification link is shown or hidden according to the saved user_verify preference, and it
 * launches EmailVerificationActivity for a result. An OK result from that activity saves the
 * verification value and hides the link.
 */
package com.seltetix.create.app.v2.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.settings.model.UserProfileModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * User profile activity
 */

public class MyProfileActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Supplies the email, user id, status and user_verify values used by the verification link; it
     * is read at construction, before onCreate.
     */
    final SavedPreferences sp = SavedPreferences.getInstance();

    //these are the views that can be modified by the user
    private EditText profileNameEditText;
    /**
     * Stays disabled in both modes, so the email sent with an update is always the value loaded
     * from the server.
     */
    private EditText profileEmailEditText;
    private EditText profileContactEditText;
    private Button profileSubmitButton;

    /**
     * Shown or hidden by enableVerifyView from the saved user_verify value.
     */
    private TextView tv_verify_email;

    //profile values as last loaded from the server
    private String name;
    /**
     * The cached fields are filled by setUserDetail and copied back into the inputs when edit mode
     * is entered, which discards any unsaved text.
     */
    private String contactNumber;
    private String email;
    /**
     * Passed to startActivityForResult and matched in onActivityResult to recognise the return
     * from email verification.
     */
    private static final int VERIFY_REQUEST = 28;

    /**
     * Create the relevant page elements
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(false, R.layout.activity_my_profile, getString(R.string.profileTitle));

        TextView profileNameLabel = (TextView) findViewById(R.id.profile_name_label);
        TextView profileEmailLabel = (TextView) findViewById(R.id.profile_email_label);
        TextView profileContactLabel = (TextView) findViewById(R.id.profile_contact_label);

        profileNameEditText = (EditText) findViewById(R.id.profile_name_edit_text);
        profileEmailEditText = (EditText) findViewById(R.id.profile_email_edit_text);
        profileContactEditText = (EditText) findViewById(R.id.profile_contact_edit_text);
        tv_verify_email = (TextView) findViewById(R.id.tv_verify_email);

        // The first size is half a percent of screen height; for example, (int)(0.005 × 1920) = 9
        // px on a 1920 px screen.
        ViewUtility.setEditTextDimension(profileNameEditText, (int) (0.005f * deviceHeight), 0, 0, 0);
        ViewUtility.setEditTextDimension(profileEmailEditText, (int) (0.005f * deviceHeight), 0, 0, 0);
        ViewUtility.setEditTextDimension(profileContactEditText, (int) (0.005f * deviceHeight), 0, 0, 0);


        // The screen opens read-only; edit_profile_listener enables only the name and contact
        // fields.
        profileNameEditText.setEnabled(false);
        profileEmailEditText.setEnabled(false);
        profileContactEditText.setEnabled(false);

        profileSubmitButton = (Button) findViewById(R.id.profile_submit_button);
        // edit_profile_listener compares the button text against this same string to choose
        // between entering edit mode and saving, so both must stay in sync.
        profileSubmitButton.setText(getString(R.string.edit_profile_button_text));
        ViewUtility.setButtonDimension(profileSubmitButton, (int) (0.03f * deviceHeight), 0, 0, 0, (int) (0.08f * deviceHeight));
        profileSubmitButton.setOnClickListener(edit_profile_listener);

        profileNameLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        profileNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(profileNameLabel.getTypeface(), (int) (0.030000001f * deviceHeight)));
        profileNameLabel.setHeight((int) (0.030000001f * deviceHeight));

        tv_verify_email.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        tv_verify_email.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tv_verify_email.getTypeface(), (int) (0.030000001f * deviceHeight)));
        tv_verify_email.setHeight((int) (0.030000001f * deviceHeight));

        tv_verify_email.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderTextColor()));

        profileEmailLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        profileEmailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(profileEmailLabel.getTypeface(), (int) (0.030000001f * deviceHeight)));
        profileEmailLabel.setHeight((int) (0.030000001f * deviceHeight));
        profileContactLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        profileContactLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(profileContactLabel.getTypeface(), (int) (0.030000001f * deviceHeight)));
        profileContactLabel.setHeight((int) (0.030000001f * deviceHeight));

        profileSubmitButton.setTypeface(TypefaceUtil.getTypeFace());
        profileSubmitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(profileSubmitButton.getTypeface(), (int) (0.040000003f * deviceHeight)));

        profileNameEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
        profileContactEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
        profileEmailEditText.setBackgroundResource(R.drawable.dialog_input_disabled);

        enableVerifyView(tv_verify_email, sp);

        tv_verify_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EmailVerificationActivity.class);
                // The extras come from saved preferences, not from the profile values loaded from
                // the server.
                intent.putExtra("Email", sp.getStringValue("email"));
                intent.putExtra("AppUserId", sp.getStringValue("app_user_id"));
                intent.putExtra("AppUserStatus", sp.getStringValue("app_user_status"));
                startActivityForResult(intent, VERIFY_REQUEST);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // The fields stay empty until the response reaches onSuccess and setUserDetail.
        getUserDetail();
    }

    /**
     * Hides the link when user_verify is "1" and shows it for any other non-empty value. An empty
     * or null value leaves the visibility as the layout set it, because TextUtils.isEmpty returns
     * true for null.
     */
    private void enableVerifyView(TextView tv_verify_email, SavedPreferences sp) {
        if (!TextUtils.isEmpty(sp.getStringValue("user_verify")) && sp.getStringValue("user_verify") != null) {
            if (sp.getStringValue("user_verify").equalsIgnoreCase("1")) {
                tv_verify_email.setVisibility(View.GONE);
            } else {
                tv_verify_email.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On back button been pressed
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    //====================================================================================
    // VALIDATIONS
    //====================================================================================

    /**
     * To check if the fields are valid
     */
    private boolean valid_data() {
        // Every field is checked, not only the first failing one, so each empty field gets its own
        // error at once; only emptiness after trimming is tested, not format.
        boolean is_valid = true;

        if (TextUtils.isEmpty(profileNameEditText.getText().toString().trim())) {
            profileNameEditText.setError(getString(R.string.profile_name_error));
            is_valid = false;
        }
        if (TextUtils.isEmpty(profileEmailEditText.getText().toString().trim())) {
            profileEmailEditText.setError(getString(R.string.profile_email_error));
            is_valid = false;
        }
        if (TextUtils.isEmpty(profileContactEditText.getText().toString().trim())) {
            profileContactEditText.setError(getString(R.string.profile_contact_no_error));
            is_valid = false;
        }
        return is_valid;
    }

    //====================================================================================
    // API CALLS
    //====================================================================================

    /**
     * API call to get user detail
     */
    private void getUserDetail() {

        HashMap<String, String> queryParams = new HashMap<>();
        // Only the user id is sent; the response is handled by onSuccess as a UserProfileModel.
        queryParams.put("app_user_id", ApiParameters.getAppUserId(this));
        ApiClient.SettingManagement.getUserDetail(this, genericProgressDialog, queryParams, this);

    }

    /**
     * API call to update user details
     */
    private void updateUserDetail() {

        HashMap<String, String> queryParams = new HashMap<>();
        // All values are trimmed the same way valid_data checks them.
        queryParams.put("app_user_id", ApiParameters.getAppUserId(this));
        queryParams.put("name", profileNameEditText.getText().toString().trim());
        queryParams.put("contact_number", profileContactEditText.getText().toString().trim());
        queryParams.put("email", profileEmailEditText.getText().toString().trim());
        ApiClient.SettingManagement.updateUserDetail(this, genericProgressDialog, queryParams, this);
    }

    //====================================================================================
    // SUCCESS/ERROR CALLS
    //====================================================================================

    @Override
    public void onSuccess(Object result) {

        // Hidden for both requests, before the result type is examined.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);

        //the get API
        if (result != null && result instanceof UserProfileModel) {

            try {
                UserProfileModel userProfileModel = (UserProfileModel) result;

                // A null status or a null info object in setUserDetail throws inside this try, so
                // it ends in the generic error dialog.
                if (userProfileModel.getStatus().equalsIgnoreCase("1")) {
                    setUserDetail(userProfileModel);
                } else {
                    String errorMessage = userProfileModel.getError();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", errorMessage);
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
                }
            } catch (Exception e) {
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        }
        //the update API
        else if (result != null && result instanceof SuccessResponseModel) {

            SuccessResponseModel successModel = (SuccessResponseModel) result;

            if (successModel.getStatus().equalsIgnoreCase("1")) {
                // the saved values are the ones the next edit starts from
                name = profileNameEditText.getText().toString().trim();
                // email is not reassigned here because its field cannot be edited, so it keeps the
                // loaded value.
                contactNumber = profileContactEditText.getText().toString().trim();
                Bundle bundle = new Bundle();
                bundle.putString("message", successModel.getSuccess());
                bundle.putBoolean("cancelable", false);
                // The form stays in edit mode until the positive button calls endEditing.
                final GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                genericDialogFragment.show(getFragmentManager(), "");
                genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        endEditing();
                    }
                });
            } else {
                String errorMessage = successModel.getError();
                Bundle bundle = new Bundle();
                bundle.putString("message", errorMessage);
                bundle.putBoolean("cancelable", false);
                // On failure the form stays editable with the typed values, so the user can
                // correct them and save again.
                GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
            }
        }
        //any other error
        else {
            // Reached for a null result or any other type.
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);

    }
    //====================================================================================
    // OTHER CALLS
    //====================================================================================


    private View.OnClickListener edit_profile_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The comparison trims the label and ignores case; any other label means save mode.
            if (profileSubmitButton.getText().toString().trim().equalsIgnoreCase(getString(R.string.edit_profile_button_text))) {
                profileNameEditText.setEnabled(true);
                profileContactEditText.setEnabled(true);
                profileSubmitButton.setText(getString(R.string.profile_save_button));
                // Re-entering edit mode resets the inputs from the cached values, which discards
                // text that was not saved.
                profileNameEditText.setText(name);
                profileEmailEditText.setText(email);
                profileContactEditText.setText(contactNumber);
                profileNameEditText.setBackgroundResource(R.drawable.dialog_input_enable);
                profileContactEditText.setBackgroundResource(R.drawable.dialog_input_enable);
                profileEmailEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
                // Horizontal padding is 2% of screen width; for example, (int)(0.02 × 1080) = 21
                // px on each side.
                profileNameEditText.setPadding((int) (0.02f * deviceWidth), 0, (int) (0.02f * deviceWidth), 0);
                profileEmailEditText.setPadding((int) (0.02f * deviceWidth), 0, (int) (0.02f * deviceWidth), 0);
                profileContactEditText.setPadding((int) (0.02f * deviceWidth), 0, (int) (0.02f * deviceWidth), 0);

            } else {

                Utility.hideSoftKeypad(MyProfileActivity.this);

                // When validation fails, the form stays in edit mode and shows the field errors.
                if (valid_data()) {
                    updateUserDetail();
                }
            }

        }
    };

    //====================================================================================
    // UTILITIES
    //====================================================================================

    private void setUserDetail(UserProfileModel userProfileModel) {

        // The cached fields set here are the values edit mode later restores into the inputs.
        name = userProfileModel.getInfo().getName();
        contactNumber = userProfileModel.getInfo().getContactNumber();
        email = userProfileModel.getInfo().getEmail();

        profileNameEditText.setText(name);
        profileEmailEditText.setText(email);
        profileContactEditText.setText(contactNumber);

    }

    /**
     * Puts the form back into read-only mode. It disables the fields and restores the edit label
     * so the next click re-enters edit mode.
     */
    private void endEditing() {
        // The email field already had its disabled background, so only the name and contact
        // backgrounds are switched back.
        profileNameEditText.setEnabled(false);
        profileEmailEditText.setEnabled(false);
        profileContactEditText.setEnabled(false);

        profileSubmitButton = (Button) findViewById(R.id.profile_submit_button);
        // Restoring this label makes the next click in edit_profile_listener enter edit mode
        // again.
        profileSubmitButton.setText(getString(R.string.edit_profile_button_text));
        profileNameEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
        profileContactEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
        profileNameEditText.setPadding((int) (0.02f * deviceWidth), 0, (int) (0.02f * deviceWidth), 0);
        profileEmailEditText.setPadding((int) (0.02f * deviceWidth), 0, (int) (0.02f * deviceWidth), 0);
        profileContactEditText.setPadding((int) (0.02f * deviceWidth), 0, (int) (0.02f * deviceWidth), 0);
    }

    //    ************************onActivityResult*******************************//
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled; a cancelled return leaves the link and the preferences
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // The progress indicator is shown and then hidden within this same call.
            if (genericProgressDialog != null)
                genericProgressDialog.setProgressVisibility(View.VISIBLE);

            switch (requestCode) {
                case VERIFY_REQUEST:
                    // The return counts as a verification only when result data is present; the
                    // saved value is then re-read by enableVerifyView, which hides the link now
                    // and on later visits.
                    if (data != null) {
                        if (sp != null) {
                            sp.saveStringValue("1", "user_verify");
                            enableVerifyView(tv_verify_email, sp);
                        }
                        // The toast is shown whether or not the preferences object was available.
                        Toast.makeText(MyProfileActivity.this, getString(R.string.sucessfullyVerified), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        }
    }
}
