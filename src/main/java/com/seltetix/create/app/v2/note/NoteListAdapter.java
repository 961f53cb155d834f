/*
 * Binds each row of a notes cursor to a notes_row view that shows the title, the date and a
 * coloured arrow icon. Row count and contents come straight from the cursor, which getData also
 * exposes so NoteListActivity can read a tapped row's "_id". getView moves the cursor to each
 * position before reading columns, so callers must reposition it before reading.
 */
package com.seltetix.create.app.v2.note;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class NoteListAdapter extends GenericBaseAdapter {
	/**
	 * Object of the cursor
	 */
	private final Cursor mCursor;

	/**
	 * LayoutInflater for view customization
	 */
	private final LayoutInflater inflator;

	/**
	 * Object of Context
	 */
	private final Context context;

	/**
	 * context must be a ModuleBaseActivity, because getView casts it to read the device height.
	 */
	public NoteListAdapter(Context context, Cursor cursor) {
		super(context);
		this.context = context;
		mCursor = cursor;
		inflator = LayoutInflater.from(context);
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	/**
	 * Returns the number of rows in the cursor.
     **/
	public int getCount() {
		return mCursor.getCount();
	}

	/**
	 * Returns the cursor.
	 **/
	public Cursor getData() {
		return mCursor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups and sizing run only when a new row view is inflated; recycled views reuse the
		// ViewHolder kept in their tag.
		if (convertView == null) {
			convertView = inflator.inflate(R.layout.notes_row,null);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.notepad_list_layout);
			holder.title = (TextView) convertView.findViewById(R.id.text1);
			holder.date = (TextView) convertView.findViewById(R.id.date_row);
			holder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView2);

			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.title.getTypeface(), (int) (deviceHeight * 0.030000001f)));
			holder.date.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.date.getTypeface(), (int) (deviceHeight * 0.030000001f)));

			ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
			if (null != params) {
				// The row height is 5% of the device height, 96 pixels on a 1920-pixel-tall
				// screen, and is applied both as layout height and as minimum height.
				params.height = (int) (((ModuleBaseActivity) context).getDeviceHeight() * 0.05f);
				holder.layout.setLayoutParams(params);
			}

			holder.layout.setMinimumHeight((int) (((ModuleBaseActivity) context).getDeviceHeight() * 0.05f));

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The arrow colour is applied on every bind, whether the view is new or recycled.
		ViewUtility.setArrowImageAndColor(context, holder.imgArrow,globalSingleton.getAppConfigModel().getNavigationIconColor());

		mCursor.moveToPosition(position);
		holder.title.setText(mCursor.getString(mCursor.getColumnIndex("title")));
		holder.date.setText(mCursor.getString(mCursor.getColumnIndex("date")));

		return convertView;

	}

	@Override
	public long getItemId(int position) {
		// The id is the list position, not the database _id.
		return position;
	}

	private class ViewHolder {
		TextView title;
		TextView date;
		RelativeLayout layout;
		ImageView imgArrow;
	}
}
