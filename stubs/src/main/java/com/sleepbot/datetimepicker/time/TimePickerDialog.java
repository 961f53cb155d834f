package com.sleepbot.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

/**
 * Stand-in for the sleepbot time picker dialog (com.sleepbot.datetimepicker.time.TimePickerDialog,
 * not served by any registry in a form shown through the framework FragmentManager): a framework
 * DialogFragment over the platform TimePicker. The chosen time goes to the listener when OK is
 * tapped, or at once when the minute changes with closeOnSingleTapMinute.
 */
public class TimePickerDialog extends DialogFragment {

    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;
    private boolean closeOnSingleTapMinute;

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    /** The picker opened at the time; vibrate (haptic feedback on taps) is left to the platform. */
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode, boolean vibrate) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
        this.closeOnSingleTapMinute = closeOnSingleTapMinute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        final TimePicker picker = layout.timePicker;
        picker.setIs24HourView(is24HourMode);
        picker.setCurrentHour(hourOfDay);
        picker.setCurrentMinute(minute);
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int newHour, int newMinute) {
                if (closeOnSingleTapMinute && newMinute != minute) {
                    deliver(layout, newHour, newMinute);
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(layout, picker.getCurrentHour(), picker.getCurrentMinute());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void deliver(RadialPickerLayout layout, int hourOfDay, int minute) {
        if (listener != null) {
            listener.onTimeSet(layout, hourOfDay, minute);
        }
        dismiss();
    }
}
