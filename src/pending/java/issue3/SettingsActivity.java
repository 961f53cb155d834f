package com.seltetix.create.app.v2.settings;

import com.seltetix.create.app.v2.ModuleBaseActivity;

/**
 * Stands in the build for the first-commit settings/SettingsActivity until issue 3 (settings)
 * brings that file in and deletes this one.
 */
public class SettingsActivity extends ModuleBaseActivity {
}
