package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Stand-in for the hint spinner of the material-design widgets (not in any served build): a
 * Spinner whose position 0 is a hint row (the android:prompt text). Positions passed to
 * setSelection and read from getSelectedItemPosition count the hint row; the item-selected
 * listener gets the index into the data (-1 for the hint) and getItemAtPosition takes one.
 * setError shows an error text under the spinner.
 */
public class MaterialSpinner extends Spinner {

    private SpinnerAdapter dataAdapter;
    private CharSequence error;
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DROPDOWN);
        errorPaint.setColor(Color.RED);
        errorPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        dataAdapter = adapter;
        super.setAdapter(new HintAdapter());
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    error = null;
                    invalidate();
                }
                listener.onItemSelected(parent, view, position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    /** The data item at the index (the hint row not counted). */
    @Override
    public Object getItemAtPosition(int position) {
        return dataAdapter == null || position < 0 ? null : dataAdapter.getItem(position);
    }

    public void setError(CharSequence error) {
        this.error = error;
        invalidate();
    }

    public CharSequence getError() {
        return error;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (error != null) {
            canvas.drawText(error.toString(), getPaddingLeft(), getHeight() - errorPaint.descent(), errorPaint);
        }
    }

    /** The data rows behind a hint row. */
    private class HintAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataAdapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? getPrompt() : dataAdapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hint(parent) : dataAdapter.getView(position - 1, null, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hint(parent) : dataAdapter.getDropDownView(position - 1, null, parent);
        }

        private View hint(ViewGroup parent) {
            TextView hint = new TextView(parent.getContext());
            hint.setText(getPrompt());
            hint.setTextColor(Color.GRAY);
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            hint.setPadding(padding, padding, padding, padding);
            return hint;
        }
    }
}
