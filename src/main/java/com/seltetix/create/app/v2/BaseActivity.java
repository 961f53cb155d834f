package com.seltetix.create.app.v2;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.Iterator;

/**
 * Base of every screen: the screen size, the shared configuration, and fragments parked while the
 * screen is not shown.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Pixel size of the display when the screen was created. A later rotation does not update
     * these fields.
     */
    public int deviceHeight;
    public int deviceWidth;
    protected GlobalSingleton globalSingleton;

    /**
     * True only between onPostResume and onPause.
     */
    private boolean showed;
    private AppResumeCallbackListener appResumeCallbackListener;
    private Fragment parkedFragment;
    private int parkedContainerId;

    /** Closes this screen when "FINISH_ALL_ACTIVITY" is sent (log-out from a private app). */
    private final BroadcastReceiver finishAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every screen built on this class registers in onCreate, so one broadcast closes all
            // of them that still exist, including those behind the visible one.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalSingleton = GlobalSingleton.getInstance();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        deviceHeight = metrics.heightPixels;
        deviceWidth = metrics.widthPixels;
        // Registered for the whole life of the screen, not only while it is shown, so screens in
        // the back stack also close. onDestroy undoes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishAllReceiver, new IntentFilter("FINISH_ALL_ACTIVITY"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishAllReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Set after super.onPostResume, when the fragments have been resumed and a transaction may
        // be committed.
        showed = true;
        if (appResumeCallbackListener != null && parkedFragment != null) {
            // Cleared before the callback so the fragment is delivered once. A fragment the
            // listener parks during addNewFragment is kept for the next resume.
            Fragment fragment = parkedFragment;
            parkedFragment = null;
            // Without a listener the fragment stays parked until one is set and the screen resumes
            // again.
            appResumeCallbackListener.addNewFragment(fragment, parkedContainerId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        showed = false;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    /** True while the screen is shown and its state not yet saved, so a fragment can be committed. */
    protected boolean isActivityShowed() {
        // Both checks are needed. showed ends at onPause, and the saved-state check keeps out
        // commits that would throw IllegalStateException after onSaveInstanceState.
        return showed && !getSupportFragmentManager().isStateSaved();
    }

    protected void setAppResumeCallbackListener(AppResumeCallbackListener listener) {
        this.appResumeCallbackListener = listener;
    }

    /** Parks the fragment until the screen is shown again. */
    protected void setFragment(Fragment fragment, int containerId) {
        // Only one fragment waits. A second call before the next resume replaces the first.
        this.parkedFragment = fragment;
        this.parkedContainerId = containerId;
    }

    /** The full-page ad; no ad service is part of this build, so none is shown. */
    protected void showFullPageGoogleAd() {
    }

    /** Back to the home screen, closing every screen above it. */
    protected void navigateToHome() {
        Intent intent = new Intent(this, HomeSelectorActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK. The
        // whole task is emptied before home starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /** Takes the "setting" module that the home screens add for a private app out of the module list. */
    protected void removeSettingModule() {
        // Removing through the iterator avoids ConcurrentModificationException. Every entry with
        // that identifier goes, and it goes from the shared list itself.
        Iterator<AppModuleModel> modules = globalSingleton.getAppModuleList().iterator();
        while (modules.hasNext()) {
            if ("setting".equals(modules.next().getIdentifier())) {
                modules.remove();
            }
        }
    }

    /** Shows the app's privacy policy under the given title. */
    protected void openPrivacyPolicy(String title) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(R.string.privacy_policy_text)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Stores the signed-in user and the state of the account: the e-mail, the user id and status
     * that the settings screens read, "user_verify" ("1" = e-mail verified) and the server's message
     * about the account, which the e-mail verification screen shows.
     */
    protected void setVerificationStatus(String email, String appUserId, String appUserStatus, String emailVerificationStatus,
                                         String approvedStatus, String messageTitle, String message) {
        SavedPreferences sp = SavedPreferences.getInstance();
        sp.saveStringValue(email, "email");
        sp.saveStringValue(appUserId, "app_user_id");
        sp.saveStringValue(appUserStatus, "app_user_status");
        sp.saveStringValue(emailVerificationStatus, "user_verify");
        sp.saveStringValue(messageTitle, "register_title");
        sp.saveStringValue(message, "register_message");
    }

    /** Whether the e-mail still has to be verified; status is what "user_verify" stores. */
    public enum EmailVerificationRequired {
        /**
         * Statuses are strings, so compare them with equals, never by ordinal.
         */
        PENDING("0"), NO_VERIFICATION_REQUIRED("1");

        public final String status;

        EmailVerificationRequired(String status) {
            this.status = status;
        }
    }

    /** The account's approval; status is the server's user status ("0" rejected, "1" approved, "2" pending). */
    public enum ApprovedStatus {
        /**
         * Declaration order differs from status order (PENDING comes before APPROVED), so
         * ordinal() does not give the status.
         */
        NO_APPROVAL_REQUIRED(""), REJECTED("0"), PENDING("2"), APPROVED("1");

        public final String status;

        ApprovedStatus(String status) {
            this.status = status;
        }
    }

    public interface AppResumeCallbackListener {
        void addNewFragment(Fragment fragment, int containerId);
    }
}
