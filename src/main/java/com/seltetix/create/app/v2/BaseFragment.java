/*
 * Supplies shared helpers for the app's fragments. onAttach caches the screen size from the
 * hosting BaseActivity, a Glide options object and the GlobalSingleton, and the image, background
 * and dialog helpers then read these fields, so they depend on the fragment having been attached
 * first. Subclasses supply getTitle, and each onResume pushes that title to a hosting
 * ModuleBaseActivity. The other helpers load pager images and screen backgrounds through Glide,
 * start activities with a slide animation, and build a loading dialog that the user cannot
 * dismiss.
 */
package com.seltetix.create.app.v2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

public abstract class BaseFragment extends Fragment{

    protected RequestOptions requestOptions;
    protected GlobalSingleton globalSingleton;
    protected int deviceHeight,deviceWidth;
    protected GenericProgressDialog progressDialog;
    public static final int COUPON_REQ_CODE = 1010;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException during attach.
        deviceHeight=((BaseActivity)getActivity()).getDeviceHeight();
        deviceWidth=((BaseActivity)getActivity()).getDeviceWidth();
        // DiskCacheStrategy.ALL keeps both the fetched source and the decoded result on disk, so
        // repeat loads of the same URL can skip the network.
        requestOptions=new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        globalSingleton=GlobalSingleton.getInstance();
    }

    protected void setImageOnPagerImageView(ImageView imageView,String imageUrl){

        // The loader frames show first; the cast on the next line holds only while
        // pager_loader_animation is an AnimationDrawable resource.
        imageView.setImageResource(R.drawable.pager_loader_animation);
        AnimationDrawable loaderAnimation = (AnimationDrawable) imageView.getDrawable();
        // setVisible with restart true rewinds the animation to its first frame, and start is
        // called only when it is not already running.
        loaderAnimation.setVisible(true, true);
        if (!loaderAnimation.isRunning()) {
            loaderAnimation.start();
        }
        if(!TextUtils.isEmpty(imageUrl)){


            // Glide.with(this) ties the request to this fragment's lifecycle; the placeholder
            // replaces the loader while the download runs, then the image replaces the
            // placeholder.
            Glide.with(this).
                    load(imageUrl)
                    .apply(requestOptions)
                    .placeholder(R.drawable.default_image)
                    .into(imageView);
        }else {
            // A null or empty URL skips Glide entirely and shows the default image at once.
            imageView.setImageResource(R.drawable.default_image);
        }

    }
    protected void startNewActivity(Intent intent, View sharedImageView) {
        // From Lollipop on, the given view goes in as a shared element of a scene transition;
        // older versions start the activity plainly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                    getActivity(), sharedImageView, "");
            getActivity().startActivity(intent, options.toBundle());
        } else {
            getActivity().startActivity(intent);
        }
        // Both branches then apply the same slide-in-right, slide-out-left transition.
        getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

    }

    protected void startNewActivity(Intent intent) {

        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

    }

    /**
     * progressDialog stays null until this runs. Because the dialog can be dismissed neither by an
     * outside touch nor by back, the caller must dismiss it.
     */
    protected void setProgressDialog() {
        progressDialog = new GenericProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
    }

    public abstract String getTitle();

    /**
     * Starts from the background URL of the current module, looked up by
     * GlobalSingleton.currentlyRelationId, and falls back to the app-wide background when that is
     * empty. The white drawable is shown at once and replaced when the Glide bitmap arrives.
     */
    public void setBackground(final View paranetView, final int id){

        String backgroung_img_url="";

        // Any failure in the lookup, such as a missing config list or a null module, is swallowed,
        // which leaves the URL empty so that the global fallback applies.
        try {
            AppModuleModel module=globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId);
            backgroung_img_url=module.getBackgroundAndroidImage();
        }catch (Exception e){

        }
        if(TextUtils.isEmpty(backgroung_img_url))
            backgroung_img_url=globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage();

        // setBackground only exists from API 16, so older versions use setBackgroundDrawable.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            paranetView.findViewById(id).setBackgroundDrawable(getResources().getDrawable(R.drawable.white_bg));
        }else{
            paranetView.findViewById(id).setBackground(getResources().getDrawable(R.drawable.white_bg));
        }

        // submit() loads without a view target, so the bitmap reaches the view only through
        // onResourceReady.
        Glide.with(this).asBitmap().load(backgroung_img_url).addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                // Returning false leaves Glide's default failure handling in place; the white
                // background stays.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                final BitmapDrawable background =new BitmapDrawable(resource);
                // The listener is not guaranteed to run on the main thread, so the view change is
                // posted with runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(background!=null)
                        paranetView.findViewById(id).setBackgroundDrawable(background);
                        else
                            paranetView.findViewById(id).setBackgroundColor(Color.WHITE);

                    }
                });
                // Returning false lets Glide go on to deliver the resource to the request's own
                // target as usual.
                return false;
            }
        }).apply(requestOptions).submit();

    }

    /**
     * The title is forwarded only when getTitle returns non-null and only to a ModuleBaseActivity
     * host; otherwise nothing happens.
     */
    public void setTitle(){
        if(getTitle()!=null) {
            String title="";
            if(getTitle()==null)
            {
                title="";
            }else{
                title=  getTitle();
            }
            if(getActivity() instanceof ModuleBaseActivity)
            ((ModuleBaseActivity) getActivity()).setScreenTitle(title);
        }
    }


    /**
     * Unlike setTitle, this casts without checking, so it requires a ModuleBaseActivity host.
     */
    public void setScreenTitle(String title) {
        ((ModuleBaseActivity) getActivity()).setScreenTitle(title);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-applying the title on every resume restores it when the user returns to this
        // fragment.
        setTitle();
    }
    /**
     * Has the same ModuleBaseActivity host requirement as setScreenTitle.
     */
    public void setButtonColor(Button button) {
        ((ModuleBaseActivity) getActivity()).setButtonColor(button);
    }

}
