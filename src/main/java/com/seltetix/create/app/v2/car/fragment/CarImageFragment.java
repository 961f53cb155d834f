/*
 * Shows one pager image. newInstance stores the image text in the fragment's arguments, which the
 * platform restores when the pager recreates the fragment. onCreateView builds a centre-cropped
 * ImageView in code and hands it, together with that text, to the base class's
 * setImageOnPagerImageView.
 */
package com.seltetix.create.app.v2.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltetix.create.app.v2.BaseFragment;

/**
 * One page of CarFragmentAdapter: the image at a URL, or the default image when it has none.
 */
public class CarImageFragment extends BaseFragment {

    /**
     * The arguments key under which the image text is stored.
     */
    private static final String IMAGE = "image";

    public static CarImageFragment newInstance(String image) {
        Bundle bundle = new Bundle();
        bundle.putString(IMAGE, image);
        CarImageFragment fragment = new CarImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        // CENTER_CROP fills the view and trims the overflowing edges while keeping the image's
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setImageOnPagerImageView(imageView, getArguments().getString(IMAGE));
        return imageView;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
