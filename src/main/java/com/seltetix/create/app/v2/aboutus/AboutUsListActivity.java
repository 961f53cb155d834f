/*
 * Entry screen of the About Us module. With no moduleViewId, meaning empty or "0", it fetches the
 * listing through ApiClient and receives the result through the OnComplete callbacks; otherwise it
 * opens the detail fragment for that id directly. A listing with exactly one entry goes straight
 * to its detail, and any other count builds the adapter that AboutUsListingFragment reads through
 * getAboutUsListAdapter.
 */
package com.seltetix.create.app.v2.aboutus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.aboutus.fragment.AboutUsDetailFragment;
import com.seltetix.create.app.v2.aboutus.fragment.AboutUsListingFragment;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.aboutus.model.AboutUsListModel;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

public class AboutUsListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private AboutUsListAdapter aboutUsListAdapter;

    /**
     * Stays null until onSuccess receives a listing whose size is not one.
     */
    public AboutUsListAdapter getAboutUsListAdapter() {
	return aboutUsListAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	setActionBar(false, R.layout.activity_about_us_container_layout,
		"");
	if (TextUtils.isEmpty(moduleViewId) || moduleViewId.equals("0")) {
	    getAboutUsListing();
	} else {
	    addFragment(R.id.fragment_container, AboutUsDetailFragment
		    .newInstance(this, moduleViewId));
	}
    }

    @Override
    public void onBackPressed() {
	finish();
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    
    private void getAboutUsListing() {

	SavedPreferences pref = SavedPreferences.getInstance();
	// app_id is stored as an int, and concatenating it with "" turns it into the string the API
	// call takes.
	String app_id = pref.getIntValue("app_id") + "";

	ApiClient.ModuleManagement.getAboutUsListing(this,genericProgressDialog,
		app_id, GlobalSingleton.currentlyRelationId, this);

    }

    @Override
    public void onSuccess(Object response) {
	// The progress view is hidden first, before either outcome is handled.
	genericProgressDialog.setProgressVisibility(View.INVISIBLE);
	if (response != null && response instanceof AboutUsListModel) {
	    AboutUsListModel aboutUsListModel = ((AboutUsListModel) response);
	    // With one entry, its detail opens titled with that entry's title; with 0 or 3 entries,
	    // the list fragment is used instead.
	    if (aboutUsListModel.getInfo().size() == 1) {
		AboutUsDetailModel model=aboutUsListModel
			.getInfo().get(0);
		setScreenTitle(model.getTitle());
		addFragment(R.id.fragment_container, AboutUsDetailFragment
			.newInstance(this,
				model.getDescription(),model.getImages() ));
	    } else {
		aboutUsListAdapter = new AboutUsListAdapter(this,
			aboutUsListModel.getInfo());
	
		addFragment(
			R.id.fragment_container,
			AboutUsListingFragment
				.newInstance(this));
	    }
	} else {
	    // A null response, or one of any other type, shows the generic error dialog.
	    ApiClient.showErrorDialog(this);
	}
    }

    
    

    @Override
    public void onError(RestError error) {
	 genericProgressDialog.setProgressVisibility(View.INVISIBLE);
	ApiClient.showErrorDialog(this);
    }

}
