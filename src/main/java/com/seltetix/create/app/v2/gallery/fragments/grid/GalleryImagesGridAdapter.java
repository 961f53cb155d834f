/*
 * Binds ZoomImageModel entries to grid cells and loads each image through
 * Utility.setImageUsingGlide together with the cell's shimmer container. The gallery layout id is
 * fixed at construction and decides how each cell's ImageView is sized when its view holder is
 * created, so every holder made by one adapter shares the same sizing.
 */
package com.seltetix.create.app.v2.gallery.fragments.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class GalleryImagesGridAdapter extends RecyclerView.Adapter<GalleryImagesGridAdapter.GridViewHolder> {

    private Context mContext;
    private ArrayList<ZoomImageModel> mImageUrls;
    /**
     * "2" gives full-width cells whose height follows the image, and "3" gives cells as tall as
     * half the device width with centre cropping; any other value keeps the sizes from
     * images_grid.
     */
    private String mGalleryLayoutId;


    public GalleryImagesGridAdapter(Context mContext, ArrayList<ZoomImageModel> mImageUrls, String mGalleryLayoutId) {
        this.mContext = mContext;
        this.mImageUrls = mImageUrls;
        this.mGalleryLayoutId = mGalleryLayoutId;
    }


    public class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView galleryImagesIMG;
        public ShimmerFrameLayout shimmerFrameLayout;

        public GridViewHolder(View itemView) {
            super(itemView);
            galleryImagesIMG = itemView.findViewById(R.id.img_gallery_image);
            shimmerFrameLayout = itemView.findViewById(R.id.shimmer_view_container);

            // Runs once per holder, not per bind, so recycled cells keep this sizing;
            // mGalleryLayoutId must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (mGalleryLayoutId){
                case "2":
                    FrameLayout.LayoutParams wrapHeightParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    galleryImagesIMG.setLayoutParams(wrapHeightParams);
                    break;
                case "3":
                    // Half the device width roughly matches one of the two columns, so on a
                    // 1080-pixel-wide screen each cell is 540 pixels tall; the width is read from
                    // a static on HomeSelectorActivity.
                    int columnWidth = HomeSelectorActivity.deviceWidth / 2;
                    FrameLayout.LayoutParams squareParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, columnWidth);
                    galleryImagesIMG.setLayoutParams(squareParams);
                    galleryImagesIMG.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
            }
        }
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.images_grid, parent, false);
        return new GridViewHolder(view);
    }



    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        ZoomImageModel image = mImageUrls.get(position);
        // DiskCacheStrategy.ALL keeps both the fetched image and the resized result in Glide's
        // disk cache.
        Utility.setImageUsingGlide(mContext, image.getImage(), holder.shimmerFrameLayout, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL),holder.galleryImagesIMG);
    }


    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }
}
