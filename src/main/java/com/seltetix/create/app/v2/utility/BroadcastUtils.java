package com.seltetix.create.app.v2.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Broadcasts shared by the app's screens.
 */
public class BroadcastUtils {

    /** Shows a pushed message ("message" extra) while the app runs. */
    public static BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pushes without a "message" extra show nothing. Register and unregister this same
            // static instance.
            String message = intent.getStringExtra("message");
            if (message != null) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    };

    /** Sends the action, with the extras (may be null), to the app's screens that listen for it. */
    public static void send(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A local broadcast stays inside this app's process; other apps neither see it nor can
        // send it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
