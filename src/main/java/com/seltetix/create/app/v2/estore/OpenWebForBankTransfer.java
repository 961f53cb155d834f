/*
 * Shows the bank transfer instructions for an order, built from the intent's extras. Pressing
 * "done" moves on to ThankYouActivity with payment mode 5.
 */
package com.seltetix.create.app.v2.estore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.EstoreUtils;

/**
 * How to pay an e-store order by bank transfer: the store's bank details, the amount and the order
 * number; "done" ends the order on the thank-you screen. Extras: "bank_detail" (HTML),
 * "color_code", "total", "OrderID", "place_order_detail".
 */
public class OpenWebForBankTransfer extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_open_web_bank_transfer, getString(R.string.bank_transfer));
        // Kept final so the done button's listener can pass the same order id on; the amount below
        // falls back to 0 when "total" is missing.
        final String orderId = getIntent().getStringExtra("OrderID");
        ((TextView) findViewById(R.id.bank_transfer_amount)).setText(getString(R.string.bank_transfer_amount,
                globalSingleton.getCurrency() + " " + EstoreUtils.getDecimalFormatter().format(getIntent().getDoubleExtra("total", 0)), orderId));
        // A missing bank detail loads an empty page instead of passing null to the web view.
        String bankDetail = getIntent().getStringExtra("bank_detail");
        ((WebView) findViewById(R.id.bank_transfer_detail)).loadData(bankDetail != null ? bankDetail : "", "text/html; charset=utf-8", "UTF-8");
        Button done = (Button) findViewById(R.id.bank_transfer_done);
        try {
            // A missing or malformed color makes parseColor throw; the exception is only printed
            // and the button keeps its layout background.
            done.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("color_code")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenWebForBankTransfer.this, ThankYouActivity.class);
                intent.putExtra("OrderID", orderId);
                // 5 is the mode that ThankYouActivity shows as payment by transfer.
                intent.putExtra("paymentMode", 5);
                startActivity(intent);
                // Finishing means this screen is not left below the thank-you screen.
                finish();
            }
        });
    }
}
