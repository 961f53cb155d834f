package com.seltetix.create.app.v2.estore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.EstoreUtils;

/**
 * The end of an e-store order: its number and how it is paid. The cart is emptied (on the device
 * too) and the product pages are told to close; "continue shopping" returns to the store.
 * Extras: "OrderID" (String), "paymentMode" (int: 0 cash on delivery, 5 bank transfer, other paid).
 */
public class ThankYouActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarThankyou(false, R.layout.activity_thank_you, getString(R.string.thank_you));
        String orderId = getIntent().getStringExtra("OrderID");
        ((TextView) findViewById(R.id.thank_you_order)).setText(getString(R.string.order_placed, orderId));
        // A missing "paymentMode" counts as 0, cash on delivery.
        int paymentMode = getIntent().getIntExtra("paymentMode", 0);
        ((TextView) findViewById(R.id.thank_you_payment)).setText(paymentMode == 0 ? R.string.pay_on_delivery
                : paymentMode == 5 ? R.string.pay_by_transfer : R.string.payment_received);

        // Emptied both in memory and in CartItemTable, so a guest's next loadCart finds nothing.
        EstoreUtils.clearCart();
        new CartItemTable().clearData();
        // Sent in this app's process only. The two actions reach different listeners.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("clear_estore"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("clear_estore_product"));

        findViewById(R.id.thank_you_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue does exactly what Back does.
                onBackPressed();
            }
        });
    }

    /** Back to the store, closing the checkout screens above it. */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, EstoreCategoryListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses the store screen already in the stack and drops the
        // screens above it, instead of opening a second store screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
