/*
 * Backs a list of cars with a ListView-style adapter. Its rows come from a list that addObject
 * appends to, and each call notifies the view to redraw. getView inflates a row once and keeps its
 * views in a tag-stored holder. At that point it fixes the text sizes, typefaces and image size
 * from the device dimensions. On every call it paints the arrow, alternating colours, the asking
 * price, a "Brand - Model" title and the image.
 */
package com.seltetix.create.app.v2.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class CarListAdapter extends GenericBaseAdapter {
    /**
     * Public and mutable; direct edits bypass the notifyDataSetChanged call that addObject makes.
     */
    public ArrayList<CarListDetailModel> carList;

    public CarListAdapter(Context context) {
        super(context);
        carList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return carList.size();
    }

    @Override
    public Object getItem(int position) {
        return carList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CarListDetailModel carListDetailModel = carList.get(position);
        // Text sizes, typefaces and image size are set only on inflation; recycled rows keep them.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.car_item_view, null);
            holder = new ViewHolder();
            holder.car_name_text_view = (ListingTitleTextView) convertView.findViewById(R.id.car_name_text_view);
            holder.car_price_text_view = (DescriptionTextView) convertView.findViewById(R.id.car_price_text_view);
            holder.car_image_view = (ImageView) convertView.findViewById(R.id.car_image_view);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.shimmerFrameLayout = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
            // The target height is a fraction of the screen, e.g. (int)(1920 × 0.035) = 67 px,
            // converted by determineTextSize using the typeface the layout gave the name view,
            // before TypefaceUtil's typeface is applied on the next line.
            holder.car_name_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.car_name_text_view.getTypeface(), (int) (deviceHeight * 0.035f)));
            holder.car_name_text_view.setTypeface(TypefaceUtil.getTypeFace());
            holder.car_price_text_view.setTypeface(TypefaceUtil.getTypeFace());
            // Unlike the name, the price's size is derived after TypefaceUtil's typeface is set,
            // from 2.5 % of the screen height.
            holder.car_price_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.car_price_text_view.getTypeface(), (int) (deviceHeight * 0.025f)));
            FrameLayout.LayoutParams framelayoutParams = (FrameLayout.LayoutParams) holder.car_image_view.getLayoutParams();
            // With a 1920 × 1080 px screen, the image becomes 153 px high and 216 px wide with 19
            // px margins.
            framelayoutParams.height = (int) (deviceHeight * 0.08f);
            framelayoutParams.topMargin = (int) (deviceHeight * 0.01f);
            framelayoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
            framelayoutParams.leftMargin = (int) (deviceHeight * 0.01f);
            framelayoutParams.width = (int) (deviceWidth * 0.2f);
            holder.car_image_view.setLayoutParams(framelayoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView.setMinimumHeight((int) (deviceHeight * 0.10f));
        ViewUtility.setArrowImageAndColor(context, holder.imgArrow,
                globalSingleton.getAppConfigModel().getNavigationIconColor());
        try {
            // Position 0 is the first row, so even positions take the configuration's "odd row"
            // colours for the background, name and price.
            if ((position % 2) == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                holder.car_price_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
                holder.car_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                holder.car_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
                holder.car_price_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The asking price is shown exactly as the model returns it, with no formatting here.
        holder.car_price_text_view.setText(carListDetailModel.getAskingPrice());
        // Uses the same "Brand - Model" form the activities put in the screen title for a single
        // car.
        holder.car_name_text_view.setText(carListDetailModel.getCarBrand() + " - " + carListDetailModel.getModel());
        Utility.setImageUsingGlide(context, carListDetailModel.getImage(), holder.shimmerFrameLayout, requestOptions, holder.car_image_view);
        return convertView;
    }

    /**
     * Appends rather than replaces, so repeated calls on one adapter accumulate rows.
     */
    public void addObject(ArrayList<CarListDetailModel> list) {
        carList.addAll(list);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ListingTitleTextView car_name_text_view;
        DescriptionTextView car_price_text_view;
        ImageView car_image_view;
        ShimmerFrameLayout shimmerFrameLayout;
        ImageView imgArrow;
    }
}
