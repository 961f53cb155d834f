/*
 * Drives the score board screen from the app's home screen and checks its player list through the
 * views a user touches. Each test starts the app and opens the board through the home activity's
 * listener with the module config under key "154". reopen repeats that path after the board was
 * left, so stored data is seen as a user would see it. addPlayer fills and submits the add dialog,
 * and rows renders every adapter position so each assertion compares one string such as "[Ann 3,
 * Bob 0]".
 */
package com.seltetix.create.app.v2.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class ScoreBoardTest extends BackendTestBase {

    /**
     * Kept so reopen can go through the same home activity again after the board was closed.
     */
    private Activity home;
    private Activity screen;

    @Before
    public void openScoreboard() {
        home = startApp();
        screen = reopen();
    }

    private Activity reopen() {
        ((HomeBaseActivity) home).myListener(GlobalSingleton.getInstance().getAppModuleConfigList().get("154"), false);
        // The board started by the listener is read back from the home shadow and opened here,
        // giving a new board activity on each call.
        return open(shadowOf(home).getNextStartedActivity());
    }

    private void addPlayer(String name, String score) {
        screen.findViewById(R.id.Btn3).performClick();
        // Btn3 shows the add dialog, which is then fetched as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.player_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.player_score)).setText(score);
        dialog.findViewById(R.id.add_player_button).performClick();
    }

    private View row(int position) {
        ListView list = screen.findViewById(R.id.myList);
        // A null convertView asks the adapter for a newly built row, so each call reflects the
        // adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    /** The rows as "name score". */
    private ArrayList<String> rows() {
        ArrayList<String> rows = new ArrayList<>();
        // Each row is built twice, once per text view; an empty list gives "[]".
        for (int i = 0; i < ((ListView) screen.findViewById(R.id.myList)).getAdapter().getCount(); i++) {
            rows.add(((TextView) row(i).findViewById(R.id.player_text_view)).getText() + " "
                    + ((TextView) row(i).findViewById(R.id.player_score_text_view)).getText());
        }
        return rows;
    }

    @Test
    public void twoPlayersAreAddedAndANameIsRequired() {
        addPlayer("  ", "5");
        // A name of only spaces is refused: the dialog stays open with the nameRequired error on
        // the name field.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.nameRequired), String.valueOf(((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.player_name)).getError()));
        // Closed by hand because the refused add leaves it showing.
        ShadowDialog.getLatestDialog().dismiss();

        addPlayer("Ann", "3");
        // An empty score is accepted and shown as 0.
        addPlayer("Bob", "");

        assertEquals("[Ann 3, Bob 0]", rows().toString());
        assertTrue(screen.findViewById(R.id.share_score_button).isEnabled());
    }

    @Test
    public void plusAndMinusChangeAScore() {
        addPlayer("Ann", "3");
        // The same row view is clicked three times: 3 + 1 + 1 - 1 gives 4.
        View row = row(0);

        row.findViewById(R.id.plus_button).performClick();
        row.findViewById(R.id.plus_button).performClick();
        row.findViewById(R.id.negative_button).performClick();

        assertEquals("[Ann 4]", rows().toString());
    }

    @Test
    public void theListIsKeptAfterLeavingAndReopening() {
        addPlayer("Ann", "3");
        addPlayer("Bob", "-2");
        // Bob is at position 1; one plus turns -2 into -1 before Back leaves the board.
        row(1).findViewById(R.id.plus_button).performClick();
        screen.onBackPressed();

        screen = reopen();

        assertEquals("[Ann 3, Bob -1]", rows().toString());
    }

    @Test
    public void theScoresAreSharedAsAnHtmlTable() {
        addPlayer("Ann", "3");

        screen.findViewById(R.id.share_score_button).performClick();

        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser intent does,
        // so type, subject and text are read from the inner one.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/html", send.getType());
        assertEquals("Score Card", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("Player Name") && text.contains("Ann") && text.contains("3"));
    }

    @Test
    public void resetClearsTheListOnlyAfterConfirming() {
        addPlayer("Ann", "3");
        screen.onBackPressed();
        screen = reopen();
        screen.findViewById(R.id.reset_score_button).performClick();
        // Clicking showButton in the reset dialog leaves the list as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.showButton).performClick();
        assertEquals("[Ann 3]", rows().toString());

        screen.findViewById(R.id.reset_score_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Reset the score board? All players and scores are removed.", ((TextView) confirm.findViewById(R.id.textView1)).getText().toString());
        // Clicking cancelButton is the choice that empties the list, and the empty board then
        // disables reset.
        confirm.findViewById(R.id.cancelButton).performClick();

        assertEquals("[]", rows().toString());
        assertFalse(screen.findViewById(R.id.reset_score_button).isEnabled());
        screen.finish(); // left without Back: nothing saved
        screen = reopen();
        assertEquals("[]", rows().toString());
    }

    @Test
    public void aNameWithASemicolonIsKeptAfterReopeningAndAScoreThatIsNoNumberAddsNobody() {
        addPlayer("Ann", "3");
        // The semicolon must survive leaving and reopening as part of one name.
        addPlayer("Team A; Team B", "5");
        screen.onBackPressed();

        screen = reopen();
        assertEquals("[Ann 3, Team A; Team B 5]", rows().toString());

        // A score of just "-" is not a number, so the dialog stays open and no row is added.
        addPlayer("Bob", "-");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[Ann 3, Team A; Team B 5]", rows().toString());
    }
}
