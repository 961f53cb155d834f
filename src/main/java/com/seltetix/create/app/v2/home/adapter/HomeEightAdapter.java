/*
 * Backs a list of modules. getView inflates a row layout only when no recycled row is given, then
 * fills in the icon and title of the module at that position. It reads from the list passed in,
 * which the adapter keeps as it is rather than copying it.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

/**
 * The home drawer's rows: each module's icon and title.
 */
public class HomeEightAdapter extends GenericBaseAdapter {

    private final ArrayList<AppModuleModel> modules;

    public HomeEightAdapter(Context context, ArrayList<AppModuleModel> modules, int deviceHeight) {
        super(context);
        this.modules = modules;
        // deviceHeight is inherited, not declared here; getView uses it to size each title.
        this.deviceHeight = deviceHeight;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_eight_list_item, parent, false);
        }
        AppModuleModel module = modules.get(position);
        ImageView icon = convertView.findViewById(R.id.moduleIcon);
        TextView title = convertView.findViewById(R.id.moduleTitle);
        title.setText(module.getTitle());
        title.setTypeface(TypefaceUtil.getTypeFace());
        // The target height is 3% of the device height, cut down to int: 1920 px gives 57.
        // determineTextSize's result is applied in pixels, not scaled points.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(title.getTypeface(), (int) (deviceHeight * .03F)));
        // A missing or unparseable tab text colour falls back to black instead of failing the row.
        try {
            title.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        } catch (Exception e) {
            title.setTextColor(Color.BLACK);
        }
        // The placeholder shows while the image loads; requestOptions is inherited from the base
        // adapter.
        Glide.with(context).load(module.getModuleImage()).apply(requestOptions).placeholder(R.drawable.default_image).into(icon);
        return convertView;
    }
}
