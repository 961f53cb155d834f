/*
 * Shared base for list adapters: the constructor gathers from the context the inflater, screen
 * pixel size, configuration singleton and Glide options that subclasses use to build rows.
 */
package com.seltetix.create.app.v2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/**
 * Base of the list adapters: the inflater, the screen size, the configuration and Glide options.
 */
public abstract class GenericBaseAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    protected int deviceHeight;
    protected int deviceWidth;
    protected GlobalSingleton globalSingleton;
    protected RequestOptions requestOptions;

    public GenericBaseAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Read once at construction, so an adapter that outlives a rotation keeps the old size.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceHeight = metrics.heightPixels;
        deviceWidth = metrics.widthPixels;
        globalSingleton = GlobalSingleton.getInstance();
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public Object getItem(int position) {
        // Null for every position unless a subclass overrides it with its own item lookup.
        return null;
    }
}
