/*
 * Backs a list of car categories with a ListView-style adapter. Rows come from a list that callers
 * append to through addObject or empty through clearList. Each call notifies the view to redraw.
 * getView reuses row views through a tag-stored holder. It sizes the icon once per inflated row
 * from the device dimensions. Each time it paints alternating colours from the app configuration,
 * the name or an "others" label, the icon and the arrow.
 */
package com.seltetix.create.app.v2.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class CarCategoryListAdapter extends GenericBaseAdapter {
    /**
     * Public and mutable; code that edits it directly, instead of through addObject or clearList,
     * must call notifyDataSetChanged itself.
     */
    public ArrayList<CarCategoryDetailModel> carCategoryList;

    public CarCategoryListAdapter(Context context) {
        super(context);
        carCategoryList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return carCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return carCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CarCategoryDetailModel carCategoryDetailModel = carCategoryList.get(position);
        // Views are looked up and the icon is sized only when a row is first inflated; recycled
        // rows get everything from the holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.real_estate_category_item_view, null);
            holder = new ViewHolder();
            holder.real_estate_category_name = (ListingTitleTextView) convertView.findViewById(R.id.real_estate_category_name);
            holder.real_estate_category_icon = (ImageView) convertView.findViewById(R.id.real_estate_category_icon);
            holder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.real_estate_category_icon.setImageResource(R.drawable.loader_animation);
            FrameLayout.LayoutParams framelayoutParams = (FrameLayout.LayoutParams) holder.real_estate_category_icon.getLayoutParams();
            // With a 1920 px tall, 1080 px wide screen, the icon becomes 153 px high ((int)153.6)
            // and 216 px wide with 19 px margins.
            framelayoutParams.height = (int) (deviceHeight * 0.08f);
            framelayoutParams.topMargin = (int) (deviceHeight * 0.01f);
            framelayoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
            framelayoutParams.leftMargin = (int) (deviceHeight * 0.01f);
            framelayoutParams.width = (int) (deviceWidth * 0.2f);
            holder.real_estate_category_icon.setLayoutParams(framelayoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, e.g. 192 px for a 1920 px tall screen.
        convertView.setMinimumHeight((int) (deviceHeight * 0.10f));
        try {
            // Position 0 is the first visible row, so even positions take the configuration's "odd
            // row" colours.
            if ((position % 2) == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                holder.real_estate_category_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                holder.real_estate_category_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Category id 0 is always shown with the localised "others" label, whatever name the
        // server sent.
        if(carCategoryDetailModel.getCategoryId() == 0){
            holder.real_estate_category_name.setText(context.getString(R.string.others));
        }else{
            holder.real_estate_category_name.setText(carCategoryDetailModel.getName());
        }
        // The image URL is trimmed before loading; the shimmer layout is passed alongside the
        // icon.
        Utility.setImageUsingGlide(context, carCategoryDetailModel.getImage().trim(), holder.shimmerFrameLayout, requestOptions, holder.real_estate_category_icon);
        ViewUtility.setArrowImageAndColor(context, holder.imgArrow,
                globalSingleton.getAppConfigModel().getNavigationIconColor());
        return convertView;
    }

    public void clearList() {
        carCategoryList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so calling it twice shows duplicate rows unless clearList runs
     * first.
     */
    public void addObject(ArrayList<CarCategoryDetailModel> list) {
        carCategoryList.addAll(list);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView real_estate_category_icon;
        ListingTitleTextView real_estate_category_name;
        ShimmerFrameLayout shimmerFrameLayout;
        ImageView imgArrow;
    }
}
