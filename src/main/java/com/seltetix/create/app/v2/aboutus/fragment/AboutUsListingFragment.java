/*
 * Lists the about-us entries held by the host activity's adapter, which must already be filled
 * when the view is built. With entries, the list gets the adapter, and a tap starts
 * AboutUsDetailActivity with the tapped entry's title, description and image. With none, only the
 * empty-state text is shown, tinted with the app's global text color.
 */
package com.seltetix.create.app.v2.aboutus.fragment;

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
import com.seltetix.create.app.v2.aboutus.AboutUsDetailActivity;
import com.seltetix.create.app.v2.aboutus.AboutUsListActivity;
import com.seltetix.create.app.v2.aboutus.AboutUsListAdapter;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * Lists the about-us entries of the host's adapter; a tap opens the entry's detail screen. With no
 * entries an empty-state text is shown.
 */
public class AboutUsListingFragment extends BaseFragment {

    private AboutUsListAdapter aboutUsListAdapter;

    public static Fragment newInstance(AboutUsListActivity activity) {
        return new AboutUsListingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us_listing, container, false);
        // The host must be AboutUsListActivity, or this cast throws ClassCastException.
        aboutUsListAdapter = ((AboutUsListActivity) getActivity()).getAboutUsListAdapter();
        ListView listView = view.findViewById(R.id.about_us_list);
        // The count is checked only here; entries added later do not replace the empty text, since
        // the adapter is then never attached.
        if (aboutUsListAdapter.getCount() > 0) {
            listView.setAdapter(aboutUsListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    // The adapter's getItem must return an AboutUsDetailModel for this cast to
                    // hold.
                    AboutUsDetailModel model = (AboutUsDetailModel) aboutUsListAdapter.getItem(position);
                    // AboutUsDetailActivity reads these three extras.
                    Intent intent = new Intent(getActivity(), AboutUsDetailActivity.class);
                    intent.putExtra("name", model.getTitle());
                    intent.putExtra("description", model.getDescription());
                    intent.putExtra("image", model.getImages());
                    startNewActivity(intent);
                }
            });
        } else {
            TextView emptyTextView = view.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
            // Needs the app configuration already loaded in the singleton, as getAppConfigModel is
            // used without a null check.
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
