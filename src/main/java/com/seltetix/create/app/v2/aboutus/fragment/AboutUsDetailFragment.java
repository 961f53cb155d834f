/*
 * Shows one about-us entry's image and HTML description. Each factory fills only one kind of
 * argument: either the description and image URL, or a module view id. When onCreateView finds the
 * id, it shows the progress dialog and asks ApiClient for the entry, with this fragment as the
 * callback. onSuccess then binds the answer to AboutUsDetailModel, sets the screen title and fills
 * the views. Any failure shows the error dialog, which closes the screen.
 */
package com.seltetix.create.app.v2.aboutus.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.staging.R;

/**
 * Shows one about-us entry: its image and description, either given or loaded from the backend by
 * the entry's module view id (then the entry's title becomes the screen title).
 */
public class AboutUsDetailFragment extends BaseFragment implements ApiInterface.OnComplete {

    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_MODULE_VIEW_ID = "module_view_id";

    private ImageView imageView;
    private TextView descriptionTextView;

    public static Fragment newInstance(Activity activity, String description, String imageUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_DESCRIPTION, description);
        args.putString(KEY_IMAGE, imageUrl);
        Fragment fragment = new AboutUsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstance(Activity activity, String moduleViewId) {
        Bundle args = new Bundle();
        args.putString(KEY_MODULE_VIEW_ID, moduleViewId);
        Fragment fragment = new AboutUsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us_detail, container, false);
        imageView = view.findViewById(R.id.about_us_image);
        descriptionTextView = view.findViewById(R.id.about_us_description);
        Bundle args = getArguments();
        // Arguments are read without a null check, so the fragment must be built through a
        // newInstance factory; a module view id, when set, wins over any description.
        String moduleViewId = args.getString(KEY_MODULE_VIEW_ID);
        if (moduleViewId != null) {
            // Runs before the request so progressDialog is ready; ApiClient shows it during the
            // call and dismisses it before onSuccess or onError runs on the main thread.
            setProgressDialog();
            ApiClient.ModuleManagement.getChildViewMap(getActivity(), progressDialog,
                    ApiParameters.getChildViewMap(getActivity(), moduleViewId), this);
        } else {
            showEntry(args.getString(KEY_DESCRIPTION), args.getString(KEY_IMAGE));
        }
        return view;
    }

    private void showEntry(String description, String imageUrl) {
        // A null description shows as empty text; otherwise its HTML is rendered, so
        // "<b>Hours</b>" appears bold.
        descriptionTextView.setText(description == null ? "" : Html.fromHtml(description));
        setImageOnPagerImageView(imageView, imageUrl);
    }

    @Override
    public void onSuccess(Object response) {
        if (response instanceof ModuleViewModel && ((ModuleViewModel) response).getInfo() != null) {
            // The entry arrives as Gson's untyped map; it is bound to the model through its JSON.
            Gson gson = new Gson();
            // Gson fills title, description and images from the JSON keys of the same names.
            AboutUsDetailModel model = gson.fromJson(gson.toJsonTree(((ModuleViewModel) response).getInfo()), AboutUsDetailModel.class);
            setScreenTitle(model.getTitle());
            showEntry(model.getDescription(), model.getImages());
        } else {
            // Reached when the answer is not a ModuleViewModel or has no info; OK on the dialog
            // finishes the activity.
            ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialog(getActivity());
    }

    @Override
    public String getTitle() {
        return null;
    }
}
