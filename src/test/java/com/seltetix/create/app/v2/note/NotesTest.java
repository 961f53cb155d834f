/*
 * Tests the notes module that module 101 opens: a list of saved notes, and an editor started for a
 * result to add, edit, share or delete one. Robolectric does not deliver activity results on its
 * own. So confirm takes the editor's result code after its message is accepted and passes it to
 * the list with receiveResult, and only then are the titles read again. Tests that pause, stop or
 * recreate the editor build it through an ActivityController instead of open, so its lifecycle can
 * be driven step by step.
 */
package com.seltetix.create.app.v2.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

public class NotesTest extends BackendTestBase {

    /**
     * The notes list opened in openNotes; every helper reads from it and taps through it.
     */
    private Activity list;

    @Before
    public void openNotes() {
        Activity home = startApp();
        ((HomeBaseActivity) home).myListener(GlobalSingleton.getInstance().getAppModuleConfigList().get("101"), false);
        list = open(shadowOf(home).getNextStartedActivity());
    }

    private ArrayList<String> titles() {
        ListView listView = list.findViewById(R.id.list);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Each row is built through getView, so titles reads the adapter's data without
            // depending on rows the ListView has laid out.
            TextView title = listView.getAdapter().getView(i, null, listView).findViewById(R.id.text1);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Picks an item of the editor's ⋮ menu. */
    private static void menu(Activity editor, int item) {
        // Btn3 opens a popup menu; the chosen item is then passed straight to the popup's click
        // listener rather than tapped.
        editor.findViewById(R.id.Btn3).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item));
    }

    /** Confirms the editor's message and hands its result back to the list; returns the message. */
    private String confirm(Activity editor, Intent started) {
        // The editor asks for confirmation in an AlertDialog, and its message is kept for the
        // caller to check.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The editor must be finishing before its result code is read.
        waitFor(editor::isFinishing);
        // Hands the editor's result to the list under the intent that started it, as returning to
        // the list would.
        shadowOf(list).receiveResult(started, shadowOf(editor).getResultCode(), null);
        return message;
    }

    private void addNote(String title, String body) {
        list.findViewById(R.id.addnotebutton).performClick();
        // The add button starts the editor for a result; the intent is kept so confirm can answer
        // it.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity editor = open(started);
        ((EditText) editor.findViewById(R.id.title)).setText(title);
        ((EditText) editor.findViewById(R.id.body)).setText(body);
        menu(editor, R.id.save_note);
        assertEquals("The note has been added.", confirm(editor, started));
    }

    private Activity openNote(int position) {
        ListView listView = list.findViewById(R.id.list);
        // Row view, position and id are all built from the same position, so the list's item-click
        // listener sees an ordinary tap.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        return open(shadowOf(list).getNextStartedActivityForResult().intent);
    }

    @Test
    public void theListStartsEmptyAndShowsTheTitlesOfTwoAddedNotes() {
        // Each test starts from an empty list.
        assertEquals(0, titles().size());

        addNote("Groceries", "milk, eggs");
        addNote("Ideas", "a garden");

        assertEquals("[Groceries, Ideas]", titles().toString());
    }

    @Test
    public void openingANoteShowsItsTextAndAnEditIsSavedAndListed() {
        addNote("Groceries", "milk, eggs");
        Activity editor = openNote(0);
        // The editor's own intent is the one the list started it with, so confirm can answer it
        // later.
        Intent started = editor.getIntent();

        assertEquals("Groceries", ((EditText) editor.findViewById(R.id.title)).getText().toString());
        assertEquals("milk, eggs", ((EditText) editor.findViewById(R.id.body)).getText().toString());
        ((EditText) editor.findViewById(R.id.title)).setText("Shopping");
        menu(editor, R.id.save_note);

        assertEquals("The note has been updated.", confirm(editor, started));
        // The edit replaces the note rather than adding a second one.
        assertEquals("[Shopping]", titles().toString());
    }

    @Test
    public void sharingSendsTitleAndTextToTheChooser() {
        addNote("Groceries", "milk, eggs");
        Activity editor = openNote(0);

        menu(editor, R.id.share_note);

        // Sharing starts a chooser whose wrapped send intent carries the title as subject and the
        // body as text.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Groceries", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("milk, eggs", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deletingANoteRemovesIt() {
        addNote("Groceries", "milk, eggs");
        addNote("Ideas", "a garden");
        Activity editor = openNote(0);

        menu(editor, R.id.delete_note);

        // Of the two notes, deleting the first leaves only the other.
        assertEquals("The note has been deleted.", confirm(editor, editor.getIntent()));
        assertEquals("[Ideas]", titles().toString());
    }

    @Test
    public void deletingAnUnsavedNoteDoesNothingAndBackLeavesTheListAsItWas() {
        addNote("Groceries", "milk, eggs");
        // Btn3 on the list also starts an editor for a result, here with no note loaded.
        list.findViewById(R.id.Btn3).performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity editor = open(started);
        // Clears earlier dialogs so the null check below sees only what delete shows.
        ShadowAlertDialog.reset();

        menu(editor, R.id.delete_note);
        // Deleting a note that was never saved shows no dialog and keeps the editor open.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.title)).setText("Draft");
        // Going back with a changed title hands the list a result that adds nothing.
        editor.onBackPressed();
        shadowOf(list).receiveResult(started, shadowOf(editor).getResultCode(), null);

        assertEquals("[Groceries]", titles().toString());
    }

    /** Opens the note at this position in an editor that the test can pause and resume. */
    private ActivityController<NoteEditActivity> editNote(int position) {
        ListView listView = list.findViewById(R.id.list);
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        // Built with setup instead of open, so the test keeps the controller to pause, resume and
        // recreate the editor.
        return Robolectric.buildActivity(NoteEditActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup();
    }

    @Test
    public void unsavedEditsStayWhenTheEditorComesBackFromSharing() {
        addNote("Groceries", "milk, eggs");
        ActivityController<NoteEditActivity> editor = editNote(0);
        ((EditText) editor.get().findViewById(R.id.title)).setText("Shopping");
        // Sharing starts another activity; the lifecycle calls below match leaving for it and
        // coming back.
        menu(editor.get(), R.id.share_note);

        editor.pause().stop().restart().start().resume();
        assertEquals("Shopping", ((EditText) editor.get().findViewById(R.id.title)).getText().toString());
        // recreate goes further and builds a new activity instance, yet the title and body still
        // hold the unsaved text.
        editor.recreate();
        assertEquals("Shopping", ((EditText) editor.get().findViewById(R.id.title)).getText().toString());
        assertEquals("milk, eggs", ((EditText) editor.get().findViewById(R.id.body)).getText().toString());
    }

    @Test
    public void leavingAndComingBackBeforeConfirmingADeleteKeepsTheMessage() {
        addNote("Groceries", "milk, eggs");
        ActivityController<NoteEditActivity> editor = editNote(0);
        menu(editor.get(), R.id.delete_note);

        // The delete dialog is still the latest after the editor is paused and resumed, and
        // confirming it still deletes.
        editor.pause().stop().restart().start().resume();

        assertEquals("The note has been deleted.", confirm(editor.get(), editor.get().getIntent()));
        // The only note is gone, leaving an empty list.
        assertEquals("[]", titles().toString());
    }
}
