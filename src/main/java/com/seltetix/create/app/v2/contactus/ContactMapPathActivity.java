package com.seltetix.create.app.v2.contactus;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.WebViewClient;

/**
 * The way to a place: the map page's directions from the user's current location to the place's
 * coordinates (String extras), or to its address when they are missing, in a web view. Title and
 * address are optional.
 */
public class ContactMapPathActivity extends ModuleBaseActivity {

    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String TITLE_KEY = "title";
    public static final String ADDRESS_KEY = "address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.sss_webview_layout, getIntent().getStringExtra(TITLE_KEY));
        String latitude = getIntent().getStringExtra(LATITUDE_KEY);
        String longitude = getIntent().getStringExtra(LONGITUDE_KEY);
        // Both coordinates are needed. If either is empty, the address is used. Example: latitude
        // "12.5" and longitude "45.25" give "12.5,45.25".
        String destination = TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)
                ? getIntent().getStringExtra(ADDRESS_KEY) : latitude + "," + longitude;
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(this, genericProgressDialog));
        // Uri.encode escapes the destination's commas and spaces. "12.5,45.25" goes into the query
        // as "12.5%2C45.25".
        webView.loadUrl("https://www.google.com/maps/dir/?api=1&destination=" + Uri.encode(destination));
    }
}
