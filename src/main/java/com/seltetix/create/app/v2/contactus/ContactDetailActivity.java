package com.seltetix.create.app.v2.contactus;

import android.os.Bundle;

import com.google.gson.Gson;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.contactus.fragment.ContactDetailFragment;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.staging.R;

/**
 * Shows one contact in ContactDetailFragment, titled with its name. The contact is handed over
 * through setContactDetailModel before the screen starts, and kept in the saved state for a screen
 * restored after the process died.
 */
public class ContactDetailActivity extends ModuleBaseActivity {

    /**
     * Holds the contact handed over by setContactDetailModel. It lives only as long as the process
     * does, so after process death it is null and onCreate reads the saved copy instead.
     */
    private static ContactDetailModel contactDetailModel;

    public static void setContactDetailModel(ContactDetailModel model) {
        contactDetailModel = model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved copy is read only when the static was lost. A live static always wins over it.
        if (savedInstanceState != null && contactDetailModel == null)
            contactDetailModel = new Gson().fromJson(savedInstanceState.getString("contact"), ContactDetailModel.class);
        setActionBar(false, R.layout.contact_us_container_layout, contactDetailModel.getOutletName());
        addFragment(R.id.fragment_container, ContactDetailFragment.newInstance(this, contactDetailModel));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as Gson JSON under "contact", the key onCreate reads back.
        outState.putString("contact", new Gson().toJson(contactDetailModel));
    }
}
