/*
 * Loads the module's contact listing once in onCreate and reacts in onSuccess. A non-empty
 * category list passes control to ContactCategoryListActivity and closes this screen; otherwise
 * the contacts go to showContacts. showContacts always fills the adapter first, then places either
 * a detail fragment or the list fragment in the same container. A response of the wrong type, or a
 * failed request, ends in the shared error dialog.
 */
package com.seltetix.create.app.v2.contactus;

import android.content.Intent;
import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.fragment.ContactDetailFragment;
import com.seltetix.create.app.v2.contactus.fragment.ContactListFragment;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.List;

/**
 * The contact-us module's entry: loads the module's contacts into the adapter that
 * ContactListFragment shows. A single contact opens its detail at once; a module whose contacts
 * are grouped in categories hands on to ContactCategoryListActivity.
 */
public class ContactListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Created before the request starts, so it already exists when the response arrives or the
     * list fragment reaches for it.
     */
    private ContactListAdapter contactListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.contact_us_container_layout, "");
        contactListAdapter = new ContactListAdapter(this);
        ApiClient.ModuleManagement.getContactListing(this, genericProgressDialog, ApiParameters.getAppId(this),
                GlobalSingleton.currentlyRelationId, "", this);
    }

    public ContactListAdapter getContactListAdapter() {
        return contactListAdapter;
    }

    @Override
    public void onSuccess(Object response) {
        if (!(response instanceof ContactListModel)) {
            ApiClient.showErrorDialog(this);
            return;
        }
        ContactListModel model = (ContactListModel) response;
        // finish() keeps Back from returning to this screen, which has no fragment added yet in
        // this case.
        if (!model.getCategories().isEmpty()) {
            startActivity(new Intent(this, ContactCategoryListActivity.class));
            finish();
            return;
        }
        showContacts(this, contactListAdapter, model.getInfo());
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialog(this);
    }

    /** Fills the adapter; one contact is shown in detail at once, several in the list. */
    static void showContacts(ModuleBaseActivity activity, ContactListAdapter adapter, List<ContactDetailModel> contacts) {
        adapter.setContacts(contacts);
        // Only exactly one contact opens the detail. An empty listing falls to the list branch and
        // shows an empty list. Example: 3 contacts give a list of three rows.
        if (contacts.size() == 1) {
            activity.addFragment(R.id.fragment_container, ContactDetailFragment.newInstance(activity, contacts.get(0)));
        } else {
            activity.addFragment(R.id.fragment_container, ContactListFragment.newInstance(activity));
        }
    }
}
