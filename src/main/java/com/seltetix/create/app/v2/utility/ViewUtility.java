package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.seltetix.create.app.v2.staging.R;

/**
 * Sizes and colours that the screens give their views, derived from the screen size.
 */
public class ViewUtility {

    /** The largest text size in px whose line height, in this typeface, fits the given height. */
    public static int determineTextSize(Typeface typeface, int availableHeightPx) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        int size = 1;
        // Each step tries size + 1 and stops at the first whose line height exceeds the limit.
        // With a line height of 1.2 × size, 48 px gives 40 (41 × 1.2 = 49.2). The result is at
        // least 1, even for a height of 0 or less.
        while (size < availableHeightPx) {
            paint.setTextSize(size + 1);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            if (metrics.descent - metrics.ascent > availableHeightPx) {
                break;
            }
            size++;
        }
        return size;
    }

    /** The list row's arrow, tinted with the colour (left as drawn when the colour is malformed). */
    public static void setArrowImageAndColor(Context context, ImageView imageView, String colorCode) {
        imageView.setImageResource(R.drawable.list_arrow);
        try {
            // SRC_IN paints the colour only where the arrow is drawn, so its shape and
            // transparency are kept.
            imageView.setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            // Clearing matters for reused rows, which would otherwise keep an earlier tint.
            imageView.clearColorFilter();
        }
    }

    /** Normal and pressed backgrounds, and an icon on the left unless iconRes is 0. */
    public static void setButton(Button button, int normalBgRes, int pressedBgRes, int iconRes) {
        Context context = button.getContext();
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first state that matches. The empty state matches
        // everything, so it must come after the pressed state.
        background.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, pressedBgRes));
        background.addState(new int[]{}, ContextCompat.getDrawable(context, normalBgRes));
        button.setBackground(background);
        if (iconRes != 0) {
            // A value of 0 leaves any existing compound drawables as they are.
            button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }

    /** Margins and height in px. */
    public static void setButtonDimension(Button button, int top, int left, int right, int bottom, int height) {
        // The parent's layout params must be MarginLayoutParams, or the cast throws
        // ClassCastException. The arguments are top, left, right, bottom, but setMargins takes
        // left first.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        params.height = height;
        button.setLayoutParams(params);
    }

    /** Margins in px. */
    public static void setEditTextDimension(EditText editText, int top, int left, int right, int bottom) {
        setLayoutDimension(editText, top, left, right, bottom);
    }

    /** Margins in px. */
    public static void setLayoutDimension(View view, int top, int left, int right, int bottom) {
        // The parent's layout params must be MarginLayoutParams, or the cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /** The divider's colour and its height in px; malformed values keep the list's divider. */
    public static void setListSeparatorColorAndWidth(ListView listView, String colorCode, String thickness) {
        try {
            // setDivider resets the height to the drawable's own height, so the thickness has to
            // be set after it.
            listView.setDivider(new ColorDrawable(Color.parseColor(colorCode)));
            // Only whole pixels parse, so "2" works but "2.5", "2px" or null throw.
            listView.setDividerHeight(Integer.parseInt(thickness.trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
