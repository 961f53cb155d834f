/*
 * Shows the module list held in the global singleton, styled with the configured separator colour
 * and thickness, with one HomeEightAdapter row per module. It hands the tapped module to the
 * inherited myListener.
 */
package com.seltetix.create.app.v2.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

/**
 * The "more" screen of the news home: every module of the app (the news home has no drawer); a
 * tap opens the module.
 */
public class MoreModulesActivity extends HomeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first: the lookups below find their views only in this layout.
        setContentView(R.layout.activity_more_modules);
        settingTopBar();
        final ArrayList<AppModuleModel> modules = globalSingleton.getAppModuleList();
        ListView moduleList = findViewById(R.id.moduleList);
        ViewUtility.setListSeparatorColorAndWidth(moduleList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        moduleList.setAdapter(new HomeEightAdapter(this, modules, deviceHeight));
        moduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter and this listener share the same list, so a row's position indexes
                // the module it shows.
                myListener(modules.get(position), false);
            }
        });
    }
}
