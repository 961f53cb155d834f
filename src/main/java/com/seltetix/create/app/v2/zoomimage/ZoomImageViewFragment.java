/*
 * Shows one zoomable image from a list, with an optional caption, reading the list and the
 * position from the fragment arguments. newInstance stores them, and onActivityCreated reads them
 * back to set the caption. It then starts a Glide bitmap request whose listener hides the progress
 * bar and places the bitmap in the view.
 */
package com.seltetix.create.app.v2.zoomimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

public class ZoomImageViewFragment extends BaseFragment {
    private ImageViewTouch mainImage;
    public static final String KEY_POSITION = "position";
    public static final String KEY_MEDIA = "media";
    private TextView captionTitleTV;
    private ProgressBar imageProgressBar;

    /**
     * The position and the list are stored in the arguments, so a page restored after process
     * death still has its image.
     */
    public static Fragment newInstance(ArrayList<ZoomImageModel> images, int position) {
        Bundle args = new Bundle();
        // The int is boxed to a Serializable Integer; onActivityCreated casts it back and unboxes
        // it.
        args.putSerializable(KEY_POSITION, position);
        // The whole list is stored as a Serializable, so its elements must be serializable
        // whenever the arguments are saved.
        args.putSerializable(KEY_MEDIA, images);
        Fragment fragment = new ZoomImageViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params declared on the root of the layout are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_zoom_image, null);
        mainImage = view.findViewById(R.id.loadImage);
        captionTitleTV = view.findViewById(R.id.captionTitleTV);
        imageProgressBar = view.findViewById(R.id.imageProgressBar);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The position must be a valid index into the list the fragment was created with;
        // otherwise get throws.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<ZoomImageModel> mediaList = (ArrayList<ZoomImageModel>) bundle.getSerializable(KEY_MEDIA);
            int position = (int) (bundle.getSerializable(KEY_POSITION));

            String captionTitle = mediaList.get(position).getCaption();
            // Shown only for a non-empty caption; otherwise the view is GONE and takes no space.
            if (captionTitle != null && !TextUtils.isEmpty(captionTitle)) {
                captionTitleTV.setText(captionTitle);

                captionTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                // Sized like the tab text: 3.5% of deviceHeight, truncated, then set in pixels.
                captionTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(captionTitleTV.getTypeface(), ((int) (deviceHeight * 0.035f))));
                captionTitleTV.setVisibility(View.VISIBLE);
            } else {
                captionTitleTV.setVisibility(View.GONE);
            }

            String imagePath = mediaList.get(position).getImage();
            // Glide.with(this) ties the request to this fragment's lifecycle. Because submit gives
            // no view target, the bitmap reaches the view only through onResourceReady.
            Glide.with(this)
                    .asBitmap()
                    .load(imagePath)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Posted to the UI thread like onResourceReady, as this listener may
                            // be called off it.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    imageProgressBar.setVisibility(View.GONE);
                                }
                            });

                            // Returning false lets Glide go on with its normal failure handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    imageProgressBar.setVisibility(View.GONE);
                                    // The view is updated only when a bitmap arrived; the progress
                                    // bar is hidden either way.
                                    if (bitmap != null) {
                                        mainImage.setImageBitmap(bitmap);
                                        // Fits the whole image to the view before the user zooms.
                                        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                                    }
                                }
                            });
                            // Returning false leaves Glide to deliver the resource as usual as
                            // well.
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .submit();
        }
    }

    @Override
    public String getTitle() {
        return null;
    }
}
