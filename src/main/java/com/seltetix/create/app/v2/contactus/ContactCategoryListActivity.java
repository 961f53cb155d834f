/*
 * Loads a contact-us module's categories, and then one category's contacts, both through
 * getContactListing, where an empty category id asks for the categories and any other id asks for
 * that category's contacts. With exactly one category, its contacts are fetched at once. With
 * more, their names fill the category list, and a tap fetches that category's contacts. Those
 * contacts hide the list and go to ContactListActivity.showContacts with the shared adapter. On
 * Back, one back stack entry is popped and the category list shows again when it holds an adapter;
 * otherwise the default back applies.
 */
package com.seltetix.create.app.v2.contactus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of a contact-us module whose contacts are grouped; choosing one (or the only
 * one) loads its contacts into the adapter that ContactListFragment shows. Back from the contacts
 * returns to the categories.
 */
public class ContactCategoryListActivity extends ModuleBaseActivity {

    /**
     * Created once in onCreate and handed out through getContactListAdapter, so every category's
     * contacts go into this same adapter.
     */
    private ContactListAdapter contactListAdapter;
    private ListView categoryListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.contact_category_layout, "");
        contactListAdapter = new ContactListAdapter(this);
        categoryListView = (ListView) findViewById(R.id.category_list);
        // An empty id requests the category list first.
        getContactListing("");
    }

    public ContactListAdapter getContactListAdapter() {
        return contactListAdapter;
    }

    /** The categories for an empty category id, otherwise that category's contacts. */
    private void getContactListing(final String categoryId) {
        ApiClient.ModuleManagement.getContactListing(this, genericProgressDialog, ApiParameters.getAppId(this),
                GlobalSingleton.currentlyRelationId, categoryId, new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        // An answer of any other type ends in the same error dialog that onError
                        // shows.
                        if (!(response instanceof ContactListModel)) {
                            ApiClient.showErrorDialog(ContactCategoryListActivity.this);
                        } else if (categoryId.isEmpty()) {
                            showCategories(((ContactListModel) response).getCategories());
                        } else {
                            // The category list is hidden before the contacts are shown, and
                            // onBackPressed makes it visible again.
                            categoryListView.setVisibility(View.GONE);
                            ContactListActivity.showContacts(ContactCategoryListActivity.this, contactListAdapter, ((ContactListModel) response).getInfo());
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialog(ContactCategoryListActivity.this);
                    }
                });
    }

    private void showCategories(final List<ContactListModel.Category> categories) {
        // With one category, the list is skipped and its contacts load at once. The list then
        // never gets an adapter, so Back leaves the screen instead of returning to the categories.
        if (categories.size() == 1) {
            getContactListing(categories.get(0).getCategoryId());
            return;
        }
        // The names are added in the same order as the categories, so a tapped position indexes
        // straight into categories. An empty category list gives an empty list view.
        ArrayList<String> names = new ArrayList<>();
        for (ContactListModel.Category category : categories) {
            names.add(category.getName());
        }
        categoryListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getContactListing(categories.get(position).getCategoryId());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both conditions must hold: the list must have been filled, which means more than one
        // category, and a fragment must be on the back stack. For example, with two categories and
        // one chosen, the entry count is 1, so the entry is popped and the list reappears.
        if (categoryListView.getAdapter() != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            categoryListView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
