/*
 * Sets up process-wide state when the app starts. It stores itself in a static for getAppInstance,
 * starts foreground tracking and Crashlytics, initialises GlobalSingleton and SavedPreferences,
 * creates the Mixpanel client, registers the display-message receiver and clears the launcher
 * badge. Its public static fields serve as app-wide shared state, such as the cart list, beacon
 * popup flags and delivery address, which other classes read and write. The database is set up
 * only when initializeDatabase is called, not in onCreate.
 */
package com.seltetix.create.app.v2;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.kontakt.database.DatabaseManager;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.Foreground;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class CreateAppApplication extends MultiDexApplication {

	// Database Configuration
	public static final String DATABASE_NAME = "CreateApp.sqlite";
	public static final int DATABASE_VERSION = 2;
	public static  MixpanelAPI mix_panel;
	/**
	 * Being static, the cart lives for the life of the process and is lost when the process ends.
	 */
	public static  ArrayList<EstoreProductModel> selected_cart_list = new ArrayList<EstoreProductModel>();
	public static boolean isExpress = false;
	public static  boolean isBeaconPopupOpened = false;
	public static boolean isAppIsInBackGround = true;
	public static String popUpBeaconId = "";

	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    public static String delivery_address = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that getAppInstance already works for anything running in the rest of
		// onCreate.
		myApplication = this;
		Foreground.init(this);
		Fabric.with(this, new Crashlytics());
		uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread,
					Throwable exception) {
				handleUncaughtException(thread, exception);
			}
		};

		// SavedPreferences has to be initialised here before its getInstance is read below for
		// app_user_id.
		initializeAllSingleton();
		initializeUIL();
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.build());

		mix_panel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
		mix_panel.getPeople().identify(mix_panel.getDistinctId());
		// When no app user id is stored, the people profile is named after the distinct id so that
		// anonymous users still show a name.
		if (TextUtils.isEmpty(SavedPreferences.getInstance().getStringValue("app_user_id"))) {
			mix_panel.getPeople().set("$name", mix_panel.getDistinctId());
		}

		// The receiver is registered on the application, so it stays registered for as long as the
		// application object lives.
		registerReceiver(BroadcastUtils.mHandleMessageReceiver, new IntentFilter(
				"com.seltetix.create.app.v2.DISPLAY_MESSAGE"));

		// A count of zero clears the badge on the launcher icon.
		ShortcutBadger.applyCount(myApplication,0);
	}

	public static MixpanelAPI getMixPanelInstance() {
		return mix_panel;
	}

	private void initializeUIL() {
	}

	private void initializeAllSingleton() {

		GlobalSingleton.init();
		SavedPreferences.init(getApplicationContext());
	}
	/**
	 * DatabaseManager must not be used before this has been called.
	 */
	public void initializeDatabase() {
		DatabaseManager.init(getApplicationContext());
	}
	public static CreateAppApplication myApplication;
	

	public static CreateAppApplication getAppInstance()  {
		return myApplication;
	}

	/**
	 * Error Handling method to handle uncaught exception
	 */
	private void handleUncaughtException(Thread thread, Throwable e) {
		Crashlytics.logException(e);
		initializeAllSingleton();
		Intent intent = new Intent(getApplicationContext(),
				HomeSelectorActivity.class);
		// NEW_TASK is needed because this starts from the application context, not from an
		// activity; CLEAR_TASK drops the old back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("is_app_crashed", true);
		startActivity(intent);
		System.exit(1);
		
	}

}
