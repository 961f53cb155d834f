/*
 * Lists the contacts using the ContactListAdapter owned by the hosting activity, which this
 * fragment only fetches and attaches. Colors, separator style and empty-text color come from the
 * app config in globalSingleton. Empty-text visibility is decided once, from the adapter count
 * when the view is created. A tapped row's model is handed to ContactDetailActivity through a
 * static setter before that activity starts.
 */
package com.seltetix.create.app.v2.contactus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.contactus.ContactCategoryListActivity;
import com.seltetix.create.app.v2.contactus.ContactDetailActivity;
import com.seltetix.create.app.v2.contactus.ContactListActivity;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class ContactListFragment extends BaseFragment {

    private TextView emptyTextView;
    private ListView contactListView;
    private ContactListAdapter contactListAdapter;

    /**
     * The arguments are empty and the activity parameter is not read; all data comes from the host
     * activity's adapter.
     */
    public static Fragment newInstance(Activity activity) {
        Bundle args = new Bundle();
        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.activity_contact_us, container, false);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        contactListView = (ListView) view.findViewById(R.id.contactlist);
        contactListView.setOnItemClickListener(contactListItemListener);
        // Color.parseColor throws IllegalArgumentException for an unparseable config color. The
        // value is trimmed first so surrounding spaces do not cause that.
        contactListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        ViewUtility.setListSeparatorColorAndWidth(contactListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());

        // Any host other than ContactListActivity is cast to ContactCategoryListActivity, so one
        // of those two must host this fragment.
        if (getActivity() instanceof ContactListActivity) {
            contactListAdapter = ((ContactListActivity) getActivity()).getContactListAdapter();
        } else {
            contactListAdapter = ((ContactCategoryListActivity) getActivity()).getContactListAdapter();
        }

        // Checked only here, so an adapter filled after the view is created leaves the empty text
        // as it was.
        if (contactListAdapter.getCount() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
        }
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        contactListView.setAdapter(contactListAdapter);
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }


    public AdapterView.OnItemClickListener contactListItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes the same adapter the list displays, so the item matches the
            // tapped row.
            ContactDetailModel contactDetail = (ContactDetailModel) contactListAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
            // The model is set before the activity starts, so the detail screen can read it as it
            // opens.
            ContactDetailActivity.setContactDetailModel(contactDetail);
            startNewActivity(intent);
        }
    };
}
