/*
 * Feeds the About Us list. Each row shows an entry's title, a thumbnail loaded inside a shimmer
 * container, and an arrow tinted with the configured navigation icon colour. Sizes come from
 * deviceWidth and deviceHeight, inherited from GenericBaseAdapter, and row colours alternate using
 * the global app config. Rows are recycled through a ViewHolder, so setup that depends only on
 * size runs once per inflated view.
 */
package com.seltetix.create.app.v2.aboutus;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class AboutUsListAdapter extends GenericBaseAdapter {

    /**
     * The list passed to the constructor is kept as is; getCount and getItem read it directly, so
     * a null list fails on getCount.
     */
    private ArrayList<AboutUsDetailModel> aboutUsList;

    public AboutUsListAdapter(Context context,
	    ArrayList<AboutUsDetailModel> aboutUsList) {
	super(context);
	this.aboutUsList=aboutUsList;
	
    }

   

    @Override
    public int getCount() {
	return aboutUsList.size();
    }

    @Override
    public Object getItem(int position) {
	return aboutUsList.get(position);
    }

    @Override
    public long getItemId(int position) {
	// The position doubles as the item id.
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

	ViewHolder holder = null;
	// The typeface, padding, text size and image size are set only when a row is first inflated;
	// recycled rows keep them.
	if (convertView == null) {
	    convertView = layoutInflater.inflate(R.layout.submenu_layout, null);
	    holder = new ViewHolder();
	    holder.childItem = (TextView) convertView
		    .findViewById(R.id.sub_menutextView);
	    holder.child_image = (ImageView) convertView.findViewById(R.id.sub_menu_image_view);
	    holder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);
	        holder.container  = (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
	    
	    holder.childItem.setTypeface(TypefaceUtil.getTypeFace());
	    // The padding is 2% of the width, for example (int)(1080 * 0.02) = 21 px. The text size is
	    // chosen to fit the typeface into 3% of the height.
	    holder.childItem.setPadding((int) (deviceWidth * 0.02F), 0, 0, 0);
	    holder.childItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
		    ViewUtility.determineTextSize(holder.childItem.getTypeface(),
			    (int) (deviceHeight * 0.03F)));
	    // The cast holds only while the image's parent in submenu_layout is a FrameLayout.
	    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.child_image
		    .getLayoutParams();
	    // On a 1920 px tall, 1080 px wide screen the image is 153 px high with 19 px top and
	    // bottom margins, and 270 px wide.
	    params.height = (int) (deviceHeight * 0.08F);
	    params.topMargin = (int) (deviceHeight * 0.01F);
	    params.bottomMargin = (int) (deviceHeight * 0.01F);
	    params.width = (int) (deviceWidth * 0.25F);
	    holder.child_image.setLayoutParams(params);

	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	  // The minimum height, arrow tint, title, colours and image are set on every bind, so
	  // recycled rows show the current item.
	  convertView.setMinimumHeight((int) (deviceHeight * 0.08F));
	ViewUtility.setArrowImageAndColor(context, holder.imgArrow,globalSingleton.getAppConfigModel().getNavigationIconColor());


	final AboutUsDetailModel model = (AboutUsDetailModel) getItem(position);
	holder.childItem.setText(model.getTitle());

	    try{
		 // Positions 0, 2, 4 and so on use the GlobalOddRow colours and the rest use the
		 // GlobalEvenRow colours, so the first row counts as row one.
		 if (position %2  == 0) {
			 
			 convertView.setBackgroundColor(Color
				 .parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
				 holder.childItem.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));		 
		 }
		 else{

			 convertView.setBackgroundColor(Color
				 .parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
				 holder.childItem.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
		 }

	    }catch (Exception e) {
	    	e.printStackTrace();
		}
	    

	 
	Utility.setImageUsingGlide(context, model.getImages(), holder.container,requestOptions,
		holder.child_image);

	return convertView;
    }

    /**
     * Holds the row's views after the first findViewById calls, so recycled rows skip those
     * lookups.
     */
    public static class ViewHolder {

	TextView childItem;
	ImageView child_image;
	ImageView imgArrow;
	private ShimmerFrameLayout container;

    }

   

}
