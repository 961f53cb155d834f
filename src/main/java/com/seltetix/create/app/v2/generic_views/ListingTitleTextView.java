package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * A list title text view in the app's font, used from layouts.
 */
public class ListingTitleTextView extends AppCompatTextView {

    public ListingTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied after super, so the app font overrides whatever typeface the layout XML sets.
        setTypeface(TypefaceUtil.getTypeFace());
    }
}
