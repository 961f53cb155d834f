/*
 * Shows the page named in the "url" extra in a web view with JavaScript on, with the "title" extra
 * in the action bar; the view's client is handed the screen's progress dialog.
 */
package com.seltetix.create.app.v2.contactus;

import android.os.Bundle;
import android.webkit.WebView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.WebViewClient;

/**
 * A contact's website in a web view, titled with the contact's name.
 */
public class ContactWebsiteActivity extends ModuleBaseActivity {

    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.sss_webview_layout, getIntent().getStringExtra(TITLE_KEY));
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(this, genericProgressDialog));
        // The URL is passed on unchanged, so the sender must supply a complete address with its
        // scheme.
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }
}
