package com.seltetix.create.app.v2.utility;

import android.graphics.Typeface;

/**
 * The app's fonts: the text font and the icon font (icons are plain text in the layouts here).
 */
public class TypefaceUtil {

    public static Typeface getTypeFace() {
        return Typeface.DEFAULT;
    }

    public static Typeface getFontAwesomeTypeFace() {
        return Typeface.DEFAULT_BOLD;
    }
}
