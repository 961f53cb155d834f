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
import com.seltetix.create.app.v2.aboutus.model.AboutUsListModel;
import com.seltetix.create.app.v2.appointment.model.OutletListModel;
import com.seltetix.create.app.v2.car.model.CarCategoryListModel;
import com.seltetix.create.app.v2.car.model.CarDetailModel;
import com.seltetix.create.app.v2.car.model.CarListModel;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;
import com.seltetix.create.app.v2.dpex.model.SubscribeStatusModel;
import com.seltetix.create.app.v2.dpex.model.TrackingResponseModel;
import com.seltetix.create.app.v2.event.model.EventListModel;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.gallery.model.GalleryListModel;
import com.seltetix.create.app.v2.get_a_quote.models.DestinationResponse;
import com.seltetix.create.app.v2.get_a_quote.models.GetAQuoteModel;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.news.model.NewsDetail;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.realestate.model.PropertyDetailModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel;
import com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodAvaialableModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCouponModel;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryListModel;
import com.seltetix.create.app.v2.estore.model.EstoreImageListModel;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.estore.model.EstorePaymentDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.settings.model.LoginRegisterModel;
import com.seltetix.create.app.v2.settings.model.RegisterModel;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.settings.model.UserProfileModel;
import com.seltetix.create.app.v2.social_web_link.SocialLinkListModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.tellafriend.TellaFriendListModel;
import com.seltetix.create.app.v2.wrapper.AppConfigurationModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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

    /**
     * One Gson instance serves every call. Gson is thread-safe, so the worker threads share it.
     */
    private static final Gson GSON = new Gson();
    /**
     * A cached pool starts a thread per concurrent call and reuses idle ones. There is no cap on
     * calls running at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Every result comes back through this handler, so callbacks and dialog changes run on the
     * main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The path is appended as is, so the base URL has to end with "/": the base followed by
     * "ModuleManagement/getEventList" forms one endpoint.
     */
    static void call(Context context, final GenericProgressDialog progress, String path, Object body,
                     final Class<?> model, final ApiInterface.OnComplete callback) {
        // baseUrl is read on every call, so setting it affects only calls made afterwards.
        post(progress, (baseUrl != null ? baseUrl : context.getString(R.string.api_base_url)) + path, body, model, callback);
    }

    /** Posts the body to the URL; the answer is parsed and reported as for call. */
    static void post(final GenericProgressDialog progress, final String url, Object body,
                     final Class<?> model, final ApiInterface.OnComplete callback) {
        // The dialog is shown on the caller's thread, so a call that passes a dialog must come
        // from the main thread.
        if (progress != null) {
            progress.show();
        }
        // The body is serialized here, before the worker runs, so changes the caller makes to it
        // afterwards do not reach the request.
        final String json = GSON.toJson(body);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                RestError error = null;
                try {
                    // Each call opens its own connection; nothing is shared between requests.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Every call is a POST, reads included.
                    connection.setRequestMethod("POST");
                    // Needed for getOutputStream to accept a body.
                    connection.setDoOutput(true);
                    // 15 s to connect and 30 s to read. Running out of either ends in a RestError
                    // with status 0.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    // The declared charset matches the UTF-8 bytes written below.
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    // A status below 400 counts as success. A 4xx or 5xx answer carries its body
                    // in the error stream.
                    int status = connection.getResponseCode();
                    // getErrorStream can return null when there is no body, and read then gives
                    // "".
                    String answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                    if (status < 400) {
                        // An empty answer parses to null, so onSuccess receives null. Malformed
                        // JSON throws and is reported with status 0.
                        result = GSON.fromJson(answer, model);
                    } else {
                        error = new RestError(status, answer);
                    }
                } catch (Exception e) {
                    // Status 0 means no usable HTTP answer: no connection, a timeout, or a body
                    // Gson could not parse. String.valueOf turns a null message into "null".
                    error = new RestError(0, String.valueOf(e.getMessage()));
                }
                final Object response = result;
                final RestError failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the callback in both outcomes, so the callback can show
                        // its own dialog without the progress dialog still on screen.
                        if (progress != null) {
                            progress.dismiss();
                        }
                        // Exactly one of onError and onSuccess runs per call.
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
        // A missing stream reads as empty instead of failing.
        if (in == null) {
            return "";
        }
        // Closes the stream even when reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole body is collected in memory, in 8 KB chunks, before parsing.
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
        // The screen finishes only after the dialog has been dismissed.
        showError(activity, activity.getString(R.string.error_message), () -> activity.finish());
    }

    /** The "something went wrong" dialog; the screen stays open. */
    public static void showErrorDialogWithoutFinish(Activity activity) {
        showError(activity, activity.getString(R.string.error_message), null);
    }

    /**
     * The error dialog of a fragment screen: with goBack (a load failed, the screen is of no use)
     * OK goes back; without it OK only closes the dialog.
     */
    public static void showErrorDialogOnFragment(Activity activity, boolean goBack) {
        showErrorDialogOnFragment(activity, goBack, activity.getString(R.string.error_message));
    }

    public static void showErrorDialogOnFragment(final Activity activity, final boolean goBack, String message) {
        // With goBack, OK runs onBackPressed, which leaves the fragment or the screen as the back
        // stack dictates.
        showError(activity, message, goBack ? () -> activity.onBackPressed() : null);
    }

    /** True when the device is online; otherwise says so in a toast. */
    public static boolean checkInternetConnection(Context context, Object unused, boolean flag) {
        // getActiveNetworkInfo is null when there is no network at all, hence the null check
        // before isConnected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        }
        // The toast is the only report of the failure; the caller decides what to skip.
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        return false;
    }

    /** The error dialog; OK closes it, then runs onOk (may be null). */
    private static void showError(final Activity activity, String message, final Runnable onOk) {
        // A result that arrives after the screen has started closing shows nothing, since a dialog
        // needs a live window.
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
                        if (onOk != null) {
                            onOk.run();
                        }
                    }
                })
                .show();
    }

    /**
     * Calls under the "ModuleManagement/" path.
     */
    public static class ModuleManagement {

        /** The app's configuration: home layout, style, home settings and modules. */
        public static void getAppConfiguration(Context context, GenericProgressDialog progress, String appId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            // This call and getSocialUrl name the app "app_id"; the module listings send
            // "application_id".
            params.put("app_id", appId);
            call(context, progress, "ModuleManagement/getAppConfiguration", params, AppConfigurationModel.class, callback);
        }

        /** Subscribes a name and e-mail address to the app's newsletter. */
        public static void insertNewsLetter(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/insertNewsLetter", params, FormResponseModel.class, callback);
        }

        /** The links of a social-link module. */
        public static void getSocialUrl(Context context, GenericProgressDialog progress, String appId, String relationId, String currentlyClicked, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_id", appId);
            params.put("relation_id", relationId);
            params.put("currently_clicked", currentlyClicked);
            call(context, progress, "ModuleManagement/getSocialUrl", params, SocialLinkListModel.class, callback);
        }

        /** The outlets where a table or an appointment can be booked. */
        public static void getOutletListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getOutletListing", params, OutletListModel.class, callback);
        }

        public static void submitReservationForm(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/submitReservationForm", params, FormResponseModel.class, callback);
        }

        public static void submitAppointmentForm(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/submitAppointmentForm", params, FormResponseModel.class, callback);
        }

        /** A contact-us module's contacts (of one category unless categoryId is empty) and its categories. */
        public static void getContactListing(Context context, GenericProgressDialog progress, String appId, String relationId, String categoryId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("application_id", appId);
            params.put("relation_id", relationId);
            // An empty categoryId asks for the contacts of every category. A null one is left out
            // of the JSON, since Gson skips null map values by default.
            params.put("category_id", categoryId);
            call(context, progress, "ModuleManagement/getContactListing", params, ContactListModel.class, callback);
        }

        /** The about-us entries of the module with this relation id. */
        public static void getAboutUsListing(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getAboutUsListing", moduleParams(appId, relationId), AboutUsListModel.class, callback);
        }

        /** The events of the module with this relation id. */
        public static void getEventList(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getEventList", moduleParams(appId, relationId), EventListModel.class, callback);
        }

        /** The images of the gallery module with this relation id. */
        public static void getGalleryImages(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getGalleryImages", moduleParams(appId, relationId), GalleryListModel.class, callback);
        }

        /** One entry of a module, named by its child view id (ApiParameters.getChildViewMap). */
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
            call(context, progress, "ModuleManagement/getTellAFriendListing", moduleParams(appId, relationId), TellaFriendListModel.class, callback);
        }

        /** The request of a module's listing: the app and the module's relation id. */
        private static HashMap<String, String> moduleParams(String appId, String relationId) {
            HashMap<String, String> params = new HashMap<>();
            params.put("application_id", appId);
            params.put("relation_id", relationId);
            return params;
        }

        /** The car categories of a car module. */
        public static void getCarCategoryListing(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getCarCategoryListing", moduleParams(appId, relationId), CarCategoryListModel.class, callback);
        }

        /** The cars of one category (ApiParameters.getCarListingMap). */
        public static void getCarListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getCarListing", params, CarListModel.class, callback);
        }

        /** One car's full detail. */
        public static void getCarDetail(Context context, GenericProgressDialog progress, String carId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("car_id", carId);
            call(context, progress, "ModuleManagement/getCarDetail", params, CarDetailModel.class, callback);
        }

        /** The property categories of a real estate module. */
        public static void getPropertyCategoryListing(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getPropertyCategoryListing", moduleParams(appId, relationId), CarCategoryListModel.class, callback);
        }

        /** The properties of one category (ApiParameters.getPropertyListingMap). */
        public static void getPropertyListing(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getPropertyListing", params, RealEstatePropertyListModel.class, callback);
        }

        /** One property's images, description, contact number and position. */
        public static void getPropertyDescription(Context context, GenericProgressDialog progress, String propertyId, String appId, String relationId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("property_id", propertyId);
            params.put("application_id", appId);
            params.put("relation_id", relationId);
            call(context, progress, "ModuleManagement/getPropertyDescription", params, PropertyDetailModel.class, callback);
        }

        /** The live-streaming module's channel and the video service's key. */
        public static void getLiveStreamingData(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getLiveStreamingData", moduleParams(appId, relationId), YouTubeLiveDataModel.class, callback);
        }

        /** The e-store's settings, currency, and categories with their products. */
        public static void getEstoreCategoryList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getEstoreCategoryList", params, EstoreCategoryListModel.class, callback);
        }

        /** The images of an e-store product. */
        public static void getEstoreProductImageList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getEstoreProductImageList", params, EstoreImageListModel.class, callback);
        }

        /** Puts a line into the user's server cart, or sets the quantity of the line it already has. */
        public static void addToCart(Context context, GenericProgressDialog progress, AddCartRequest request, ApiInterface.OnComplete callback) {
            // The whole request object is serialized with Gson, so its field names become the JSON
            // keys.
            call(context, progress, "ModuleManagement/addToCart", request, SuccessResponseModel.class, callback);
        }

        /** The user's server cart. */
        public static void getCartItemsList(Context context, GenericProgressDialog progress, String appId, String appUserId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("application_id", appId);
            params.put("app_user_id", appUserId);
            call(context, progress, "ModuleManagement/getCartItemsList", params, GetCartResponse.class, callback);
        }

        /** Takes a line (by cart id) out of the user's server cart. */
        public static void removeCartItem(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/removeCartItem", params, SuccessResponseModel.class, callback);
        }

        /** The store's shipping countries and weight tables. */
        public static void getEstoreWeightShipping(Context context, GenericProgressDialog progress, String appId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("application_id", appId);
            call(context, progress, "ModuleManagement/getEstoreWeightShipping", params, WeightShippingModel.class, callback);
        }

        /** The addresses of the user's last e-store order. */
        public static void getEstoreAutoFillAddress(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getEstoreAutoFillAddress", params, EstoreAutoFillAddModel.class, callback);
        }

        /** The store's payment accounts. */
        public static void getMerchantBusinessAccount(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getMerchantBusinessAccount", params, EstorePaymentDetailModel.class, callback);
        }

        /** Checks the cart's lines against the store (availability, prices) and sends its settings. */
        public static void getEstoreVerifyItems(Context context, GenericProgressDialog progress, AddCartRequest.SendDataToCart request, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getEstoreVerifyItems", request, EstoreVerifyItemsModel.class, callback);
        }

        /** Places an e-store order. */
        public static void getEstoreProductOrderInfo(Context context, GenericProgressDialog progress, OrderInfoRequestModel request, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getEstoreProductOrderInfo", request, EstoreOrderDetailModel.class, callback);
        }

        /** The user's (or, for a guest, this device's) e-store orders. */
        public static void getEstoreOrderHistory(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "ModuleManagement/getEstoreOrderHistory", params, EstoreOrderHistoryModel.class, callback);
        }
    }

    /**
     * Account calls under the "SettingManagement/" path.
     */
    public static class SettingManagement {

        /** Creates an account (name, contact number, e-mail, password, device). */
        public static void register(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "SettingManagement/register", params, RegisterModel.class, callback);
        }

        /** Signs in with e-mail and password; the answer holds the user's id and status. */
        public static void login(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "SettingManagement/login", params, LoginRegisterModel.class, callback);
        }

        /** Asks for a password reset mail to the e-mail. */
        public static void forgotPassword(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "SettingManagement/forgotPassword", params, SuccessResponseModel.class, callback);
        }

        /** The user's name, contact number and e-mail. */
        public static void getUserDetail(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "SettingManagement/getUserDetail", params, UserProfileModel.class, callback);
        }

        /** Saves the user's name and contact number. */
        public static void updateUserDetail(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "SettingManagement/updateUserDetail", params, SuccessResponseModel.class, callback);
        }

        /** Replaces the user's password, given the current one. */
        public static void changePassword(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "SettingManagement/changePassword", params, SuccessResponseModel.class, callback);
        }

        /** Marks the user's e-mail verified, given the code mailed at registration. */
        public static void verifyEmail(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "SettingManagement/verifyEmail", params, SuccessResponseModel.class, callback);
        }
    }

    /**
     * Food ordering calls. A restaurant is named by its relation id, the device by its device id.
     */
    public static class RestaurantManagement {

        /** The food categories of a restaurant. */
        public static void getFoodCategory(Context context, GenericProgressDialog progress, String relationId, String deviceId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("relation_id", relationId);
            params.put("device_id", deviceId);
            call(context, progress, "RestaurantManagement/getFoodCategory", params, FoodCategoryModel.class, callback);
        }

        /** The dishes of one food category. */
        public static void getProductList(Context context, GenericProgressDialog progress, String categoryId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("category_id", categoryId);
            call(context, progress, "RestaurantManagement/getProductList", params, ProductListModel.class, callback);
        }

        /** Checks a coupon code against the order (ApiParameters.getCouponMap). */
        public static void getCouponCode(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "RestaurantManagement/getCouponCode", params, FoodCouponModel.class, callback);
        }

        /** Whether the store is open at the time ("H:m"), or now when the time is null. */
        public static void getStoreSchedule(Context context, GenericProgressDialog progress, String relationId, String time, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("relation_id", relationId);
            // A null time is left out of the JSON, since Gson skips null map values by default, so
            // the backend answers for now.
            params.put("time", time);
            call(context, progress, "RestaurantManagement/getStoreSchedule", params, FoodStoreAvailableModel.class, callback);
        }

        /** The restaurant's order settings: delivery, pickup, amounts, taxes and payment methods. */
        public static void getSettings(Context context, GenericProgressDialog progress, String relationId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("relation_id", relationId);
            call(context, progress, "RestaurantManagement/getSettings", params, FoodOrderSettingModel.class, callback);
        }

        /** Which dishes of the cart, and which of their sizes, can still be ordered. */
        public static void checkAvailability(Context context, GenericProgressDialog progress, ArrayList<FoodLocalCartModel> cart, ApiInterface.OnComplete callback) {
            // Object values let the cart go out as a JSON array of its lines, with each line's
            // fields as keys.
            HashMap<String, Object> params = new HashMap<>();
            params.put("items", cart);
            call(context, progress, "RestaurantManagement/checkAvailability", params, FoodAvaialableModel.class, callback);
        }

        /** The signed-in user's details from the last food order (ApiParameters.getFoodAutoFillAddressMap). */
        public static void getFoodAutoFillAddress(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progress, "RestaurantManagement/getFoodAutoFillAddress", params, FoodAutoFillAddModel.class, callback);
        }

        /** The cities, delivery locations and pickup stores of a restaurant. */
        public static void getLocations(Context context, GenericProgressDialog progress, String relationId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("relation_id", relationId);
            call(context, progress, "RestaurantManagement/getLocations", params, LocationModel.class, callback);
        }

        /** Places the order. */
        public static void submitOrder(Context context, GenericProgressDialog progress, FoodOrderSubmitModel order, ApiInterface.OnComplete callback) {
            call(context, progress, "RestaurantManagement/submitOrder", order, FoodOrderSubmittedModel.class, callback);
        }

        /** The orders placed from the device at a restaurant. */
        public static void getOrderHistory(Context context, GenericProgressDialog progress, String relationId, String deviceId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("relation_id", relationId);
            params.put("device_id", deviceId);
            call(context, progress, "RestaurantManagement/getOrderHistory", params, FoodOrderHistoryModel.class, callback);
        }
    }

    /**
     * Shipment tracking calls under the "DpexApiManagement/" path.
     */
    public static class DpexApiManagement {

        /** The shipments of the comma-joined tracking numbers, as this device sees them. */
        public static void getDpexTrackingResponse(Context context, GenericProgressDialog progress, String referenceNumber, String appId, String deviceId, String deviceToken, String deviceType, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            // referenceNumber may hold several tracking numbers joined by commas.
            params.put("reference_number", referenceNumber);
            params.put("application_id", appId);
            params.put("device_id", deviceId);
            params.put("device_token", deviceToken);
            params.put("device_type", deviceType);
            call(context, progress, "DpexApiManagement/getDpexTrackingResponse", params, TrackingResponseModel.class, callback);
        }

        /** Subscribes this device to the notifications of one shipment from its current event on. */
        public static void subscribeDpexNotification(Context context, GenericProgressDialog progress, String deviceId, String trackingId, String currentEventId, String deviceToken, String deviceType, String appId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("device_id", deviceId);
            params.put("tracking_id", trackingId);
            params.put("event_id", currentEventId);
            params.put("device_token", deviceToken);
            params.put("device_type", deviceType);
            params.put("application_id", appId);
            call(context, progress, "DpexApiManagement/subscribeDpexNotification", params, SubscribeStatusModel.class, callback);
        }
    }

    public static class GetAQuoteApiManagement {

        /** The quote module's services, origins and destinations. */
        public static void getDestination(Context context, GenericProgressDialog progress, String appId, String relationId, ApiInterface.OnComplete callback) {
            call(context, progress, "GetAQuoteApiManagement/getDestination", ModuleManagement.moduleParams(appId, relationId), DestinationResponse.class, callback);
        }

        /** The rate of the service for a parcel of this weight (kg) and size (cm) between the places. */
        public static void getAQuote(Context context, GenericProgressDialog progress, int serviceId, String origin, String destination, float weight, float length, float width, float height, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            // Numbers go as strings. String.valueOf(2.5f) is "2.5", and a whole weight of 10f is
            // sent as "10.0".
            params.put("service_id", String.valueOf(serviceId));
            params.put("origin", origin);
            params.put("destination", destination);
            params.put("weight", String.valueOf(weight));
            params.put("length", String.valueOf(length));
            params.put("width", String.valueOf(width));
            params.put("height", String.valueOf(height));
            call(context, progress, "GetAQuoteApiManagement/getAQuote", params, GetAQuoteModel.class, callback);
        }
    }

    public static class NewsLayout {

        /** One page of the news of a tab: "Latest" or a category id. */
        public static void getNewsList(Context context, GenericProgressDialog progress, int page, String tab, int appId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            // appId is an int in this group but still goes out as text, like the String ids
            // elsewhere.
            params.put("application_id", String.valueOf(appId));
            params.put("page", String.valueOf(page));
            params.put("tab", tab);
            call(context, progress, "NewsLayout/getNewsList", params, NewsCategoryList.class, callback);
        }

        /** One article with its related articles. */
        public static void getNewsDetail(Context context, GenericProgressDialog progress, String newsId, String categoryId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("news_id", newsId);
            params.put("category_id", categoryId);
            call(context, progress, "NewsLayout/getNewsDetail", params, NewsDetail.class, callback);
        }

        /** The articles whose title holds the word. */
        public static void searchNews(Context context, GenericProgressDialog progress, String keyword, int appId, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("application_id", String.valueOf(appId));
            params.put("keyword", keyword);
            call(context, progress, "NewsLayout/searchNews", params, NewsCategoryList.class, callback);
        }
    }

    /** The video service: a channel's live or completed videos. */
    public static class YoutubeLiveManagement {

        /** The video service's base URL; null means the youtube_api_base_url string resource. */
        public static String baseUrl;

        /** The videos of ApiParameters.getYouTubeStreamMap's channel, state and page. */
        public static void getChannelVideoList(Context context, GenericProgressDialog progress, HashMap<String, String> params, ApiInterface.OnComplete callback) {
            // baseUrl here is this class's own field, which hides ApiClient.baseUrl. "search" is
            // appended, so this base also has to end with "/".
            post(progress, (baseUrl != null ? baseUrl : context.getString(R.string.youtube_api_base_url)) + "search", params, ChannelVideoListModel.class, callback);
        }
    }
}
