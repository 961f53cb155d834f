package com.seltetix.create.app.v2.appointment;

import com.seltetix.create.app.v2.ModuleBaseActivity;

/**
 * The appointment ("contact me") screen; filled by issue 18.
 */
public class AppointmentActivity extends ModuleBaseActivity {
}
