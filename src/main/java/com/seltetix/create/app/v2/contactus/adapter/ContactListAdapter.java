/*
 * Keeps its own copy of the contacts, which setContacts replaces as a whole, and builds each row
 * from the contact at that position, reusing recycled row views.
 */
package com.seltetix.create.app.v2.contactus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.staging.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the contact list: each contact's name and address.
 */
public class ContactListAdapter extends GenericBaseAdapter {

    private final ArrayList<ContactDetailModel> contacts = new ArrayList<>();

    public ContactListAdapter(Context context) {
        super(context);
    }

    /**
     * Clearing before copying makes a second call replace the rows rather than append to them. The
     * caller's elements are copied, so later changes to that list do not reach the rows until
     * setContacts runs again. notifyDataSetChanged makes the list redraw with the new count.
     */
    public void setContacts(List<ContactDetailModel> list) {
        contacts.clear();
        contacts.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both text views are overwritten on every call, so a recycled row keeps nothing from its
        // previous contact.
        View view = convertView != null ? convertView : layoutInflater.inflate(R.layout.contact_list_item, parent, false);
        ((TextView) view.findViewById(R.id.contact_name)).setText(contacts.get(position).getOutletName());
        ((TextView) view.findViewById(R.id.contact_address)).setText(contacts.get(position).getAddress());
        return view;
    }
}
