/*
 * Builds a plain AlertDialog from its arguments when the dialog is created. The OK click goes
 * either to a listener set through setDialogPositiveButtonClickListener or to a dismiss.
 */
package com.seltetix.create.app.v2.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.seltetix.create.app.v2.staging.R;

/**
 * A message with an OK button. The arguments hold "message" and "cancelable"; the OK listener may
 * be set after show(), so it is read when OK is clicked. Without one, OK dismisses.
 */
public class GenericDialogFragment extends DialogFragment {

    /**
     * Held only in this field and not in the arguments, so after the system recreates the fragment
     * it is null until set again, and OK then just dismisses.
     */
    private DialogPositiveButtonClickListener positiveButtonClickListener;

    public static GenericDialogFragment newInstance(Bundle args) {
        GenericDialogFragment fragment = new GenericDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogPositiveButtonClickListener(DialogPositiveButtonClickListener listener) {
        this.positiveButtonClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing "cancelable" key counts as false, so Back and outside touches leave the dialog
        // open unless the caller asks otherwise.
        setCancelable(getArguments().getBoolean("cancelable", false));
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onPositiveClick(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
    }

    public interface DialogPositiveButtonClickListener {
        void onPositiveClick(DialogInterface dialog);
    }
}
