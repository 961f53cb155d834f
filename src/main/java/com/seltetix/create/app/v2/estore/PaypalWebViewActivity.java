package com.seltetix.create.app.v2.estore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;

/**
 * The payment service's page for an order ("postData": its URL), in a web view. The page ends on
 * its return URL: .../payment/success when paid, .../payment/cancel otherwise. Paid: an e-store
 * order ("OrderID") goes on to the thank-you screen, a food order ("food") returns RESULT_OK.
 * Cancelled or left with Back: the order stays unpaid and the e-store says so; a food order
 * returns RESULT_CANCELED.
 */
public class PaypalWebViewActivity extends ModuleBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_paypal_web_view, getString(R.string.payment));
        webView = (WebView) findViewById(R.id.payment_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("/payment/success")) {
                    paid();
                    // Returning true keeps the web view from loading the return page itself.
                    return true;
                }
                if (url.contains("/payment/cancel")) {
                    notPaid();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("postData"));
    }

    /**
     * The caller of a food order reads RESULT_OK. An e-store order goes to the thank-you screen
     * with payment mode 1, which that screen shows as received.
     */
    private void paid() {
        if (getIntent().getBooleanExtra("food", false)) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent(this, ThankYouActivity.class);
            intent.putExtra("OrderID", getIntent().getStringExtra("OrderID"));
            intent.putExtra("paymentMode", 1);
            startActivity(intent);
        }
        // Finished in both cases, so Back cannot return to the payment page.
        finish();
    }

    private void notPaid() {
        if (getIntent().getBooleanExtra("food", false)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The dialog cannot be cancelled, so the screen only closes after the user has seen that
        // the order is unpaid.
        new AlertDialog.Builder(this)
                .setTitle(R.string.payment_not_completed_title)
                .setMessage(getString(R.string.payment_not_completed, getIntent().getStringExtra("OrderID")))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /** Leaving the page before it has ended leaves the order unpaid. */
    @Override
    public void onBackPressed() {
        notPaid();
    }
}
