/*
 * Supplies one row per player for the scoreboard ListView and reads straight from the list it was
 * given. It keeps that list by reference, so the activity's additions and clears show up after
 * notifyDataSetChanged. Rows are recycled through a ViewHolder stored as the view's tag, and sizes
 * and margins from the activity's device width and height are set only when a row is first
 * inflated. Each row's plus and minus buttons change both the shown score and that row's
 * PlayerDetail, and row colors from the app config alternate by position.
 */
package com.seltetix.create.app.v2.scoreboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class ScoreBoardAdapter extends GenericBaseAdapter{

	/**
	 * Shared with the caller, not copied; clearlist and addObject change the caller's list too.
	 */
	private ArrayList<PlayerDetail> players;



	public ScoreBoardAdapter(Context context, ArrayList<PlayerDetail> players) {

		super(context);
		this.players = players;

	} 

	@Override
	public int getCount() {

		System.out.println("Size is:" +players.size());
		return players.size();

	}

	@Override
	public Object getItem(int position) {
		return players.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than a particular
		// player.
		return position;
	}
	/**
	 * Cached child views of one row, kept as the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {


		TextView player_text_view;
		TextView player_score_text_view;
		Button negative_button,plus_button;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		final PlayerDetail player = players.get(position);

		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.activity_score_board_adapter, null);
			holder = new ViewHolder();

			// The context must be a ScoreBoardActivity for these casts to work. The minimum height
			// is 8% of the device height, for example 80 px on a 1000-pixel screen.
			convertView.setMinimumHeight((int) (( (ScoreBoardActivity)context).deviceHeight * 0.08f));

			holder.player_text_view = (TextView) convertView.findViewById(R.id.player_text_view);
			holder.player_score_text_view = (TextView) convertView.findViewById(R.id.player_score_text_view);

			holder.negative_button = (Button) convertView.findViewById(R.id.negative_button);
			holder.plus_button = (Button) convertView.findViewById(R.id.plus_button);
			
			holder.player_text_view.setTypeface(TypefaceUtil.getTypeFace());
			holder.player_score_text_view.setTypeface(TypefaceUtil.getTypeFace());
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.player_score_text_view.getLayoutParams();
			// Margins scale with screen width, for example 54 right and 21 left on 1080 pixels.
			params.rightMargin = (int) (((ScoreBoardActivity)context).deviceWidth * 0.05f);
			params.leftMargin = (int) (((ScoreBoardActivity)context).deviceWidth * 0.02f);
			holder.player_score_text_view.setLayoutParams(params);

			params = (RelativeLayout.LayoutParams) holder.player_text_view.getLayoutParams();
			params.leftMargin = (int) (((ScoreBoardActivity)context).deviceWidth * 0.02f);
			holder.player_text_view.setLayoutParams(params);

			// The text size is passed in raw pixels and is derived from 4% of the device
			// height.
			holder.player_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtility.determineTextSize(holder.player_text_view.getTypeface(), (int)(((ScoreBoardActivity)context).deviceHeight * 0.040000003f)));
			holder.player_score_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtility.determineTextSize(holder.player_score_text_view.getTypeface(), (int)(((ScoreBoardActivity)context).deviceHeight * 0.040000003f)));
			
			convertView.setTag(holder);
		} 
		else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Both buttons are tagged with this row's score view on every bind, so a click updates
		// whichever row the recycled view now shows.
		holder.negative_button.setTag(holder.player_score_text_view);
		holder.plus_button.setTag(holder.player_score_text_view);

		holder.player_text_view.setText(player.getPlayer_name());
		
		long score = player.getPlayer_score();

		// Positions count from 0, so position 1, the second row, takes the even-row colors, and
		// position 0 takes the odd-row ones.
		if (position % 2 != 0) {
			convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
			holder.player_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			holder.player_score_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
		} else {
			convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
			holder.player_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			holder.player_score_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));

		}


		player.setPlayer_score(score);
		holder.player_score_text_view.setText(""+score);


		// Reads the new score from the shown text, not from the model, and writes it to both; for
		// example, "7" becomes 8. The listener captures this bind's player and is replaced on each
		// getView, so a recycled row doesn't change an earlier player.
		holder.plus_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				TextView scoreText = (TextView) v.getTag();
				String player_score_string = scoreText.getText().toString();
				player_score_string = player_score_string.trim();
				int player_score = Integer.parseInt(player_score_string);
				player_score++;
				scoreText.setText(""+player_score);
				player.setPlayer_score(player_score);

			}
		});

		// Works like the plus button but counts one lower, and scores can go below zero, so 0
		// becomes -1.
		holder.negative_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				TextView scoreText = (TextView) v.getTag();
				String player_score_string = scoreText.getText().toString();
				player_score_string = player_score_string.trim();
				int player_score = Integer.parseInt(player_score_string);
				player_score--;
				scoreText.setText(""+player_score);
				player.setPlayer_score(player_score);

			}
		});


		return convertView;
	}


	/**
	 * Empties the shared list and redraws, so the activity's Added_player is emptied as well.
	 */
	public void clearlist()
	{
		players.clear();
		notifyDataSetChanged();

	}

	/**
	 * Appends and redraws at once, so adding several players triggers one refresh for each.
	 */
	public void addObject(PlayerDetail object)
	{
		players.add(object);
		notifyDataSetChanged();
	}



}
