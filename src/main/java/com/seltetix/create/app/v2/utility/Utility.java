package com.seltetix.create.app.v2.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.staging.R;
import com.startapp.android.publish.ads.banner.Banner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Shared helpers of the screens: permissions, keyboard, device id, images and ad banners. No ad
 * service is part of this build, so the banner views stay hidden.
 */
public class Utility {

    /**
     * True when the permissions of the request code are granted; otherwise asks for them with that
     * code (the answer arrives in onRequestPermissionsResult) and returns false.
     */
    public static boolean checkPermissionsInActivity(int requestCode, Activity activity) {
        String[] permissions;
        // 101 is storage, 102 camera and storage, 103 phone state, and 105 location. Any other
        // code, 104 included, counts as granted without asking.
        switch (requestCode) {
            case 101:
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case 102:
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case 103:
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            case 105:
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                break;
            default:
                return true;
        }
        // Only the missing permissions are requested, so the system dialog never asks again for
        // one already granted.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous. The false return means "not yet", and the caller acts again
        // once the result arrives.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /** A decimal as the backend writes it ("4.50"). */
    public static double parseDecimal(String value) throws ParseException {
        if (value == null) {
            throw new ParseException("no value", 0);
        }
        // Locale.US reads "." as the decimal point even on devices that use ",". Parsing stops at
        // the first character that doesn't fit, so "1,234.5x" gives 1234.5. Empty or non-numeric
        // text throws ParseException.
        return NumberFormat.getInstance(Locale.US).parse(value.trim()).doubleValue();
    }

    /** An amount with two decimals and a "." ("4.5" gives "4.50"). */
    public static String round(String value) {
        // HALF_UP rounds ties away from zero: "2.345" gives "2.35" and "-2.345" gives "-2.35".
        // toPlainString avoids exponent form, so "1E3" gives "1000.00". Null or non-numeric text
        // throws.
        return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A backend date-time ("yyyy-MM-dd HH:mm:ss") as it is shown ("dd MMM yyyy, hh:mm a"). */
    public static String getDateTimeFormat(String dateTime) throws ParseException {
        // The 24-hour input becomes 12-hour output: 15:05:00 shows as 03:05 PM. US month names are
        // used on every device. The default lenient parsing rolls an out-of-range field over
        // instead of failing.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime));
    }

    /** A backend time of day or duration ("HH:mm:ss") as a Date whose hours and minutes are it. */
    public static Date getDateInstance(String time) throws ParseException {
        // The date part is the epoch day in the device's time zone. getTime() equals the duration
        // only in UTC: "01:30:00" in UTC+2 gives -1800000.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).parse(time);
    }

    /**
     * Makes the lines the cart of CreateAppApplication.selected_cart_list, one line per product and
     * variant (the first one kept), and returns that list.
     */
    public static ArrayList<EstoreProductModel> getFilteredList(ArrayList<EstoreProductModel> lines) {
        ArrayList<EstoreProductModel> filtered = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        for (EstoreProductModel line : lines) {
            // The key is "productId/variantId", for example "12/3". A line whose key was already
            // seen is dropped, whatever its quantity.
            String key = line.getProductId() + "/" + line.getSelectedVariantID();
            if (!keys.contains(key)) {
                keys.add(key);
                filtered.add(line);
            }
        }
        // The filtered copy is built first, so this clear is safe even when lines is the cart list
        // itself.
        CreateAppApplication.selected_cart_list.clear();
        CreateAppApplication.selected_cart_list.addAll(filtered);
        // The shared cart list is returned, not a copy, so changing it changes the cart.
        return CreateAppApplication.selected_cart_list;
    }

    public static void hideSoftKeypad(Activity activity) {
        // With no focused view there is no window token, and the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True on a tablet: the screen is at least 600 dp wide in both orientations. */
    public static boolean isTablet() {
        // smallestScreenWidthDp does not change on rotation, so the answer is the same in both
        // orientations.
        return CreateAppApplication.getAppInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The message with an OK button. */
    public static void showNoDetailDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** The platform's id of this device, or an id made once and kept when it has none. */
    public static String getDeviceId(Context context) {
        // ANDROID_ID can be empty or missing on some devices. The fallback UUID lasts until the
        // app's data is cleared. This path needs SavedPreferences.init to have run.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SavedPreferences sp = SavedPreferences.getInstance();
        id = sp.getStringValue("device_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.saveStringValue(id, "device_id");
        }
        return id;
    }

    /** This device's first network address other than loopback (IPv4 or IPv6); "" when it has none. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Comparing the instanceof result with the flag selects the address family.
                    // The first match wins, in the order the platform lists its interfaces.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String text = address.getHostAddress();
                        // IPv6 link-local addresses carry a scope suffix, so "fe80::1%wlan0" gives
                        // "fe80::1".
                        int zone = text.indexOf('%');
                        return zone < 0 ? text : text.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** True when the app of this package is installed on the device. */
    public static boolean appInstalledOrNot(String packageName) {
        try {
            // On newer Android versions, a package this app is not declared to see counts as not
            // installed.
            CreateAppApplication.getAppInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The push registration id; no push service is part of this build, so it is empty. */
    public static String GCMIntentRegister() {
        return "";
    }

    /** Shimmers the layout while Glide loads the image, and stops when the load ends. */
    public static void setImageUsingGlide(Context context, String url, final ShimmerFrameLayout shimmerFrameLayout, RequestOptions requestOptions, ImageView imageView) {
        // The shimmer starts before the request, so the placeholder shimmers while the image
        // loads. Both callbacks return false, so Glide still puts the result or error into the
        // view.
        shimmerFrameLayout.startShimmer();
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .placeholder(R.drawable.default_image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        shimmerFrameLayout.stopShimmer();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        shimmerFrameLayout.stopShimmer();
                        return false;
                    }
                })
                .into(imageView);
    }

    /** Colours the "nothing to show" text; a malformed colour leaves it black. */
    public static void setEmptyTextViewColor(TextView textView, String colorCode) {
        textView.setTypeface(TypefaceUtil.getTypeFace());
        try {
            // Color.parseColor takes "#RRGGBB" or "#AARRGGBB". A null, a three-digit "#rgb" or any
            // other text gives black.
            textView.setTextColor(Color.parseColor(colorCode));
        } catch (Exception e) {
            textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Makes a list inside a scroll view as high as all its rows, so that the scroll view scrolls
     * it instead of the list scrolling on its own.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // AT_MOST caps each row at the list's width. Before the first layout that width is 0, so
        // the screen width is used instead.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null inflates a fresh view for every row, so the cost grows with the item
            // count.
            View row = adapter.getView(i, null, listView);
            row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n − 1 dividers. Three 100 px rows with 2 px dividers give 304. The list's
        // padding is not added, and an empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /** A news article's "updated" time as the backend writes it (yyyy-MM-dd HH:mm:ss), for display. */
    public static String getNewsUpdateDate(String updatedDate) throws ParseException {
        // Null throws the same exception as bad text, so one catch covers both.
        if (updatedDate == null) {
            throw new ParseException("no date", 0);
        }
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(updatedDate);
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(date);
    }

    /**
     * Every banner helper only hides its view. GONE, unlike INVISIBLE, also lets the layout close
     * the gap.
     */
    public static void showAdmobBannerAdInHomeActivity(GlobalSingleton globalSingleton, View adView, Activity activity) {
        adView.setVisibility(View.GONE);
    }

    public static void showInMobiBannerAdInHomeActivity(GlobalSingleton globalSingleton, RelativeLayout container, Activity activity) {
        container.setVisibility(View.GONE);
    }

    public static void showHideStartAdBannerForHomeActivity(GlobalSingleton globalSingleton, Banner banner) {
        banner.setVisibility(View.GONE);
    }

    public static void showAdmobBannerAdInActivity(GlobalSingleton globalSingleton, View adView, Activity activity) {
        adView.setVisibility(View.GONE);
    }

    public static void showInMobiBannerAdInActivity(GlobalSingleton globalSingleton, RelativeLayout container, Activity activity) {
        container.setVisibility(View.GONE);
    }

    public static void showHideStartAdBannerInActivity(GlobalSingleton globalSingleton, Banner banner) {
        banner.setVisibility(View.GONE);
    }
}
