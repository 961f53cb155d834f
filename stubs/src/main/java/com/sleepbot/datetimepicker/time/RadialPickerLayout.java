package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * Stand-in for the sleepbot radial time picker view (com.sleepbot.datetimepicker.time.RadialPickerLayout):
 * the view of the stand-in TimePickerDialog, holding the platform TimePicker.
 */
public class RadialPickerLayout extends FrameLayout {

    final TimePicker timePicker;

    public RadialPickerLayout(Context context) {
        super(context);
        timePicker = new TimePicker(context);
        addView(timePicker);
    }
}
