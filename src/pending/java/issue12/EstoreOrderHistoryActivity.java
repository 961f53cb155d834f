package com.seltetix.create.app.v2.estore;

import com.seltetix.create.app.v2.ModuleBaseActivity;

/**
 * Stands in the build for the first-commit estore/EstoreOrderHistoryActivity until issue 12
 * (e-store) brings that file in and deletes this one.
 */
public class EstoreOrderHistoryActivity extends ModuleBaseActivity {
}
