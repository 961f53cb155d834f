package com.seltetix.create.app.v2.restaurant.activity;

import com.seltetix.create.app.v2.ModuleBaseActivity;

/** The food-ordering module's host screen; filled by issue 13 (food ordering). */
public class FoodCategoryActivity extends ModuleBaseActivity {
}
