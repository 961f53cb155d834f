package com.seltetix.create.app.v2.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.tellafriend.TellaFriendListModel;
import com.seltetix.create.app.v2.wrapper.AppConfigurationModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend client. Each call posts its arguments as JSON to {base URL}{Group}/{method} off the
 * main thread, shows the progress dialog it is given (may be null) meanwhile, parses the answer
 * with Gson into the model the caller expects, and reports onSuccess or onError on the main thread.
 */
public class ApiClient {

    /** The backend's base URL; null means the api_base_url string resource. */
    public static String baseUrl;

    private static final Gson GSON = new Gson();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void call(Context context, final GenericProgressDialog progress, String path, Object body,
                     final Class<?> model, final ApiInterface.OnComplete callback) {
        if (progress != null) {
            progress.show();
        }
        final String url = (baseUrl != null ? baseUrl : context.getString(R.string.api_base_url)) + path;
        final String json = GSON.toJson(body);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                RestError error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    String answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                    if (status < 400) {
                        result = GSON.fromJson(answer, model);
                    } else {
                        error = new RestError(status, answer);
                    }
                } catch (Exception e) {
                    error = new RestError(0, String.valueOf(e.getMessage()));
                }
                final Object response = result;
                final RestError failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    /** The "something went wrong" dialog; OK finishes the screen. */
    public static void showErrorDialog(final Activity activity) {
        showError(activity, activity.getString(R.string.error_message), true);
    }

    /** The "something went wrong" dialog; the screen stays open. */
    public static void showErrorDialogWithoutFinish(Activity activity) {
        showError(activity, activity.getString(R.string.error_message), false);
    }

    /**
     * The error dialog of a fragment screen: with goBack (a load failed, the screen is of no use)
     * OK goes back; without it OK only closes the dialog.
     */
    public static void showErrorDialogOnFragment(Activity activity, boolean goBack) {
        showErrorDialogOnFragment(activity, goBack, activity.getString(R.string.error_message));
    }

    public static void showErrorDialogOnFragment(final Activity activity, final boolean goBack, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.error_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (goBack) {
                            activity.onBackPressed();
                        }
                    }
                })
                .show();
    }

    /** True when the device is online; otherwise says so in a toast. */
    public static boolean checkInternetConnection(Context context, Object unused, boolean flag) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        }
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        return false;
    }

    private static void showError(final Activity activity, String message, final boolean finish) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.error_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finish) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    public static class ModuleManagement {

        /** The app's configuration: home layout, style, home settings and modules. */
        public static void getAppConfiguration(Context context, GenericProgressDialog progress, String appId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_id", appId);
            call(context, progress, "ModuleManagement/getAppConfiguration", params, AppConfigurationModel.class, callback);
        }

        /** One entry of a module (ApiParameters.getChildViewMap). */
        public static void getChildViewMap(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getChildViewMap", params, ModuleViewModel.class, callback);
        }

        /** A check-in or a redeem (ApiParameters.getCheckInMap). */
        public static void checkInUser(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/checkInUser", params, CheckInUserListModel.class, callback);
        }

        /** A star on a loyalty card or its redeem (ApiParameters.getQRCodeMap). */
        public static void applySecretCode(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/applySecretCode", params, QRCodeListModel.class, callback);
        }

        /** The sharing ways of a tell-a-friend module, with what each shares. */
        public static void getTellAFriendListing(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("application_id", appId);
            params.put("relation_id", relationId);
            call(context, progress, "ModuleManagement/getTellAFriendListing", params, TellaFriendListModel.class, callback);
        }
    }
}
