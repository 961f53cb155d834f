/*
 * Loads the gallery for the module the home screen opened and hands it to the grid fragment. The
 * request uses the app id and GlobalSingleton.currentlyRelationId, which
 * HomeBaseActivity.myListener sets just before starting this screen; a GalleryListModel reply adds
 * GalleryImagesFragment with its images and layout id to fragment_container, and anything else, or
 * a failed request, shows the error dialog.
 */
package com.seltetix.create.app.v2.gallery;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.gallery.fragments.grid.GalleryImagesFragment;
import com.seltetix.create.app.v2.gallery.model.GalleryListModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/**
 * Entry screen of the gallery module: loads the module's images and shows them in the grid.
 */
public class GalleryActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        ApiClient.ModuleManagement.getGalleryImages(this, genericProgressDialog,
                ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object response) {
        // A null reply or one of another type fails this test and goes to the error dialog.
        if (response instanceof GalleryListModel) {
            GalleryListModel gallery = (GalleryListModel) response;
            addFragment(R.id.fragment_container, GalleryImagesFragment.newInstance(this, gallery.getInfo(), gallery.getGalleryLayoutId()));
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialog(this);
    }
}
