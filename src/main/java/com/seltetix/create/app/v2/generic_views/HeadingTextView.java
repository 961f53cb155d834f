package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * A heading text view in the app's font, used from layouts.
 */
public class HeadingTextView extends AppCompatTextView {

    public HeadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so the app font wins over any typeface named in the layout.
        setTypeface(TypefaceUtil.getTypeFace());
    }
}
