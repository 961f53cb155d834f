/*
 * At launch, stores the display size in static fields, then asks the backend for the configuration
 * of the app whose id is the app_id string resource, while showing a progress dialog. A
 * configuration result goes to openHome, which publishes it to GlobalSingleton and preferences and
 * then replaces this screen with the chosen home or with login. Any other result, or an error,
 * shows the error dialog instead.
 */
package com.seltetix.create.app.v2.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.wrapper.AppConfigurationModel;

/**
 * The launcher: records the screen size, loads the app configuration from the backend and opens
 * the home screen of the configured layout (a private app asks a signed-out user to log in first).
 */
public class HomeSelectorActivity extends AppCompatActivity {

    /**
     * Static, so these are filled in each time this screen is created and can be read without an
     * instance of it; they hold 0 until then.
     */
    public static int deviceHeight;
    public static int deviceWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        deviceHeight = metrics.heightPixels;
        deviceWidth = metrics.widthPixels;

        GenericProgressDialog progress = new GenericProgressDialog(this);
        // Neither a touch outside nor the back key closes the dialog, so the user waits for the
        // configuration request to end.
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.loading));
        progress.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getAppConfiguration(this, progress, getString(R.string.app_id), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                // The callback hands back a plain Object, so a reply of any other type is treated
                // like a failure.
                if (response instanceof AppConfigurationModel) {
                    openHome((AppConfigurationModel) response);
                } else {
                    ApiClient.showErrorDialog(HomeSelectorActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(HomeSelectorActivity.this);
            }
        });
    }

    private void openHome(AppConfigurationModel configuration) {
        GlobalSingleton.getInstance().setAppConfiguration(configuration);
        SavedPreferences sp = SavedPreferences.getInstance();
        // Saved before the next screen starts, because later screens read "app_id" back from
        // preferences, as the news screens do for every list request.
        sp.saveIntValue(configuration.getAppId(), "app_id");
        sp.saveIntValue(configuration.getLayoutId(), "layout_id");
        // 5 = the news home; 8 = layout 8; any other = layout 7
        Class<?> home = configuration.getLayoutId() == 8 ? HomeType8Activity.class
                : configuration.getLayoutId() == 5 ? HomeNewsActivity.class : HomeActivityType7Activity.class;
        Intent intent = new Intent(this, home);
        if (configuration.isPrivate() && TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            intent = new Intent(this, LoginActivity.class).putExtra("IS_FROM_HOME_TAG", true);
        }
        startActivity(intent);
        // Finishing removes the launcher, so going back from the opened screen does not return
        // here.
        finish();
    }
}
