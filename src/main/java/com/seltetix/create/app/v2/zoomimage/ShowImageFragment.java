/*
 * Reads its images from the static ShowGalleryImageActivity.imageArrayList, not from arguments, so
 * that field must be filled before this view is created. Each page is a ZoomImageViewFragment that
 * gets the whole list and its own index.
 */
package com.seltetix.create.app.v2.zoomimage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.staging.R;

import java.util.ArrayList;

/**
 * The full-screen viewer's pager: one zoomable page per image of
 * ShowGalleryImageActivity.imageArrayList, opened at the intent's "position".
 */
public class ShowImageFragment extends BaseFragment {

    public static Fragment newInstance(ShowGalleryImageActivity activity) {
        return new ShowImageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_image, container, false);
        final ArrayList<ZoomImageModel> images = ShowGalleryImageActivity.imageArrayList;
        ViewPager pager = view.findViewById(R.id.zoom_pager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return ZoomImageViewFragment.newInstance(images, position);
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        // Called after setAdapter. ViewPager then clamps the index into 0 to count - 1, so an
        // out-of-range position opens the first or last image.
        pager.setCurrentItem(getActivity().getIntent().getIntExtra("position", 0));
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
