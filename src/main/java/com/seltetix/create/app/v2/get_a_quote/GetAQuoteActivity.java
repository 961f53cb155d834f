/*
 * Hosts the quote form: on creation it sets up the action bar through ModuleBaseActivity with the
 * quote layout, then adds a new GetAQuoteFragment to getquote_container.
 */
package com.seltetix.create.app.v2.get_a_quote;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;

public class GetAQuoteActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(false, R.layout.activity_get_a_quote_layout, "");

        addFragment(R.id.getquote_container, GetAQuoteFragment.newInstance());
    }
}
