package com.seltetix.create.app.v2.contactus;

import com.seltetix.create.app.v2.ModuleBaseActivity;

/**
 * The map path screen; filled by issue 15.
 */
public class ContactMapPathActivity extends ModuleBaseActivity {

    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
}
