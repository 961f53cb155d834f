/*
 * Keeps its own list of properties, which only grows through addObject, and builds each row from
 * the entry at that position. A row gets name and price text, an alternating bar and text colour
 * from the app configuration, an image loaded through a shimmer placeholder, and a navigation
 * arrow tinted with the configured icon colour.
 */
package com.seltetix.create.app.v2.realestate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Backs the property list, one row per RealEstatePropertyModel: name, price and image.
 */
public class RealEstatePropertyAdapter extends GenericBaseAdapter {

    private final ArrayList<RealEstatePropertyModel> propertyList = new ArrayList<>();

    public RealEstatePropertyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return propertyList.size();
    }

    @Override
    public Object getItem(int position) {
        return propertyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; since the list only grows at its end, a row keeps its id
        // across additions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every view in it is set again below, colours
        // included.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.real_estate_property_item_view, null);
        }
        RealEstatePropertyModel property = propertyList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.property_name_text_view);
        TextView price = (TextView) convertView.findViewById(R.id.property_price_text_view);
        name.setText(property.getName());
        price.setText(property.getPrice());
        // Each row is at least a tenth of the device height: 1920 px gives a 192 px minimum, and
        // the cast drops any fraction.
        convertView.setMinimumHeight((int) (deviceHeight * 0.10f));
        // If a configured colour is missing or cannot be parsed, the exception is logged and any
        // colour not yet applied keeps its old value, which for a recycled row comes from its
        // previous position.
        try {
            // the first row uses the "odd" colours
            boolean odd = position % 2 == 0;
            // Positions 0, 2, 4 take the odd colours and 1, 3, 5 the even ones.
            convertView.setBackgroundColor(Color.parseColor((odd ? globalSingleton.getAppConfigModel().getGlobalOddRowBarColor() : globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor()).trim()));
            int textColor = Color.parseColor((odd ? globalSingleton.getAppConfigModel().getGlobalOddRowTextColor() : globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor()).trim());
            name.setTextColor(textColor);
            price.setTextColor(textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utility.setImageUsingGlide(context, property.getImage(), (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container),
                requestOptions, (ImageView) convertView.findViewById(R.id.property_image_view));
        ViewUtility.setArrowImageAndColor(context, (ImageView) convertView.findViewById(R.id.imageView1),
                globalSingleton.getAppConfigModel().getNavigationIconColor());
        return convertView;
    }

    /** Appends the properties to the list. */
    public void addObject(ArrayList<RealEstatePropertyModel> list) {
        // The list must not be null, since addAll throws on null; the notify makes an attached
        // list redraw with the new rows.
        propertyList.addAll(list);
        notifyDataSetChanged();
    }
}
