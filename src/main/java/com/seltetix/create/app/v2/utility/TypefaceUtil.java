package com.seltetix.create.app.v2.utility;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's fonts: the text font and the icon font (icons are plain text in the layouts here).
 */
public class TypefaceUtil {

    public static Typeface getTypeFace() {
        // Both fonts are platform typefaces, so nothing is loaded from assets.
        return Typeface.DEFAULT;
    }

    public static Typeface getFontAwesomeTypeFace() {
        return Typeface.DEFAULT_BOLD;
    }

    /** Gives every text under the root the app's font. */
    public static void setViewTypeFace(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Button and EditText are TextViews and get the font here. Their own children are not
            // visited, because a TextView is never a ViewGroup.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(getTypeFace());
            } else if (child instanceof ViewGroup) {
                setViewTypeFace((ViewGroup) child);
            }
        }
    }
}
