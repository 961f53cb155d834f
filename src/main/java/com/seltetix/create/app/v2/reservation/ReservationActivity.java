/*
 * Shows a table-reservation form, loads the outlet list from the server when created, and posts
 * the filled form back. onCreate binds the fields and listeners and starts getLocation, whose
 * reply fills the OutletAdapter that the outlet picker dialog reads; choosing an outlet stores its
 * id in contactus_id. The date and time pickers write formatted text into their fields and keep
 * the picked parts in mYear through mMinute, and each callback checks the combined moment against
 * the clock, raising warnings through showDialog and onCreateDialog. Submit copies the field texts
 * into string fields, runs is_valid, and only then calls submitForm, which converts date and time,
 * sends them and locks the form until the reply arrives.
 */
package com.seltetix.create.app.v2.reservation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.OutletAdapter;
import com.seltetix.create.app.v2.appointment.model.OutletDetailModel;
import com.seltetix.create.app.v2.appointment.model.OutletListModel;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Registers itself as the listener of both picker dialogs, so the picked values come back through
 * onDateSet and onTimeSet rather than through separate callback objects.
 */
public class ReservationActivity extends ModuleBaseActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    /**
     * Fragment tags under which the date and time pickers are shown on the fragment manager.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    /**
     * Input fields of the form; outletSpinner is an EditText used only as a tap target that opens
     * the outlet list dialog, and the date and time fields likewise open pickers when tapped.
     */
    private EditText outletSpinner, reservation_name_edit_text, reservation_email_edit_text,
            reservation_no_of_people_edit_text, reservation_phone_edit_text, reservation_date_edit_text,
            reservation_time_edit_text;
    private Button reservation_submit_button, reservation_reset_button;
    private ListView oultetListView;

    /**
     * Values read from the fields at submit time; they are only filled by the submit listener, so
     * is_valid and submitForm depend on that listener running first. contactus_id instead holds
     * the id of the outlet picked in the outlet dialog and stays null until one is chosen.
     */
    private String reservation_name, reservation_email, reservation_no_persons, reservation_date, reservation_time,
            reservation_location, contactus_id, reservation_contact;

    /**
     * Created in onCreate before getLocation runs and filled only when the outlet request
     * succeeds; until then it is empty and the outlet listener shows the no-outlet message.
     */
    private OutletAdapter outletAdapter;

    /**
     * Parts of the reservation moment; onCreate seeds them with the current date and clock time,
     * and each picker callback overwrites only its own parts, so a date check made before any time
     * is picked uses the clock time at creation.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    private int mHour;
    private int mMinute;

    /**
     * Ids passed to showDialog by the picker callbacks and matched in onCreateDialog to choose the
     * past-date or past-time warning.
     */
    private static final int date_dialog_show = 5;
    private static final int time_dialog_show = 7;

    /**
     * Builds a fresh Dialog on every tap, listing the outlets held by outletAdapter; with an empty
     * list it only shows a message and no dialog opens.
     */
    View.OnClickListener outlet_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (outletAdapter.getItemDetailsrrayList().size() == 0) {
                Utility.showNoDetailDialog(ReservationActivity.this, "There is no outlet available, You can't book a table now.");
            } else {
                final Dialog dialog = new Dialog(ReservationActivity.this);
                dialog.setContentView(R.layout.activity_phone_code_list);
                oultetListView = (ListView) dialog.findViewById(R.id.oultet_list_view);
                oultetListView.setAdapter(outletAdapter);
                oultetListView.setFadingEdgeLength(0);
                oultetListView.setCacheColorHint(Color.TRANSPARENT);
                dialog.setTitle(getResources().getString(R.string.outlets));

                oultetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The clicked row's model supplies both the name shown in the field and
                        // the id kept in contactus_id, which submitForm later sends.
                        OutletDetailModel outlet = (OutletDetailModel) outletAdapter.getItem(position);

                        final String outletId = outlet.getId();

                        System.out.println("List item is clicked");
                        System.out.println("Country code is " + outletId);
                        outletSpinner.setText(outlet.getOutletName().toString().trim());
                        contactus_id = outletId;
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    };

    /**
     * The reset button closes the screen outright rather than clearing the fields, and unlike
     * onBackPressed it sets no slide animation.
     */
    View.OnClickListener reservation_reset_listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * Order matters here: the field texts must be copied into the string fields before is_valid
     * runs, because is_valid reads those strings, not the views.
     */
    private View.OnClickListener reservation_click_listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            /* Handles the submit button click */
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the name field's window token, which belongs to the
            // same window as every other field on the form.
            imm.hideSoftInputFromWindow(reservation_name_edit_text.getWindowToken(), 0);

            reservation_name = reservation_name_edit_text.getText().toString().trim();
            reservation_email = reservation_email_edit_text.getText().toString().trim();
            reservation_no_persons = reservation_no_of_people_edit_text.getText().toString().trim();
            reservation_date = reservation_date_edit_text.getText().toString().trim();
            reservation_contact = reservation_phone_edit_text.getText().toString().trim();
            reservation_time = reservation_time_edit_text.getText().toString().trim();
            reservation_location = outletSpinner.getText().toString().trim();

            /* Checking validations is correct */
            if (is_valid()) {
                submitForm();
            }
        }
    };

    /**
     * Opens the date picker preset to today, with a year range from the current year up to 2030; a
     * past day can still be chosen and is rejected later in onDateSet.
     */
    public View.OnClickListener date_click_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Calendar calendar = Calendar.getInstance();
            int year_now = Calendar.getInstance().get(Calendar.YEAR);

            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ReservationActivity.this,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    false);

            datePickerDialog.setYearRange(year_now, 2030);
            // With single-tap close on, tapping a day closes the picker and delivers the date at
            // once.
            datePickerDialog.setCloseOnSingleTapDay(true);
            datePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);

        }
    };

    /**
     * Opens the time picker preset to the current hour and minute; the chosen time is checked
     * against now in onTimeSet.
     */
    public View.OnClickListener time_click_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Calendar calendar = Calendar.getInstance();

            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(ReservationActivity.this,
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);

            timePickerDialog.setCloseOnSingleTapMinute(false);
            timePickerDialog.show(getFragmentManager(), TIMEPICKER_TAG);
        }

    };

    /**
     * Builds the dialogs requested through showDialog; the Activity creates each id's dialog once
     * and reuses it on later calls. Pressing OK clears the rejected date or time text so an
     * invalid value cannot stay in the field.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {

            case date_dialog_show:

                AlertDialog.Builder pastDateBuilder = new AlertDialog.Builder(this);
                pastDateBuilder.setMessage(getString(R.string.pastDateNotAllowed));
                pastDateBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        reservation_date_edit_text.setText("");
                        dialog.dismiss();
                    }
                });

                return pastDateBuilder.create();

            case time_dialog_show:

                AlertDialog.Builder pastTimeBuilder = new AlertDialog.Builder(this);
                pastTimeBuilder.setMessage(getString(R.string.pastTimeNotAllowed));
                pastTimeBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        reservation_time_edit_text.setText("");
                        dialog.dismiss();
                    }
                });

                return pastTimeBuilder.create();


        }

        // Any other id gets no dialog.
        return null;

    }

    /**
     * Wires the form: views are bound and sized first, listeners attached, and only then is the
     * outlet request started, so a quick reply finds the adapter already created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_reservation, "");
        outletAdapter = new OutletAdapter(this);
        reservation_name_edit_text = (EditText) findViewById(R.id.reservation_name_edit_text);
        reservation_email_edit_text = (EditText) findViewById(R.id.reservation_email_edit_text);
        reservation_no_of_people_edit_text = (EditText) findViewById(R.id.reservation_no_of_people_edit_text);
        reservation_date_edit_text = (EditText) findViewById(R.id.reservaion_date_text_view);
        reservation_time_edit_text = (EditText) findViewById(R.id.reservation_time_text_view);
        reservation_phone_edit_text = (EditText) findViewById(R.id.reservation_phone_edit_text);
        outletSpinner = (EditText) findViewById(R.id.location_edit_text);
        reservation_submit_button = (Button) findViewById(R.id.reservation_submit_button);
        reservation_reset_button = (Button) findViewById(R.id.reservation_reset_button);

        // Long press is turned off on the date and time fields so their text cannot be edited
        // through the selection menu.
        reservation_time_edit_text.setLongClickable(false);
        reservation_date_edit_text.setLongClickable(false);

        // Margins and paddings are fractions of deviceHeight and deviceWidth so the form scales
        // with the screen; the date and time fields use 0.045 of the width instead of 0.075 in one
        // position each and get a fixed width of 40% of the device width.
        ViewUtility.setEditTextDimension(reservation_name_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0);
        ViewUtility.setEditTextDimension(reservation_email_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0);
        ViewUtility.setEditTextDimension(reservation_phone_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0);
        ViewUtility.setEditTextDimension(outletSpinner, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0);
        ViewUtility.setEditTextDimension(reservation_no_of_people_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0);
        ViewUtility.setEditTextDimension(reservation_date_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.045F), (int) (deviceWidth * 0.075F), 0);
        reservation_date_edit_text.setWidth((int) (deviceWidth * 0.4F));
        ViewUtility.setEditTextDimension(reservation_time_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.045F), 0);
        reservation_time_edit_text.setWidth((int) (deviceWidth * 0.4F));

        ViewUtility.setButtonDimension(reservation_submit_button, (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                (int) (deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));
        ViewUtility.setButton(reservation_submit_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);

        ViewUtility.setButtonDimension(reservation_reset_button, (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F),
                (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), (int) (deviceHeight * 0.08F));
        ViewUtility.setButton(reservation_reset_button, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);

        // apply the app's custom typeface to all views in the layout.
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content).getRootView();
        TypefaceUtil.setViewTypeFace(parent);

        reservation_date_edit_text.setOnClickListener(date_click_listener);
        reservation_time_edit_text.setOnClickListener(time_click_listener);
        reservation_submit_button.setOnClickListener(reservation_click_listener);
        reservation_reset_button.setOnClickListener(reservation_reset_listener);
        outletSpinner.setOnClickListener(outlet_listener);

        // The outlet list is requested on every creation, including after a configuration change
        // recreates the screen.
        getLocation();

        // Seeds the reservation moment with the current date and time so that both picker checks
        // always have a full date and time to compare, even before the user has picked either
        // part.
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

    }

    /**
     * This method is used to validate the inputs filled
     *
     * @return true if all inputs are valid
     */

    public boolean is_valid() {


        // Every check runs regardless of earlier failures, so all bad fields show their errors at
        // once; the result is false if any check failed.
        boolean input_valid = true;
        if (!Common.isValidData(reservation_name)) {
            reservation_name_edit_text.setError(getString(R.string.nameRequired));
            input_valid = false;
        }


        if (!Common.isValidData(reservation_email)) {
            reservation_email_edit_text.setError(getString(R.string.emailRequired));
            input_valid = false;
        }


        if (!Common.isValidData(reservation_no_persons)) {
            reservation_no_of_people_edit_text.setError(getString(R.string.numPeopleGreaterThnZero));
            input_valid = false;
        }

        // Only the exact text "0" is rejected here; any other number of people passes this check.
        if (reservation_no_persons.equalsIgnoreCase("0")) {
            reservation_no_of_people_edit_text.setError(getString(R.string.numPeopleGreaterThnZero));
            input_valid = false;
        }

        // The format check runs only when a phone number is present, so an empty field shows just
        // the required message.
        if (!Common.isValidData(reservation_contact)) {
            reservation_phone_edit_text.setError(getString(R.string.phoneNumRequired));
            input_valid = false;
        } else if (!Common.isValidContactNumber(reservation_contact)) {
            reservation_phone_edit_text.setError(getString(R.string.phone_number_invalid));
            input_valid = false;
        }

        if (!Common.isValidData(reservation_location)) {
            outletSpinner.setError(getString(R.string.reservation_location));
            input_valid = false;
        }


        if (!Common.isValidData(reservation_date)) {
            reservation_date_edit_text.setError(getString(R.string.dateRequired));
            input_valid = false;
        }

        if (!Common.isValidData(reservation_time)) {
            reservation_time_edit_text.setError(getString(R.string.timeRequired));
            input_valid = false;
        }


        // Runs after the required check on the same field, so for an empty email this message
        // replaces the earlier one, as setError keeps only the last text.
        if (!Common.isValidEmailAddress(reservation_email)) {
            reservation_email_edit_text.setError(getString(R.string.validEmailRequired));
            input_valid = false;
        }

        return input_valid;
    }

    //***********************************Submit reservation Form*********************************************************
    private void submitForm() {
        // The converted values overwrite the string fields; this is harmless on resubmit because
        // the submit listener reads fresh text from the views each time.
        reservation_date = DataConstants.getDateinYYYYMMDD(reservation_date);
        reservation_time = DataConstants.convertTo24HoursFormat(reservation_time);
        HashMap<String, String> postParms = new HashMap<>();
        postParms.put("application_id", ApiParameters.getAppId(this));
        postParms.put("name", reservation_name);
        postParms.put("contact_number", reservation_contact);
        // HashMap.put replaces an existing key, so the "type" chosen below by Utility.isTablet is
        // the one that is sent.
        postParms.put("type", "mobile");

        // Without a picked outlet the id is sent as an empty string rather than being left out.
        if (contactus_id != null) {
            postParms.put("contactus_id", contactus_id);
        } else {
            postParms.put("contactus_id", "");
        }

        postParms.put("email", reservation_email);
        postParms.put("num_of_persons", reservation_no_persons);
        postParms.put("date", reservation_date);
        postParms.put("time", reservation_time);
        if (Utility.isTablet()) {
            postParms.put("type", "tab");
        } else {
            postParms.put("type", "mobile");
        }

        if (ApiClient.checkInternetConnection(this, null, false)) {

            // Locks the form while the request is in flight so a second tap on submit cannot send
            // a duplicate reservation; both reply callbacks unlock it again.
            disableViews();

            ApiClient.ModuleManagement.submitReservationForm(this, genericProgressDialog, postParms, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {
                    enableViews();
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);

                    // A missing or unexpected reply type shows the generic error dialog and leaves
                    // the fields as typed.
                    if (object == null || !(object instanceof FormResponseModel)) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                        return;
                    }
                    // The catch covers failures while reading the reply, such as a null status,
                    // where calling equals would throw, and shows the generic error instead.
                    try {
                        FormResponseModel formSubmissionResponseModel = (FormResponseModel) object;
                        // Status "1" is treated as success; any other status shows the server's
                        // own message with the form left as it was, so the user can correct and
                        // resend.
                        if (formSubmissionResponseModel.getStatus().equals("1")) {

                            Bundle bundle = new Bundle();
                            bundle.putString("message", getString(R.string.reservation_success));
                            bundle.putBoolean("cancelable", false);
                            GenericDialogFragment fragment = GenericDialogFragment.newInstance(bundle);
                            fragment.show(getFragmentManager(), "");
                            // Dismissing the success dialog clears every field and the picked
                            // outlet id, so the next reservation starts empty; mYear through
                            // mMinute are left as they were.
                            fragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                @Override
                                public void onPositiveClick(final DialogInterface dialog) {
                                    reservation_name_edit_text.setText("");
                                    reservation_email_edit_text.setText("");
                                    reservation_no_of_people_edit_text.setText("");
                                    reservation_phone_edit_text.setText("");
                                    outletSpinner.setText("");
                                    reservation_location = "";
                                    contactus_id = "";
                                    reservation_date_edit_text.setText("");
                                    reservation_time_edit_text.setText("");
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", formSubmissionResponseModel.getMessage());
                            bundle.putBoolean("cancelable", false);
                            GenericDialogFragment fragment = GenericDialogFragment.newInstance(bundle);
                            fragment.show(getFragmentManager(), "");
                        }
                    } catch (Exception e) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                    }
                }

                // Network or server failures also unlock the form and hide the progress indicator
                // before the error dialog appears.
                @Override
                public void onError(RestError error) {
                    enableViews();
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                }
            });
        }
    }

    /**
     * Turns off submit and stops every field from taking taps or focus while a request runs.
     */
    private void disableViews() {
        reservation_submit_button.setEnabled(false);
        reservation_name_edit_text.setClickable(false);
        reservation_name_edit_text.setFocusableInTouchMode(false);
        reservation_name_edit_text.setFocusable(false);
        reservation_email_edit_text.setClickable(false);
        reservation_email_edit_text.setFocusableInTouchMode(false);
        reservation_email_edit_text.setFocusable(false);
        reservation_no_of_people_edit_text.setClickable(false);
        reservation_no_of_people_edit_text.setFocusableInTouchMode(false);
        reservation_no_of_people_edit_text.setFocusable(false);
        reservation_phone_edit_text.setClickable(false);
        reservation_phone_edit_text.setFocusableInTouchMode(false);
        reservation_phone_edit_text.setFocusable(false);
        outletSpinner.setClickable(false);
        outletSpinner.setFocusableInTouchMode(false);
        outletSpinner.setFocusable(false);
        reservation_date_edit_text.setClickable(false);
        reservation_date_edit_text.setFocusableInTouchMode(false);
        reservation_date_edit_text.setFocusable(false);
        reservation_time_edit_text.setClickable(false);
        reservation_time_edit_text.setFocusableInTouchMode(false);
        reservation_time_edit_text.setFocusable(false);
    }

    /**
     * Restores the form after a reply; the outlet, date and time fields are made clickable but not
     * focusable, so a tap opens their list or picker instead of the keyboard.
     */
    private void enableViews() {
        reservation_submit_button.setEnabled(true);
        reservation_name_edit_text.setClickable(true);
        reservation_name_edit_text.setFocusableInTouchMode(true);
        reservation_name_edit_text.setFocusable(true);
        reservation_email_edit_text.setClickable(true);
        reservation_email_edit_text.setFocusableInTouchMode(true);
        reservation_email_edit_text.setFocusable(true);
        reservation_no_of_people_edit_text.setClickable(true);
        reservation_no_of_people_edit_text.setFocusableInTouchMode(true);
        reservation_no_of_people_edit_text.setFocusable(true);
        reservation_phone_edit_text.setClickable(true);
        reservation_phone_edit_text.setFocusableInTouchMode(true);
        reservation_phone_edit_text.setFocusable(true);
        outletSpinner.setClickable(true);
        outletSpinner.setFocusableInTouchMode(false);
        outletSpinner.setFocusable(false);
        reservation_date_edit_text.setClickable(true);
        reservation_date_edit_text.setFocusableInTouchMode(false);
        reservation_date_edit_text.setFocusable(false);
        reservation_time_edit_text.setClickable(true);
        reservation_time_edit_text.setFocusableInTouchMode(false);
        reservation_time_edit_text.setFocusable(false);
    }

    //***********************************GET Outlet List*********************************************************
    private void getLocation() {
        HashMap<String, String> postParms;
        postParms = ApiParameters.getReservationLocationMap(this, "reservation");
        if (ApiClient.checkInternetConnection(this, null, false)) {
            ApiClient.ModuleManagement.getOutletListing(this, genericProgressDialog, postParms, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    OutletListModel outletListModel = null;
                    if (object == null || !(object instanceof OutletListModel)) {
                        ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                        return;
                    }
                    try {
                        outletListModel = (OutletListModel) object;
                        // The outlet data is added to the adapter shared with the outlet dialog,
                        // so dialogs opened after this point list these outlets.
                        outletAdapter.addObject(outletListModel.getInfo());
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                    }
                }

                @Override
                public void onError(RestError error) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                }
            });
        }
    }

    /**
     * Closes the screen with a slide-out animation instead of the default transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Stores the picked date, shows it formatted in the date field and rejects it if the combined
     * date and time is not after the reference moment built below.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        reservation_time_edit_text.setError(null);
        reservation_date_edit_text.setError(null);
        // These must be stored before the check, as the calendar below is built from the stored
        // parts, combined with the last picked or seeded hour and minute.
        mYear = year;
        mMonth = month;
        mDay = day;

        String pickedDate = DataConstants.format_date(day, month, year, false);
        reservation_date_edit_text.setText(pickedDate);
        reservation_date_edit_text.setError(null);
        Calendar reference = Calendar.getInstance();
        // Once a time is picked, the reference keeps the current hour and minute, as in onTimeSet,
        // so the picked date and time must be strictly later than now: at 15:40, today at 15:10 is
        // rejected. Before that, Calendar.HOUR (the 12-hour field) with minute and second also
        // zeroed makes the reference the start of the current AM or PM half of today.
        if (TextUtils.isEmpty(reservation_time_edit_text.getText().toString())) {
            reference.set(Calendar.MINUTE, 0);
            reference.set(Calendar.HOUR, 0);
        }
        reference.set(Calendar.SECOND, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth, mDay, mHour, mMinute, 0);

        // The chosen date and time must lie after that reference point
        if (!reference.before(calendar)) {
            showDialog(date_dialog_show);
            reservation_date_edit_text.setError(getString(R.string.validDateRequired));
        } else {
            reservation_date_edit_text.setError(null);
            reservation_time_edit_text.setError(null);
        }
    }

    /**
     * Stores the picked time, shows it formatted in the time field and rejects it if the combined
     * moment is not later than now; the date part is whatever onDateSet last stored, or today from
     * onCreate.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        reservation_time_edit_text.setError(null);
        reservation_date_edit_text.setError(null);
        reservation_time_edit_text.setText(DataConstants.format_time(hourOfDay, minute, 0, true));
        mHour = hourOfDay;
        mMinute = minute;

        Calendar now = Calendar.getInstance();
        // As in onDateSet once a time is picked, the current hour and minute are kept, so the
        // picked date and time must be strictly later than now. At 15:40, picking 15:40 on
        // today's date is rejected and 15:41 is accepted.
        now.set(Calendar.SECOND, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth, mDay, mHour, mMinute, 0);

        // A rejected time leaves mHour and mMinute holding it, so a later date check still
        // compares against that time until a new time is picked.
        if (!now.before(calendar)) {
            showDialog(time_dialog_show);
            reservation_time_edit_text.setError(getString(R.string.validTimeRequired));
        } else {
            reservation_time_edit_text.setError(null);
            reservation_date_edit_text.setError(null);
        }
    }
}
