/*
 * Shows the products of one food category in a list and opens a detail dialog when a row is
 * tapped. newInstance stores the category model in a static field, and setVariables supplies the
 * tab position and the parent ProductListFragment. onCreateView starts an API request for the
 * category at that position, and the callback fills the ListView with a ProductViewAdapter or
 * shows the empty text. A "reset_food_list" local broadcast rebuilds the adapter from the last
 * loaded product model.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.restaurant.adapter.ProductViewAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.List;

public class ProductViewFragment extends BaseFragment {

    private ListView listView;
    private ProductViewAdapter mProductViewAdapter;
    private TextView mEmptyTextView;
    private ProductListInfo productListInfoModel;
    /**
     * Static, so it is set by newInstance and shared by every instance, while mPosition is per
     * instance and comes from setVariables.
     */
    private static FoodCategoryModel mModel;
    private List<ProductListInfo> productListInfoList;
    private ProductListFragment productListFragment;
    private ProductListModel productListModel;
    private ProgressBarCircularIndeterminate progressBar;
    private int mPosition;
    private long mLastClickTimeListViewItem = 0L;

    public static Fragment newInstance(Activity activity, FoodCategoryModel model) {
        ProductViewFragment fragment = new ProductViewFragment();
        mModel = model;
        return fragment;
    }

    /**
     * Must run before the view is created, because getProductData and setData index the category
     * list with mPosition, and the adapters receive productListFragment.
     */
    public void setVariables(int pos, ProductListFragment productListFragment) {
        mPosition = pos;
        this.productListFragment = productListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_product_view, container, false);
        mEmptyTextView = contentView.findViewById(R.id.empty_text_view);
        Utility.setEmptyTextViewColor(mEmptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        listView = contentView.findViewById(R.id.listview);
        progressBar = contentView.findViewById(R.id.progress_bar_circular);
        ViewUtility.setListSeparatorColorAndWidth(listView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        // The request is asynchronous; the list is filled and the progress bar hidden in the
        // callback, not here.
        getProductData();
        listView.setOnItemClickListener(foodItemClickListener);
        IntentFilter filter = new IntentFilter("reset_food_list");
        // Registered here and removed in onDestroy, so resets reach this page only while it
        // exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.mReceiver, filter);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("reset_food_list")) {
                // Rebuilds only once the parent fragment has been set, and uses the
                // productListModel kept from the last successful load.
                if (productListFragment != null) {
                    setData(productListModel);
                }
            }
        }
    };

    private void getProductData() {
        // Requests the products of the category at mPosition; on success the progress bar is
        // hidden only while the fragment is attached, and on error it is always hidden and an
        // error dialog is shown.
        ApiClient.RestaurantManagement.getProductList(getActivity(), null, mModel.getInfo().getCategory().get(mPosition).getCategoryId(), new ApiInterface.OnComplete() {

            @Override
            public void onSuccess(Object result) {
                // A response that arrives after the fragment is detached is dropped, because
                // getActivity and the views would no longer be usable then.
                if (isAdded()) {
                    if (result instanceof ProductListModel) {
                        productListModel = (ProductListModel) result;
                        // An empty list leaves the adapter unset and shows the empty text; a
                        // result of any other type changes nothing except hiding the progress bar.
                        if (productListModel.getInfo().size() > 0) {
                            listView.setAdapter(new ProductViewAdapter(getActivity(), productListFragment, productListModel, mModel.getInfo().getCategory().get(mPosition).getCategoryId()));
                            setData(productListModel);
                            mEmptyTextView.setVisibility(View.GONE);
                        } else {
                            mEmptyTextView.setVisibility(View.VISIBLE);
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RestError error) {
                progressBar.setVisibility(View.GONE);
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    /**
     * Builds a new adapter from the stored productListModel and the current category id and keeps
     * it in mProductViewAdapter, which the click listener uses to look up the tapped row.
     */
    private void setData(ProductListModel model) {
        mProductViewAdapter = new ProductViewAdapter(getActivity(), productListFragment, productListModel, mModel.getInfo().getCategory().get(mPosition).getCategoryId());
        listView.setAdapter(mProductViewAdapter);
    }

    private AdapterView.OnItemClickListener foodItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTimeListViewItem < 1000) {
                return;
            }
            // The time is stored only for accepted taps: with taps at 5000 ms and 5600 ms the
            // second is ignored, and a third at 6100 ms opens the dialog again.
            mLastClickTimeListViewItem = SystemClock.elapsedRealtime();
            productListInfoModel = (ProductListInfo) mProductViewAdapter.getItem(position);
            showProductDetail(productListInfoModel);
        }
    };


    /**
     * Builds, shows and returns a detail dialog; setCancelable(false) stops the back button and
     * outside touches from closing it, so only the button below dismisses it.
     */
    public AlertDialog showProductDetail(ProductListInfo foodItem) {
        final AlertDialog showProductAlertDialog = new AlertDialog.Builder(getActivity()).create();
        showProductAlertDialog.setCancelable(false);
        showProductAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater li = getActivity().getLayoutInflater();
        View itemDetailView = li.inflate(R.layout.food_item_detail_dialog, null);
        // Sets spacing around the content of 50 px left, 100 top, 50 right and 50 bottom.
        showProductAlertDialog.setView(itemDetailView, 50, 100, 50, 50);
        ImageView itemImage = itemDetailView.findViewById(R.id.foodItemImageView);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
        // Sizes the image to 45% of the device width; a width of 1080 px gives 486 px.
        imageParams.height = (int) (HomeSelectorActivity.deviceWidth * 0.45F);
        itemImage.setLayoutParams(imageParams);
        TextView itemName = itemDetailView.findViewById(R.id.itemName);
        TextView itemDescription = itemDetailView.findViewById(R.id.foodItemDetailTextView);
        itemDescription.setTypeface(TypefaceUtil.getTypeFace());
        itemDescription.setMovementMethod(new ScrollingMovementMethod());
        // Although its id is submitBtn, this button only closes the dialog.
        Button cancelBtn = itemDetailView.findViewById(R.id.submitBtn);
        ((ModuleBaseActivity) getActivity()).setButtonColor(cancelBtn);
        itemName.setText(foodItem.getItemName());
        itemName.setTypeface(TypefaceUtil.getTypeFace());
        itemDescription.setText(foodItem.getDescription());
        itemImage.setImageResource(R.drawable.pager_loader_animation);
        // The cast requires pager_loader_animation to be a frame animation; it runs as a loading
        // indicator until Glide replaces the drawable.
        AnimationDrawable frameAnimation = (AnimationDrawable) itemImage.getDrawable();
        frameAnimation.setVisible(true, true);
        if (!frameAnimation.isRunning()) {
            frameAnimation.start();
        }
        // Loads the item image into the same ImageView, replacing the running animation with
        // default_image and then the loaded picture; with(this) ties the request to this
        // fragment's lifecycle.
        Glide.with(this)
                .load(foodItem.getItemImage())
                .apply(requestOptions)
                .placeholder(R.drawable.default_image)
                .into(itemImage);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductAlertDialog.dismiss();
            }
        });
        showProductAlertDialog.show();
        return showProductAlertDialog;
    }
    @Override
    public String getTitle() {
        // Uses the same title resource as ProductListFragment.
        return getResources().getString(R.string.select_order);
    }
}
