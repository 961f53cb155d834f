/*
 * Reads the categories through model.getInfo().getCategory() on every call rather than copying
 * them, so the count and rows follow whatever list the model holds at the time. Each row shows the
 * category name in the configured global text colour and the app typeface, and loads the category
 * image with Glide, showing a default image until it arrives.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * The food categories, one row each (image and name) in the order of the model's list.
 */
public class FoodCategoryListAdapter extends GenericBaseAdapter {

    private final FoodCategoryModel model;

    public FoodCategoryListAdapter(Activity activity, FoodCategoryModel model) {
        super(activity);
        this.model = model;
    }

    @Override
    public int getCount() {
        // Needs model.getInfo() to be non-null; an empty category list gives no rows.
        return model.getInfo().getCategory().size();
    }

    @Override
    public Object getItem(int position) {
        return model.getInfo().getCategory().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the item layout's own layout
            // parameters apply; a recycled row has all its views set again below.
            convertView = layoutInflater.inflate(R.layout.food_category_item, parent, false);
        }
        FoodCategoryModel.Category category = model.getInfo().getCategory().get(position);
        TextView name = convertView.findViewById(R.id.food_category_name);
        name.setText(category.getCategoryName());
        Utility.setEmptyTextViewColor(name, globalSingleton.getAppConfigModel().getGlobalTextColor());
        name.setTypeface(TypefaceUtil.getTypeFace());
        Glide.with(context).load(category.getCategoryImage()).apply(requestOptions)
                .placeholder(R.drawable.default_image).into((ImageView) convertView.findViewById(R.id.food_category_image));
        return convertView;
    }
}
