/*
 * Android settings screen that shows a login/logout row and, for a signed-in user, profile and
 * change-password rows, chosen by whether a stored app user id is empty. The login row's current
 * label acts as its state: the login label opens LoginActivity, while the logout label clears
 * stored user data and the shared cart and then either restarts the app at login or reopens this
 * screen. Row colors come from the app config held by globalSingleton, split into odd and even
 * styles.
 */
package com.seltetix.create.app.v2.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.SavedPreferences;

public class SettingsActivity extends ModuleBaseActivity {

    ListingTitleTextView login_text_view, profile_text_view, change_password_text_view, tvVerifyYourEmail;
    final SavedPreferences sp = SavedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_settings, getString(R.string.settingsTitle));

        login_text_view = (ListingTitleTextView) findViewById(R.id.login_text_view);
        profile_text_view = (ListingTitleTextView) findViewById(R.id.profile_text_view);
        change_password_text_view = (ListingTitleTextView) findViewById(R.id.change_password_text_view);
        tvVerifyYourEmail = (ListingTitleTextView) findViewById(R.id.tvVerifyYourEmail);

        // The verify-email row is hidden unconditionally on this screen.
        tvVerifyYourEmail.setVisibility(View.GONE);

        // Login and profile get the odd-row style and change password the even-row style.
        setOddColor(login_text_view);
        setEvenColor(change_password_text_view);
        setOddColor(profile_text_view);

        // A null or empty user id counts as logged out, so only the login row stays visible.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(SettingsActivity.this))) {
            //user not login
            login_text_view.setText(getString(R.string.loginTitle));
            profile_text_view.setVisibility(View.GONE);
            change_password_text_view.setVisibility(View.GONE);
        } else {
            login_text_view.setText(getString(R.string.logout));
            profile_text_view.setVisibility(View.VISIBLE);
            change_password_text_view.setVisibility(View.VISIBLE);
        }

        profile_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),
                        MyProfileActivity.class);
                SettingsActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        login_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click action is picked by comparing the shown label, trimmed and
                // case-insensitively, with the localized string resources; a label matching
                // neither does nothing.
                if (login_text_view.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.loginTitle))) {
                    Intent intent = new Intent(
                            getApplicationContext(),
                            LoginActivity.class);
                    intent.putExtra("IS_FROM_HOME_TAG", false);
                    // Both extras are passed to LoginActivity; IS_FROM_HOME_TAG is false here and
                    // true on the private-home logout path.
                    intent.putExtra("from_estore", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // This screen is finished so that returning from login does not land on the
                    // stale settings view.
                    finish();
                } else if (login_text_view.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.logout))) {

                    SavedPreferences sp = SavedPreferences.getInstance();
                    // Empty strings are saved for app_user_id and email, and the shared cart is
                    // emptied before any navigation starts.
                    sp.saveStringValue("", "app_user_id");
                    sp.saveStringValue("", "email");
                    CreateAppApplication.selected_cart_list.clear();

                    // With a private home, every open activity is told to finish via broadcast,
                    // the settings module is removed, and login starts as the new entry point.
                    if (globalSingleton.isHomePrivate()) {

                        BroadcastUtils.send(SettingsActivity.this, "FINISH_ALL_ACTIVITY", null);

                        removeSettingModule();

                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("IS_FROM_HOME_TAG", true);
                        startActivity(intent);

                    } else {
                        // Otherwise a new SettingsActivity is started, so onCreate runs again and
                        // re-reads the user id to pick the rows and label.
                        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                        startActivity(intent);
                    }
                    // Runs on both logout paths, so the screen that showed the logout label is
                    // always closed.
                    finish();
                }
            }
        });

        change_password_text_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                SettingsActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
    }

    public void setEvenColor(ListingTitleTextView item_title) {

        // Color.parseColor throws IllegalArgumentException for an unparseable string; trim only
        // strips surrounding whitespace, and a null config value would fail at trim.
        item_title.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
        item_title.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
    }

    public void setOddColor(ListingTitleTextView item_title) {

        item_title.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        item_title.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
    }

    @Override
    public void onBackPressed() {
        // Finishing with the left-slide pair plays the reverse of the right-slide animation used
        // when opening screens from here.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
