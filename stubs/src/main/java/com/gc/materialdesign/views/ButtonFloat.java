package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the floating round button of the material-design widget library (no registry
 * serves that library): a plain button whose word the layout gives.
 */
public class ButtonFloat extends Button {

    public ButtonFloat(Context context, AttributeSet attrs) {
        // Only the platform button's attributes take effect here. The library's own attributes,
        // such as its icon, are ignored.
        super(context, attrs);
    }
}
