package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * An edit text in the app's font, used from layouts.
 */
public class CreateAppEditText extends AppCompatEditText {

    public CreateAppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so the app font overrides any typeface the layout gives.
        setTypeface(TypefaceUtil.getTypeFace());
    }
}
