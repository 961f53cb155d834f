package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Stand-in for the fourmob date picker dialog (com.fourmob.datetimepicker.date.DatePickerDialog,
 * not served by any registry in a form shown through the framework FragmentManager): a framework
 * DialogFragment over the platform DatePicker. The chosen date (month 0-based) goes to the
 * listener when OK is tapped, or at once when a day is tapped with closeOnSingleTapDay.
 */
public class DatePickerDialog extends DialogFragment {

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private int minYear = 1900;
    private int maxYear = 2100;
    private boolean closeOnSingleTapDay;

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    /** The picker opened at the date; vibrate (haptic feedback on taps) is left to the platform. */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    /** Only dates from 1 January of minYear to 31 December of maxYear can be chosen. */
    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(getActivity());
        Calendar bound = Calendar.getInstance();
        bound.clear();
        bound.set(minYear, Calendar.JANUARY, 1);
        picker.setMinDate(bound.getTimeInMillis());
        bound.set(maxYear, Calendar.DECEMBER, 31);
        picker.setMaxDate(bound.getTimeInMillis());
        picker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int newYear, int newMonth, int newDay) {
                // The platform calls this on any change of the date, so picking a new year closes
                // the dialog too. The fourmob picker closes only when a day is tapped.
                if (closeOnSingleTapDay) {
                    deliver(newYear, newMonth, newDay);
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void deliver(int year, int month, int day) {
        if (listener != null) {
            listener.onDateSet(this, year, month, day);
        }
        dismiss();
    }
}
