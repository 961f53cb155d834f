/*
 * Wires a RecyclerView to GalleryImagesGridAdapter and opens ShowGalleryImageActivity when a cell
 * is tapped. onCreateView reads the list and layout id back into fields before building the
 * adapter, since the adapter and the tap handler both read those fields. A tap hands the whole
 * list to the zoom activity through its static setter, and only the tapped position travels
 * through the intent.
 */
package com.seltetix.create.app.v2.gallery.fragments.grid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * Shows a tapped-to-zoom grid of gallery images in two staggered columns; the image list and
 * layout id come from the arguments that newInstance sets.
 */
public class GalleryImagesFragment extends BaseFragment {
    /**
     * The same list backs the adapter and is handed to the zoom screen, so it must be set before
     * either of them uses it.
     */
    private ArrayList<ZoomImageModel> imageUrls;
    private String mGalleryLayoutId;

    /**
     * Values are kept in the arguments, so a fragment recreated by the system after process death
     * still has them; activity is not used.
     */
    public static Fragment newInstance(Activity activity, ArrayList<ZoomImageModel> imageUrls, String mGalleryLayoutId) {
        GalleryImagesFragment galleryImagesFragment = new GalleryImagesFragment();
        Bundle args = new Bundle();
        args.putSerializable("imageUrls", imageUrls);
        args.putString("galleryLayoutId", mGalleryLayoutId);
        galleryImagesFragment.setArguments(args);
        return galleryImagesFragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_gallery_fragment,null,false);
        // getArguments() is null unless arguments were set, as newInstance does, so this fragment
        // must be created that way before its view is built.
        imageUrls = (ArrayList<ZoomImageModel>) getArguments().getSerializable("imageUrls");
        mGalleryLayoutId = getArguments().getString("galleryLayoutId");
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        setUpGridAdapter(recyclerView);
        return  view;
    }

    private void setUpGridAdapter(RecyclerView mRecyclerView) {
        GalleryImagesGridAdapter mAdapter = new GalleryImagesGridAdapter(getActivity(), imageUrls,mGalleryLayoutId);
        mRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // RecyclerTouchListener reports taps with the adapter position, which indexes imageUrls
        // directly; long presses do nothing.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new RecyclerTouchListener.ClickListener() { @Override
        public void onClick(View view, int position) {
            navigateToZoomImageScreen(view, position);
        }

            @Override
            public void onLongClick(View view, int position) {}}));
    }

    private void navigateToZoomImageScreen(View view, int position) {
        Intent intent = new Intent(getActivity(), ShowGalleryImageActivity.class);
        Bundle bundle = new Bundle();
        // Only the index goes in the bundle; the list is shared through a static on the activity,
        // so it has to be set before the activity starts.
        ShowGalleryImageActivity.setImageList(imageUrls);
        bundle.putSerializable("position", position);
        intent.putExtras(bundle);
        startNewActivity(intent, view);
    }

}
