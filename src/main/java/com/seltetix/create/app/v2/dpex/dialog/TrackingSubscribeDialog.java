/*
 * Shows a full-width dialog with no title that asks to subscribe to notifications for one tracking
 * id, then reports how the subscribe call went. showDialog builds the dialog and stores the
 * context, progress dialog and caller's view in fields. The subscribe button starts the request
 * with this object as its callback. onSuccess and onError read those fields, so showDialog must
 * run before either callback fires.
 */
package com.seltetix.create.app.v2.dpex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dpex.model.SubscribeStatusModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;

public class TrackingSubscribeDialog implements ApiInterface.OnComplete {

    private static TextView notificationMsgTV, cancelBtn, subscribeBtn;
    private View subscribeView;
    private Dialog dialog;

    /**
     * context must be a ModuleBaseActivity, because the subscribe handler casts it to read the
     * app_id preference; view is hidden once a subscribe succeeds.
     */
    public Dialog showDialog(final Context context, final String trackingId, final String currentEventId, final
    GenericProgressDialog progressDialog, View view) {
        dialog = new Dialog(context);
        mContext = context;
        mProgressDialog = progressDialog;
        subscribeView = view;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_track_subscribe);
        // Copies the window's current attributes, then stretches the window to screen width, with
        // its height following the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        notificationMsgTV = (TextView) dialog.findViewById(R.id.notification_msg);
        cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
        subscribeBtn = (TextView) dialog.findViewById(R.id.subscribe_btn);
        // The message is the resource text followed directly by the tracking id, with no separator
        // added here.
        notificationMsgTV.setText(context.getString(R.string.dpex_track_notify_msg) + trackingId);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        subscribeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device id, push registration value, platform name and app id are sent with
                // the tracking and event ids; the same progress dialog is the one the callbacks
                // dismiss.
                ApiClient.DpexApiManagement.subscribeDpexNotification(context, progressDialog, Utility
                        .getDeviceId(context), trackingId, currentEventId, Utility.GCMIntentRegister(), "Android",
                        String.valueOf((((ModuleBaseActivity) context).sp.getIntValue("app_id"))), TrackingSubscribeDialog.this);
            }
        });
        dialog.show();
        return dialog;
    }

    @Override
    public void onSuccess(Object object) {
        mProgressDialog.dismiss();
        if (object instanceof SubscribeStatusModel) {
            SubscribeStatusModel model = (SubscribeStatusModel) object;
            // Only a true status closes the dialog and hides the caller's view; a false status
            // leaves the dialog open, so the user can tap subscribe again or cancel.
            if (model != null && model.getStatus()) {
                if (dialog != null) dialog.dismiss();
                Toast.makeText(mContext, R.string.dpex_subscribe_success, Toast.LENGTH_SHORT).show();
                subscribeView.setVisibility(View.GONE);
            } else
                Toast.makeText(mContext, R.string.dpex_subscribe_failed, Toast.LENGTH_SHORT).show();
        }

    }

    private Context mContext;
    private GenericProgressDialog mProgressDialog;

    @Override
    public void onError(RestError error) {
        // An error only dismisses the progress dialog; the subscribe dialog stays open and no
        // message is shown.
        mProgressDialog.dismiss();
    }
}
