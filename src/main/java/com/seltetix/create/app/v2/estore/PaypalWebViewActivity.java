package com.seltetix.create.app.v2.estore;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;

/**
 * The payment service's page for an order ("postData": its URL), in a web view. The page ends on
 * its return URL: .../payment/success when paid, .../payment/cancel otherwise. A food order
 * ("food") returns RESULT_OK when paid; cancelled, or left with Back, it stays unpaid and returns
 * RESULT_CANCELED.
 */
public class PaypalWebViewActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_paypal_web_view, getString(R.string.payment));
        WebView webView = (WebView) findViewById(R.id.payment_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("/payment/success")) {
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                if (url.contains("/payment/cancel")) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("postData"));
    }
}
