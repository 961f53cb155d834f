/*
 * Lists every stored note and opens NoteEditActivity either for a new note, from the add button or
 * the action-bar button, or for a tapped row, passing that row's "_id". fillData rebuilds the list
 * from a fresh fetchAllNotes cursor at start-up and whenever the editor returns RESULT_OK, which
 * its save and delete dialogs set.
 */
package com.seltetix.create.app.v2.note;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class NoteListActivity extends ModuleBaseActivity {

    /**
     * Request code for creating a note
     */
    private static final int ACTIVITY_CREATE = 0;

    /**
     * Request code for editing a note
     */
    private static final int ACTIVITY_EDIT = 1;


    private GlobalSingleton globalSingleton;

    /**
     * ListView for Notepad
     */
    ListView listview;

    /**
     * Object of NotesDbAdapter
     */
    private NotesDbAdapter mDbHelper;

    private NoteListAdapter noteListAdapter;


    protected GenericProgressDialog progressDialog;

    /**
     * The id is read from the adapter's cursor at the tapped position, not from the listener's id
     * argument, because NoteListAdapter.getItemId returns the position itself.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent intent = new Intent(NoteListActivity.this, NoteEditActivity.class);
            Cursor cursor = noteListAdapter.getData();
            cursor.moveToPosition(position);
            intent.putExtra("_id", cursor.getInt(cursor.getColumnIndex("_id")));
            // onActivityResult treats ACTIVITY_EDIT and ACTIVITY_CREATE alike.
            startActivityForResult(intent, ACTIVITY_EDIT);

            overridePendingTransition(R.anim.slide_left, R.anim.slide_left);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalSingleton = GlobalSingleton.getInstance();
        setActionBarNotepad(false, R.layout.notelist, "");
        notePadButton.setText(getString(R.string.icon_plus));

        listview = (ListView) findViewById(R.id.list);
        listview.setOnItemClickListener(itemClickListener);

        // Separator colour and thickness come from the app configuration held in GlobalSingleton.
        ViewUtility.setListSeparatorColorAndWidth(listview, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());


        // The database must be open before fillData queries it.
        mDbHelper = new NotesDbAdapter(this);
        mDbHelper.open();

        fillData();

        Button button = (Button) findViewById(R.id.addnotebutton);


        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createNote();

            }
        });
        notePadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createNote();

            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



    /**
     * Opens the editor for a new note
     */
    private void createNote() {

        Intent intent = new Intent(NoteListActivity.this,
                NoteEditActivity.class);
        startActivityForResult(intent, ACTIVITY_CREATE);

    }



    /**
     * To fill the data in the listview
     */
    private void fillData() {
        Cursor cursor = mDbHelper.fetchAllNotes();
        // Each refresh creates a new managed cursor and a new adapter; the activity goes on
        // managing the earlier cursor.
        startManagingCursor(cursor);
        noteListAdapter = new NoteListAdapter(NoteListActivity.this, cursor);
        listview.setAdapter(noteListAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Canceled results, such as leaving the editor with Back, keep the current list.
        if (resultCode == RESULT_OK) {
            fillData();
        }
    }


}
