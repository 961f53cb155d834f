/*
 * Keeps a scoreboard of named players with long scores, shows it in a list and keeps it in shared
 * preferences between visits. onCreate rebuilds the list from two saved ";"-joined strings. The
 * add dialog, the share button and the back button then change or save that same list, which the
 * adapter holds by reference. Saving happens on share and on back, and reset removes both stored
 * keys. The reset and share buttons start disabled, are enabled once at least one player exists,
 * and are disabled again by reset.
 */
package com.seltetix.create.app.v2.scoreboard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class ScoreBoardActivity extends ModuleBaseActivity {

	/**
	 * Holds the last name typed in the add dialog; add_player_listener reads this field rather
	 * than its parameter.
	 */
	String player_name;
	/**
	 * Holds the last score taken from the dialog, set on every add attempt before it is used.
	 */
	long player_score = 0;
	String score;
	Button reset_score_button, share_score_button;
	private ListView myList;
	/**
	 * The same list object the adapter holds, so adding here or clearing through the adapter
	 * changes both.
	 */
	ArrayList<PlayerDetail> Added_player;
	ImageView add_More, email;
	private ScoreBoardAdapter listAdapter;

	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int add_player_dialog = 1;

	/**
	 * Rebuilt on each save into the ";"-joined form that onCreate reads back.
	 */
	StringBuilder sb_player, sb_score;

	/**
	 * Builds and shows the add-player dialog by itself. Because it returns null, every showDialog
	 * call runs this method again and builds a fresh dialog with empty fields. Other ids fall
	 * through and return null with nothing shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		final Dialog dialog;
		switch (id) {
		case add_player_dialog:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.score_board_dialog);
			dialog.setTitle(getString(R.string.addPlayerText));
			final EditText player_name_edit_text = (EditText) dialog
					.findViewById(R.id.player_name);
			final EditText player_score_edit_text = (EditText) dialog
					.findViewById(R.id.player_score);
			player_name_edit_text.setTypeface(TypefaceUtil.getTypeFace());
			player_score_edit_text.setTypeface(TypefaceUtil.getTypeFace());
			final Button add_player_button = (Button) dialog
					.findViewById(R.id.add_player_button);
			final Button cancel_dialog_button = (Button) dialog
					.findViewById(R.id.cancel_dialog_button);
			ViewUtility.setButton(add_player_button,
					R.drawable.sumbit_button_simple,
					R.drawable.submit_button_hover, 0);
			ViewUtility.setButton(cancel_dialog_button,
					R.drawable.sumbit_button_simple,
					R.drawable.submit_button_hover, 0);
			add_player_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(add_player_button.getWindowToken(), 0);
					// The name is trimmed, so a name made only of spaces counts as empty.
					player_name = player_name_edit_text.getText().toString().trim();

					// An empty name flags the field but still goes on to check the score; the add
					// itself is skipped further down.
					if (TextUtils.isEmpty(player_name)) {

						player_name_edit_text
								.setError(getString(R.string.nameRequired));
						dialog.show();
					}
					String score = player_score_edit_text.getText().toString().trim();

					// An empty score field means 0, so a name of "Ann" with no score adds Ann at
					// 0.
					if (!TextUtils.isEmpty(score)) {

						try {
							// If parsing fails (not a number, or beyond the long range), the
							// dialog stays open and no player is added.
							player_score = Long.parseLong(score);
						} catch (Exception e) {

							Toast.makeText(ScoreBoardActivity.this,
									getString(R.string.scoreToLong), Toast.LENGTH_SHORT)
									.show();
							return;
						}

					} else {
						player_score = 0;
					}
					// Only a non-empty name adds the player and closes the dialog; otherwise the
					// dialog stays open with the error shown.
					if (!TextUtils.isEmpty(player_name)) {

						// The score goes through as a string, but add_player_listener builds the
						// player from the field values.
						add_player_listener(player_name, "" + player_score);
						dialog.dismiss();
					} else {
						player_name_edit_text
								.setError(getString(R.string.nameRequired));
					}
					imm.hideSoftInputFromWindow(add_player_button.getWindowToken(), 0);
				}

			});

			cancel_dialog_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cancel_dialog_button.getWindowToken(), 0);
					dialog.dismiss();
				}
			});

			player_name_edit_text.requestFocus();
			dialog.show();

			break;
		}
		// The dialog is shown directly and not handed to the activity's dialog management
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setActionBar(false, R.layout.activity_score_board, "");
		// Collection of the name
		Added_player = new ArrayList<PlayerDetail>();

		myList = (ListView) findViewById(R.id.myList);
		listAdapter = new ScoreBoardAdapter(this, Added_player);
		myList.setAdapter(listAdapter);
		
		homeButton.setVisibility(View.GONE);

		reset_score_button = (Button) findViewById(R.id.reset_score_button);
		share_score_button = (Button) findViewById(R.id.share_score_button);
		ViewUtility.setButton(reset_score_button,
				R.drawable.cancel_button_simple,
				R.drawable.cancel_button_hover, 0);

		// The last argument is 10% of the device height, for example 192 on a 1920-pixel-high
		// screen.
		ViewUtility.setButtonDimension(reset_score_button, 0, 5, 5, 0,
				(int) (deviceHeight * 0.100f));

		ViewUtility.setButton(share_score_button,
				R.drawable.sumbit_button_simple,
				R.drawable.submit_button_hover, 0);
		
		ViewUtility.setButtonDimension(share_score_button, 0, 5, 5, 0,
				(int) (deviceHeight * 0.100f));
		
		// Both buttons start disabled and are enabled below only if saved players are restored.
		reset_score_button.setEnabled(false);
		share_score_button.setEnabled(false);

		share_score_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				shareScores();

			}
		});

		reset_score_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showResetConfirmationDialog();
			}
		});

		// Names and scores are stored as two ";"-joined strings that line up by position. For
		// example, "Ann;Bob;" with "3;7;" gives Ann=3 and Bob=7. split drops the trailing empty
		// piece, so both arrays have two entries. Names are stored URI-encoded, so a ";" in a
		// name is kept as "%3B".
		String savedNames = sp.getStringValue("player_name");
		String savedScores = sp.getStringValue("player_score");
		// Both keys must hold text. Reset removes them, and an empty list saves "" for both, so
		// either case starts with an empty board.
		if (!TextUtils.isEmpty(savedNames) && !TextUtils.isEmpty(savedScores)) {
			String[] names;
			String[] scores;

			names = savedNames.split(";");

			scores = savedScores.split(";");
			// The loop runs over the names array, so a score string with fewer pieces than the
			// names string throws ArrayIndexOutOfBoundsException.
			for (int counter = 0; counter < names.length; counter++) {
				PlayerDetail player = new PlayerDetail();
				// Decoding reverses the Uri.encode done when the list is saved.
				player.setPlayer_name(Uri.decode(names[counter]));
				String savedScore = scores[counter];
				if (savedScore != null) {
					try {
						// Parses as a long, the type the scores are saved from.
						player.setPlayer_score(Long.parseLong(savedScore));
					} catch (NumberFormatException e) {

					}
				}
				
				// Each restored player is added through the adapter whether or not its score
				// parsed, so names and scores stay aligned by position.
				listAdapter.addObject(player);
				listAdapter.notifyDataSetChanged();
			}
			// A saved value made only of separators, such as ";", splits to an empty array, so the
			// buttons stay disabled.
			if (names.length > 0) {
				reset_score_button.setEnabled(true);
				share_score_button.setEnabled(true);
			}
		}
		
		Button addButton = (Button) findViewById(R.id.Btn3);
		addButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		// The header color string from the app config must be in a form Color.parseColor accepts,
		// or it throws IllegalArgumentException.
		addButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
		addButton.setText(R.string.icon_plus);
		addButton.setVisibility(View.VISIBLE);
		
		addButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Runs onCreateDialog with this id, which builds and shows the add dialog.
				showDialog(add_player_dialog);
				
			}
		});
		
	}

	/**
	 * Saves the current list in the same format as onBackPressed, then sends it as HTML through an
	 * ACTION_SEND chooser. Saving first keeps the stored scores in step with what was shared.
	 */
	public void shareScores() {
		sb_player = new StringBuilder();
		sb_score = new StringBuilder();

		for (int counter = 0; counter < Added_player.size(); counter++) {

			// Encoding keeps a ";" inside a name from splitting it into two entries when the list
			// is restored.
			sb_player.append(Uri.encode(Added_player.get(counter).getPlayer_name()));
			sb_player.append(";");
			sb_score.append(Added_player.get(counter).getPlayer_score());
			sb_score.append(";");

		}

		sp.saveStringValue(sb_player.toString(), "player_name");
		sp.saveStringValue(sb_score.toString(), "player_score");

		StringBuilder sb = new StringBuilder();
		sb.append("<html><h3>player score</h3>");

		// The heading and column titles go in their own table, and each player then gets a
		// separate one-row table below it.
		sb.append("<body><table><tr><th><bold>Player Name</bold></th>&nbsp&nbsp<th><bold>Score</bold></th></tr></table></body></html>");
		for (int k = 0; k < Added_player.size(); k++) {

			sb.append("<br></br><table><tr><td>"
					+ Added_player.get(k).getPlayer_name() + "<td>:");
			sb.append("&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp");
			sb.append("<td>" + Added_player.get(k).getPlayer_score()
					+ "<td></tr></table><br>");

		}

		String msg = sb.append("").toString();
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Score Card");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				Html.fromHtml(msg));
		emailIntent.setType("text/html");
		startActivity(Intent.createChooser(emailIntent,
				getResources().getString(R.string.choose_email_client)));
	}

	/**
	 * Saves the list the same way as shareScores before finishing, so the next onCreate can
	 * restore it. The slide animation is set after finish.
	 */
	public void onBackPressed() {
		sb_player = new StringBuilder();
		sb_score = new StringBuilder();

		for (int counter = 0; counter < Added_player.size(); counter++) {

			sb_player.append(Uri.encode(Added_player.get(counter).getPlayer_name()));
			sb_player.append(";");
			sb_score.append(Added_player.get(counter).getPlayer_score());
			sb_score.append(";");
		}
		sp.saveStringValue(sb_player.toString(), "player_name");
		sp.saveStringValue(sb_score.toString(), "player_score");
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Builds the new player from the fields the dialog set, not from its parameters, then
	 * refreshes the list and enables reset and share.
	 */
	public void add_player_listener(String player_name, String player_score) {

		addPlayer(this.player_name, this.player_score);
		listAdapter.notifyDataSetChanged();
		reset_score_button.setEnabled(true);
		share_score_button.setEnabled(true);
	}

	/**
	 * Adds straight to the shared list without notifying the adapter; the caller refreshes it.
	 */
	private void addPlayer(String player_name, long player_score) {
		PlayerDetail player = new PlayerDetail();
		player.setPlayer_name(player_name);
		player.setPlayer_score(player_score);
		Added_player.add(player);

	}
	
	/**
	 * Asks before clearing. Only OK empties the list, removes both stored keys, disables the
	 * buttons and shows a success message; Cancel just closes the dialog.
	 */
	private void showResetConfirmationDialog() {
		final Dialog dialog;
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_show_message);
		
		TextView showDialogTextView = (TextView) dialog.findViewById(R.id.textView1);
		showDialogTextView.setTypeface(TypefaceUtil.getTypeFace());
		
		Button cancelButton = (Button) dialog.findViewById(R.id.showButton);
		cancelButton.setTypeface(TypefaceUtil.getTypeFace());
		cancelButton.setText(getString(R.string.cancel));
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// The view with id cancelButton serves as OK here, and showButton serves as Cancel.
		Button okButton = (Button) dialog.findViewById(R.id.cancelButton);
		okButton.setTypeface(TypefaceUtil.getTypeFace());
		okButton.setText(getString(R.string.ok));
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Clearing through the adapter empties the same list that Added_player refers to
				// and redraws the rows.
				listAdapter.clearlist();
				sp.removeValue("player_name");
				sp.removeValue("player_score");
				reset_score_button.setEnabled(false);
				share_score_button.setEnabled(false);
				
				Bundle args = new Bundle();
				args.putString("message", getString(R.string.sport_score_success_message));
				args.putBoolean("cancelable", true);
				GenericDialogFragment info = GenericDialogFragment.newInstance(args);
				info.show(getFragmentManager(), "");
			}
		});
		
		showDialogTextView.setText(getString(R.string.sport_score_confirmation_message));
		dialog.show();
	}

}
