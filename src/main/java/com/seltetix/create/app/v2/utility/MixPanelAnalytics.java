package com.seltetix.create.app.v2.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The analytics events the screens send through CreateAppApplication's Mixpanel instance.
 */
public class MixPanelAnalytics {

    /** The date sent with an event. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
