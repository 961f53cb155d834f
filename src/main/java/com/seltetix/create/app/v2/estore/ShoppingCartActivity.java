package com.seltetix.create.app.v2.estore;

import com.seltetix.create.app.v2.ModuleBaseActivity;

/** The e-store cart; filled by issue 12 (e-store). */
public class ShoppingCartActivity extends ModuleBaseActivity {
}
