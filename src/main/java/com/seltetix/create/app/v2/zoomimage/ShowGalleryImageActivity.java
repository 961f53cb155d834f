/*
 * Full-screen activity that hosts ShowImageFragment, with the image list held in a static field
 * that callers set beforehand.
 */
package com.seltetix.create.app.v2.zoomimage;

import android.os.Bundle;
import android.view.Window;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;

import java.util.ArrayList;

public class ShowGalleryImageActivity extends ModuleBaseActivity {
    /**
     * Static and shared by every instance. setImageList replaces the reference without copying the
     * list.
     */
    public static ArrayList<ZoomImageModel> imageArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be called before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        addFragment(R.id.fragment_container, ShowImageFragment.newInstance(this));
    }

    public static void setImageList(ArrayList<ZoomImageModel> imageList) {
        imageArrayList = imageList;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Runs right after finish, so the slide animations replace the default closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
