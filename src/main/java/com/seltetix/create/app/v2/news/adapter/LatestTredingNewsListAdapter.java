/*
 * Serves two jobs: getView renders rows from the article list it is given, and the static
 * openDetail starts NewsDetailActivity for an article. The search, sub-category and featured-page
 * screens all call openDetail, so an article opens the same way from each.
 */
package com.seltetix.create.app.v2.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * The rows of a news list: each article's image, title and "updated" time.
 */
public class LatestTredingNewsListAdapter extends GenericBaseAdapter {

    private final ArrayList<LatestNews> news;

    public LatestTredingNewsListAdapter(Context context, ArrayList<LatestNews> news) {
        super(context);
        this.news = news;
    }

    /** Opens the article's detail the way the news home does. */
    public static void openDetail(Activity activity, LatestNews item, int position) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("category_id", item.getCategoryId());
        intent.putExtra("news_id", item.getId());
        // The relation id goes through a static field rather than an extra, so each call
        // overwrites the value left by the previous one; it is set before startActivity.
        GlobalSingleton.currentlyRelationId = item.getRelationId();
        activity.startActivity(intent);
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is given. Every field below is set on each
        // call, so a recycled row shows nothing of its old article.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.news_list_item, parent, false);
        }
        LatestNews item = news.get(position);
        TextView title = convertView.findViewById(R.id.newsItemTitle);
        TextView date = convertView.findViewById(R.id.newsItemDate);
        ImageView image = convertView.findViewById(R.id.newsItemImage);
        title.setTypeface(TypefaceUtil.getTypeFace());
        title.setText(item.getNewsTitle());
        date.setTypeface(TypefaceUtil.getTypeFace());
        // getNewsUpdateDate may throw ParseException for a date it cannot read; the raw
        // updatedDate is then shown as it is.
        try {
            date.setText(Utility.getNewsUpdateDate(item.getUpdatedDate()));
        } catch (ParseException e) {
            date.setText(item.getUpdatedDate());
        }
        // An empty image sets the default drawable directly. Without this, a recycled row would
        // keep the previous article's picture, since Glide is not called.
        if (TextUtils.isEmpty(item.getImage())) {
            image.setImageResource(R.drawable.default_image);
        } else {
            Glide.with(context).load(item.getImage()).apply(requestOptions).placeholder(R.drawable.default_image).into(image);
        }
        return convertView;
    }
}
