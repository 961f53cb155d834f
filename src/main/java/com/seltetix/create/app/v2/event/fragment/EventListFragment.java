/*
 * Lists events from the adapter that the host EventsListActivity owns, so the fragment works only
 * inside that activity and shows whatever the host has already loaded. With rows, a tap hands the
 * chosen event to EventDetailActivity through its static setter, starts that screen and closes the
 * host; without rows only the empty-state text appears, in the app's global text colour.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.event.EventDetailActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.event.adapter.EventListAdapter;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * Lists the events of the host's adapter; a tap opens the event's detail screen. With no events an
 * empty-state text is shown.
 */
public class EventListFragment extends BaseFragment {

    private EventListAdapter eventListAdapter;

    public static Fragment newInstance(EventsListActivity activity) {
        return new EventListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_list, container, false);
        // The cast throws ClassCastException under any other host activity.
        eventListAdapter = ((EventsListActivity) getActivity()).getEventListAdapter();
        ListView listView = view.findViewById(R.id.event_list);
        // Checked once when the view is made: rows added to the adapter afterwards do not swap the
        // empty text for the list.
        if (eventListAdapter.getCount() > 0) {
            listView.setAdapter(eventListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    // getItem returns Object, so the row's event is cast back; it travels through
                    // the static setter rather than the intent.
                    EventDetailActivity.setEventDetail((EventDetailModel) eventListAdapter.getItem(position));
                    startNewActivity(new Intent(getActivity(), EventDetailActivity.class));
                    // The detail screen's back opens a new list, so this one closes.
                    getActivity().finish();
                }
            });
        } else {
            TextView emptyTextView = view.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
