/*
 * Edits a single note stored through NotesDbAdapter and offers save, share and delete from a popup
 * menu on the action-bar button. The row id comes from the launching intent under "_id". An id of
 * 0 means a new note, which saveState inserts; a nonzero id loads that row's title, body and date
 * into the fields, and saveState updates the row. Outcome messages go through the shared message
 * field and dialog id 30, whose OK button sets RESULT_OK and finishes, so the calling list
 * reloads. The nested LineEditText draws a ruled line under each text line.
 */
package com.seltetix.create.app.v2.note;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoteEditActivity extends ModuleBaseActivity {
    /**
     * Field containing title of note
     */
    private EditText mTitleText;

    /**
     * Field containing body of note
     */
    private EditText mBodyText;

    /**
     * Field containing date of note
     */
    private TextView mDateText;

    /**
     * Variable containing id of note
     */
    private int mRowId;

    /**
     * Object of NotesDbAdapter
     */
    private NotesDbAdapter mDbHelper;


    private GlobalSingleton globalSingleton;

    /**
     * Object of Cursor
     */
    private Cursor note;

    /**
     * Id of the message dialog
     */
    private static final int message_dialog = 30;

    /**
     * Formatted current date
     */
    public static String curDate = "";

    /**
     * Current body text
     */
    public static String curText = "";

    public static String current_date = "";

    public static int numTitle = 1;

    protected GenericProgressDialog progressDialog;

    ImageView home;
    TextView title;
    /**
     * Holds the text for the message dialog and is set just before each
     * showDialog(message_dialog). onCreateDialog reads it, and Android's managed-dialog mechanism
     * calls that method the first time this id is shown.
     */
    String message;

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 30 builds a dialog; any other id returns null.
        switch (id) {
            case message_dialog:
                AlertDialog.Builder builder = new AlertDialog.Builder(NoteEditActivity.this);
                builder.setMessage(message);
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // RESULT_OK makes NoteListActivity rebuild its list once the user
                        // confirms.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                return builder.create();
        }
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_edit);
        globalSingleton = GlobalSingleton.getInstance();

        setActionBarNotepad(false, R.layout.note_edit, "");
        notePadButton.setText(getString(R.string.icon_option_menu));

        mDbHelper = new NotesDbAdapter(this);
        mDbHelper.open();

        mTitleText = (EditText) findViewById(R.id.title);
        mBodyText = (EditText) findViewById(R.id.body);

        mDateText = (TextView) findViewById(R.id.notelist_date);
        mBodyText.setTypeface(TypefaceUtil.getTypeFace());
        mTitleText.setTypeface(TypefaceUtil.getTypeFace());

        // All three text sizes start from 3% of the device height, 57 pixels on a 1920-pixel-tall
        // screen, and determineTextSize adjusts each for its typeface.
        mBodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mBodyText.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mTitleText.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mDateText.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        mDateText.setTypeface(TypefaceUtil.getTypeFace());
        long currentTime = System.currentTimeMillis();
        java.util.Date date = new Date(currentTime);
        // The pattern gives the day, the abbreviated month and the 12-hour time with an AM/PM
        // marker, using the default locale. saveState stores this opening-time stamp, so saving an
        // existing note replaces its stored date with the time the editor was opened.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM hh:mm a");
        curDate = dateFormat.format(date);

        mDateText.setText("" + curDate);

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle and a missing key both give 0, which marks a new note.
        mRowId = (extras != null) ? extras.getInt("_id") : 0;

        // Fields are loaded here; onResume loads them only while no row is loaded, so unsaved
        // edits are kept when the screen resumes.
        populateFields();
        if (null != notePadButton) {
            notePadButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Utility.hideSoftKeypad(NoteEditActivity.this);
                    // The popup is anchored to notePadButton and built from notepad_edit_menu.
                    // Item ids not listed below return false, so they count as not handled.
                    PopupMenu popup = new PopupMenu(getApplicationContext(), notePadButton);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.notepad_edit_menu, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.share_note:
                                    shareNote();
                                    return true;
                                case R.id.delete_note:
                                    deleteNote();
                                    return true;
                                case R.id.save_note:
                                    saveNote();
                                    return true;

                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The row id is stored under the same "_id" key that the launching intent uses.
        outState.putSerializable("_id", mRowId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (note == null) {
            populateFields();
        }
    }

    /**
     * Save the state of notes editing
     */
    private void saveState() {
        String title = mTitleText.getText().toString();
        String body = mBodyText.getText().toString();

        // Id 0 inserts a new row, and the insert counts as successful only when createNote returns
        // a positive id.
        if (mRowId == 0) {
            long id = mDbHelper.createNote(title, body, curDate);
            if (id > 0) {

                message = getString(R.string.notepad_added);
                showDialog(message_dialog);


            } else {
                Log.e("saveState", "failed to create note");
                message = getResources().getString(
                        R.string.fail_note_creation);
                showDialog(message_dialog);

            }
        } else {


            // A failed update only logs and shows no dialog, so the activity stays open.
            if (mDbHelper.updateNote(mRowId, title, body, curDate)) {

                message = getResources().getString(
                        R.string.note_successfully_created);
                showDialog(message_dialog);

            } else {
                Log.e("saveState", "failed to update note");
            }
        }
    }

    /**
     * Populate the edit fields from the stored note
     */
    private void populateFields() {
        // For id 0 nothing is queried and note stays null.
        if (mRowId != 0) {
            note = mDbHelper.fetchNote(mRowId);
            // The cursor joins the activity's managed-cursor lifecycle; deleteNote stops managing
            // it before closing it.
            startManagingCursor(note);
            mTitleText.setText(note.getString(note
                    .getColumnIndexOrThrow("title")));
            mBodyText.setText(note.getString(note
                    .getColumnIndexOrThrow("body")));
            mDateText.setText(note.getString(note
                    .getColumnIndexOrThrow("date")));
            // curText keeps the body as it was stored, apart from any edits made in the field.
            curText = note.getString(note.getColumnIndexOrThrow("body"));

        }
    }

    /**
     * Shares the note through an e-mail client.
     **/
    public void shareNote() {

        String subject = mTitleText.getText().toString();
        String body = mBodyText.getText().toString();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        // The message/rfc822 type limits the chooser to apps that handle email-style messages.
        shareIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.choose_email_client)));
    }

    /**
     * Deletes the current note.
     **/
    public void deleteNote() {
        // The note cursor is closed before deleting its row so it is not left pointing at a
        // removed record; it is no longer managed, so a restart does not requery it.
        if (null != note) {
            stopManagingCursor(note);
            note.close();
            note = null;
        }
        // Deleting a note that was never saved (id 0) only drops the cursor; it touches no row and
        // shows no dialog.
        if (mRowId != 0) {
            mDbHelper.deleteNote(mRowId);
            // The row is gone, so a resume before the message is confirmed loads nothing.
            mRowId = 0;
            message = getResources().getString(R.string.note_deleted);
            showDialog(message_dialog);
        }

    }

    /**
     * Saves the current note.
     **/
    public void saveNote() {
        // saveState shows the message dialog, whose OK button finishes the activity. RESULT_OK is
        // also set here, even when an update fails and no dialog appears.
        saveState();
        setResult(RESULT_OK);
    }

    /**
     * EditText that draws horizontal ruled lines.
     */
    public static class LineEditText extends EditText {
        // border paint
        private Paint mPaint;
        // rectangle used in drawing
        private Rect mRect;

        /**
         * Constructor for showing horizontal lines.
         *
         * @param context Contains current context.
         * @param attrs   Set attributes for the XML file if required.
         */
        public LineEditText(Context context, AttributeSet attrs) {

            super(context, attrs);
            mRect = new Rect();

            mPaint = new Paint();

            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(Color.parseColor("#4e4c4c"));
            mPaint.setTextSize(16);

        }

        @Override
        protected void onDraw(Canvas canvas) {

            // number of lines to draw based on height of control
            int count = getHeight() / getLineHeight();

            if (getLineCount() > count) {
                count = getLineCount();
            }

            Rect r = mRect;
            Paint paint = mPaint;
            // getLineBounds fills r with the first line's bounds and returns its baseline. Each
            // rule sits one pixel below a baseline, and the next baseline is one line height
            // lower.
            int baseline = getLineBounds(0, r);


            // draw one line at a time
            for (int i = 0; i < count; i++) {
                canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1,
                        paint);
                baseline += getLineHeight();
            }
            // The superclass draws the text after the rules, so the text stays on top of them.
            super.onDraw(canvas);
        }

    }


}
