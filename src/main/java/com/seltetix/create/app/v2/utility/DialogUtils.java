/*
 * Builds a blocking OK/Cancel prompt and passes each button press to a caller-supplied callback.
 */
package com.seltetix.create.app.v2.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.seltetix.create.app.v2.staging.R;

/**
 * Shared dialogs.
 */
public class DialogUtils {

    /** A message with OK and Cancel, each reported to the callback. */
    public static AlertDialog getConfirmationDialogWithConfirmAndCancelCallBack(Activity activity, String message, final SuccessAndCancelCallBack callBack) {
        // Since the dialog cannot be cancelled, the back key and outside touches do not close it,
        // so it ends only by a button and the callback hears of every close; show() has already
        // displayed the dialog it returns.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onClickOk();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onClickCancel();
                    }
                })
                .show();
    }

    /**
     * Exactly one of these two methods runs each time the dialog is closed.
     */
    public interface SuccessAndCancelCallBack {
        void onClickOk();

        void onClickCancel();
    }
}
