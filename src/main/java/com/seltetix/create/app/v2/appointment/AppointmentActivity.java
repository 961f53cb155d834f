/*
 * Collects an appointment request from six fields, checks it on the device and posts it through
 * ApiClient.ModuleManagement. The date and time fields open pickers instead of taking typed text.
 * The picker callbacks store the picked numbers in year, month, day, hour and minute and show
 * formatted text. Submit runs isValid, which reads those stored numbers, and then submitForm,
 * which reads the shown text back and converts it for the backend. The button is disabled while a
 * request is in flight, so a second tap cannot post a duplicate.
 */
package com.seltetix.create.app.v2.appointment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;

/**
 * The appointment ("contact me") form that the car and real-estate screens open with no extras,
 * and the appointment module's screen: name, e-mail, phone, a date and a time from the pickers
 * and a message, sent to the backend, whose message is then shown; its OK after an accepted
 * request closes the screen.
 */
public class AppointmentActivity extends ModuleBaseActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    private EditText nameEditText, emailEditText, phoneEditText, dateEditText, timeEditText, messageEditText;
    private Button submitButton;
    /** The picked date and time; -1 until picked. */
    private int year = -1, month, day, hour = -1, minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened from a car or a property there is no module of its own to take the title from.
        setActionBar(false, R.layout.activity_appointment, getIntent().getExtras() == null ? getString(R.string.appointment_title) : "");
        nameEditText = (EditText) findViewById(R.id.appointment_name_edit_text);
        emailEditText = (EditText) findViewById(R.id.appointment_email_edit_text);
        phoneEditText = (EditText) findViewById(R.id.appointment_phone_edit_text);
        dateEditText = (EditText) findViewById(R.id.appointment_date_edit_text);
        timeEditText = (EditText) findViewById(R.id.appointment_time_edit_text);
        messageEditText = (EditText) findViewById(R.id.appointment_message_edit_text);
        submitButton = (Button) findViewById(R.id.appointment_submit_button);

        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                DatePickerDialog picker = DatePickerDialog.newInstance(AppointmentActivity.this,
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), false);
                // Only this year and next can be picked, so a date more than about a year ahead
                // cannot be chosen.
                picker.setYearRange(now.get(Calendar.YEAR), now.get(Calendar.YEAR) + 1);
                picker.setCloseOnSingleTapDay(true);
                picker.show(getFragmentManager(), "datepicker");
            }
        });
        timeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                TimePickerDialog picker = TimePickerDialog.newInstance(AppointmentActivity.this,
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false, false);
                picker.setCloseOnSingleTapMinute(false);
                picker.show(getFragmentManager(), "timepicker");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keypad before validation so the error marks and any dialog are not
                // covered.
                Utility.hideSoftKeypad(AppointmentActivity.this);
                if (isValid()) {
                    submitForm();
                }
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // month keeps the picker's value unchanged; the picker was opened with Calendar.MONTH, so
        // it is zero-based, the same as Calendar.set in isValid expects.
        this.year = year;
        this.month = month;
        this.day = day;
        // Clears a "date required" mark left by an earlier failed submit.
        dateEditText.setError(null);
        dateEditText.setText(DataConstants.format_date(day, month, year, false));
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        this.hour = hourOfDay;
        this.minute = minute;
        timeEditText.setError(null);
        // The same clearing is needed for the time field's mark.
        timeEditText.setText(DataConstants.format_time(hourOfDay, minute, 0, true));
    }

    /** Marks every field in error at once; the date and time together must lie ahead. */
    private boolean isValid() {
        boolean valid = true;
        // There is no early return: every field is checked, so the user sees all errors at once.
        if (!Common.isValidData(nameEditText.getText().toString())) {
            nameEditText.setError(getString(R.string.nameRequired));
            valid = false;
        }
        if (!Common.isValidEmailAddress(emailEditText.getText().toString())) {
            emailEditText.setError(getString(R.string.validEmailRequired));
            valid = false;
        }
        if (!Common.isValidContactNumber(phoneEditText.getText().toString())) {
            phoneEditText.setError(getString(R.string.phone_number_invalid));
            valid = false;
        }
        // A negative year or hour is the "not picked yet" marker set on the fields.
        if (year < 0) {
            dateEditText.setError(getString(R.string.dateRequired));
            valid = false;
        }
        if (hour < 0) {
            timeEditText.setError(getString(R.string.timeRequired));
            valid = false;
        }
        // The combined check runs only when both parts are picked, so a missing date never also
        // reports a bad time.
        if (year >= 0 && hour >= 0) {
            Calendar picked = Calendar.getInstance();
            // Seconds are set to 0, but milliseconds keep the current value from getInstance.
            picked.set(year, month, day, hour, minute, 0);
            // Not after now means invalid. Example: at 10:15:30 today, picking today at 10:15
            // gives 10:15:00, which is before now and is rejected. The error is shown on the time
            // field even when the date is the part in the past.
            if (!picked.after(Calendar.getInstance())) {
                timeEditText.setError(getString(R.string.validTimeRequired));
                valid = false;
            }
        }
        return valid;
    }

    private void submitForm() {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", ApiParameters.getAppId(this));
        params.put("name", nameEditText.getText().toString().trim());
        params.put("email", emailEditText.getText().toString().trim());
        params.put("contact_number", phoneEditText.getText().toString().trim());
        // The date and time are sent as converted text from the fields, not as the stored numbers,
        // so the formats that DataConstants writes and reads back must match.
        params.put("date", DataConstants.getDateinYYYYMMDD(dateEditText.getText().toString()));
        params.put("time", DataConstants.convertTo24HoursFormat(timeEditText.getText().toString()));
        params.put("message", messageEditText.getText().toString().trim());
        // With no connection nothing is sent and the button stays enabled.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            // The button is re-enabled in both callbacks; a path that skipped this would leave the
            // form stuck.
            submitButton.setEnabled(false);
            ApiClient.ModuleManagement.submitAppointmentForm(this, genericProgressDialog, params, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {
                    submitButton.setEnabled(true);
                    // An answer of any other type is treated like a failure, and the form stays
                    // open with its input intact.
                    if (!(object instanceof FormResponseModel)) {
                        ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
                        return;
                    }
                    final FormResponseModel response = (FormResponseModel) object;
                    Bundle bundle = new Bundle();
                    bundle.putString("message", response.getMessage());
                    // Because the dialog cannot be cancelled, OK is the only way out, and its
                    // listener decides whether the screen closes.
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment fragment = GenericDialogFragment.newInstance(bundle);
                    fragment.show(getFragmentManager(), "");
                    fragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            // A rejected request keeps the screen open so the user can fix the
                            // fields and submit again.
                            if ("1".equals(response.getStatus())) {
                                onBackPressed();
                            }
                        }
                    });
                }

                @Override
                public void onError(RestError error) {
                    // Network and server failures show the generic error but do not finish the
                    // activity, so the typed data is kept.
                    submitButton.setEnabled(true);
                    ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
                }
            });
        }
    }
}
