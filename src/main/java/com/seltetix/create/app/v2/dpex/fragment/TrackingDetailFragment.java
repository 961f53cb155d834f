/*
 * Shows the tracking results for a reference string passed in the fragment arguments. onCreateView
 * reads the reference number and finds the list. onResume then requests the tracking data with
 * this fragment as callback, and onSuccess fills the list through a TrackingListAdapter. On error
 * the fragment shows an error dialog and leaves through the activity's back action.
 */
package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dpex.adapter.TrackingListAdapter;
import com.seltetix.create.app.v2.dpex.model.TrackingResponseModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class TrackingDetailFragment extends BaseFragment implements ApiInterface.OnComplete {
    private String referenceNumber = "";
    private ListView detailList;
    private TrackingResponseModel dataModel;

    public static BaseFragment newInstance(Activity activity, String trackingNumber) {
        Bundle bundle = new Bundle();
        TrackingDetailFragment fragment = new TrackingDetailFragment();
        // The reference number is kept in the arguments bundle, so it survives the fragment being
        // recreated.
        bundle.putString("referenceNumber", trackingNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        setProgressDialog();
        // The activity must be a ModuleBaseActivity so the app_id preference can be read.
        ApiClient.DpexApiManagement.getDpexTrackingResponse(getActivity(), progressDialog, referenceNumber, String
                .valueOf(((ModuleBaseActivity) getActivity()).sp.getIntValue("app_id")), Utility.getDeviceId(getActivity
                ()), Utility.GCMIntentRegister(), "Android", this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tracking_detail, container, false);
        referenceNumber = getArguments().getString("referenceNumber");
        setProgressDialog();
        detailList = (ListView) view.findViewById(R.id.tracking_detail_list);
        return view;
    }

    @Override
    public void onSuccess(Object object) {
        progressDialog.dismiss();
        // Any result that is not a TrackingResponseModel is ignored, and the list stays empty.
        if (object != null && object instanceof TrackingResponseModel) {
            dataModel = (TrackingResponseModel) object;
            // Separator color and thickness come from the app configuration and are applied before
            // the adapter is set.
            ViewUtility.setListSeparatorColorAndWidth(detailList, globalSingleton.getAppConfigModel()
                    .getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
            detailList.setAdapter(new TrackingListAdapter(getActivity(), dataModel, progressDialog));
        }
    }

    @Override
    public void onError(RestError error) {
        progressDialog.dismiss();
        // Back navigation follows the error dialog, so this screen is left without showing any
        // results.
        referenceNumber = "";

        ApiClient.showErrorDialogWithoutFinish(getActivity());
        getActivity().onBackPressed();
    }

    @Override
    public String getTitle() {
        return "Tracking Result";
    }
}
