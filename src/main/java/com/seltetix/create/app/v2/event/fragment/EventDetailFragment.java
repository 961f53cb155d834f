/*
 * Shows one event by one of two paths: an event handed to newInstance is drawn as soon as the view
 * is made; otherwise a progress dialog goes up, the event is requested by the id kept in the
 * arguments, and onSuccess converts the reply and draws it. The view is kept in a field because
 * showEvent reads its children after the request returns. An unexpected reply or a failed request
 * ends in the error dialog.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.event.model.EventImageModel;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.staging.R;

/**
 * Shows one event: date, place, description and images, titled with its name. Without the event
 * it is loaded from the backend by its id.
 */
public class EventDetailFragment extends BaseFragment implements ApiInterface.OnComplete {

    private static final String KEY_EVENT_ID = "event_id";

    private EventDetailModel event;
    private View view;

    /**
     * Only the id goes into the arguments; the event object sits in a plain field, so when the
     * system recreates the fragment it is null and the event is loaded by id instead.
     */
    public static Fragment newInstance(String eventId, EventDetailModel event) {
        Bundle args = new Bundle();
        args.putString(KEY_EVENT_ID, eventId);
        EventDetailFragment fragment = new EventDetailFragment();
        fragment.setArguments(args);
        fragment.event = event;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_event_detail, container, false);
        if (event != null) {
            showEvent();
        } else {
            // Runs before the request, which is handed progressDialog.
            setProgressDialog();
            ApiClient.ModuleManagement.getChildViewMap(getActivity(), progressDialog,
                    ApiParameters.getChildViewMap(getActivity(), getArguments().getString(KEY_EVENT_ID)), this);
        }
        return view;
    }

    /**
     * Each call appends one image view per image to event_images without clearing it, so it suits
     * one run per view; a null description shows as empty text and any other is rendered as HTML.
     */
    private void showEvent() {
        ((TextView) view.findViewById(R.id.event_date)).setText(event.getEventDate());
        ((TextView) view.findViewById(R.id.event_location)).setText(event.getLocation());
        ((TextView) view.findViewById(R.id.event_description)).setText(
                event.getDescription() == null ? "" : Html.fromHtml(event.getDescription()));
        LinearLayout images = view.findViewById(R.id.event_images);
        if (event.getImages() != null) {
            for (EventImageModel image : event.getImages()) {
                ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.event_image_item, images, false);
                images.addView(imageView);
                setImageOnPagerImageView(imageView, image.getImage());
            }
        }
    }

    @Override
    public void onSuccess(Object response) {
        // instanceof is false for null, so a null reply takes the error path too.
        if (response instanceof ModuleViewModel && ((ModuleViewModel) response).getInfo() != null) {
            // The event arrives as Gson's untyped map; it is bound to the model through its JSON.
            Gson gson = new Gson();
            // Map keys that match no model field are dropped, and fields with no key stay null.
            event = gson.fromJson(gson.toJsonTree(((ModuleViewModel) response).getInfo()), EventDetailModel.class);
            // getTitle returned null while the event was missing, so the title is set here once it
            // arrives.
            setScreenTitle(event.getName());
            showEvent();
        } else {
            ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialog(getActivity());
    }

    @Override
    public String getTitle() {
        return event != null ? event.getName() : null;
    }
}
