/*
 * Built through newInstance, which stores the article as Gson JSON, plus its pager position, in
 * the fragment's arguments; onCreateView reads both back. So a page that FragmentStatePagerAdapter
 * destroys and later recreates from its saved arguments still shows the same article.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * One page of the featured pager: the article's image and title; a tap opens the article.
 */
public class FeatureNewsFragment extends Fragment {

    public static FeatureNewsFragment newInstance(LatestNews news, int position) {
        Bundle args = new Bundle();
        args.putString("news", new Gson().toJson(news));
        args.putInt("position", position);
        FeatureNewsFragment fragment = new FeatureNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feature_news, container, false);
        // A fresh copy is parsed on each view creation, so changes made to the original article
        // after newInstance do not reach this page.
        final LatestNews news = new Gson().fromJson(getArguments().getString("news"), LatestNews.class);
        final int position = getArguments().getInt("position");
        TextView title = view.findViewById(R.id.featureNewsTitle);
        title.setTypeface(TypefaceUtil.getTypeFace());
        title.setText(news.getNewsTitle());
        ImageView image = view.findViewById(R.id.featureNewsImageView);
        // With no image, the view keeps whatever its layout sets; otherwise Glide caches both the
        // original and the transformed image on disk.
        if (!TextUtils.isEmpty(news.getImage())) {
            Glide.with(this).load(news.getImage()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .placeholder(R.drawable.default_image).into(image);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager position, not a list position, is passed to openDetail as the
                // "position" extra.
                LatestTredingNewsListAdapter.openDetail(getActivity(), news, position);
            }
        });
        return view;
    }
}
