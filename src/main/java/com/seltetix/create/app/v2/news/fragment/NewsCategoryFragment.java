/*
 * newInstance stores the category as Gson JSON, plus its pager position, in the arguments.
 * onCreateView parses it back and adds one centred TextView per sub-category, each with a click
 * listener that captures the page position and the child's index. Those two numbers are all the
 * sub-category screen receives; it looks the category up again in the global news model.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.seltetix.create.app.v2.news.NewsSubCategoryActivity;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * One page of the news home's category pager: the category's sub-categories side by side; a tap
 * opens that sub-category's news. Page 0 is the home's own "Latest" tab, so the category's index
 * in the news model is the page position less one.
 */
public class NewsCategoryFragment extends Fragment {

    public static NewsCategoryFragment newInstance(NewsCategory category, int position) {
        Bundle args = new Bundle();
        args.putString("category", new Gson().toJson(category));
        args.putInt("position", position);
        NewsCategoryFragment fragment = new NewsCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_category, container, false);
        NewsCategory category = new Gson().fromJson(getArguments().getString("category"), NewsCategory.class);
        final int position = getArguments().getInt("position");
        LinearLayout children = view.findViewById(R.id.subCategoryLayout);
        int textColor;
        // Any exception from parsing the configured tab text colour, a missing value included,
        // falls back to white.
        try {
            textColor = Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getTabTextColorCode());
        } catch (Exception e) {
            textColor = Color.WHITE;
        }
        // The null check is part of the loop condition, so a category without children adds no
        // views and the page stays empty.
        for (int i = 0; category.getChildren() != null && i < category.getChildren().size(); i++) {
            // Copied into a final local so each listener keeps its own index while the loop
            // variable moves on.
            final int childPosition = i;
            TextView child = new TextView(getActivity());
            child.setText(category.getChildren().get(i).getName());
            child.setTypeface(TypefaceUtil.getTypeFace());
            child.setTextColor(textColor);
            child.setGravity(Gravity.CENTER);
            // Padding is in pixels: 24 on each side, none above or below.
            child.setPadding(24, 0, 24, 0);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NewsSubCategoryActivity.class);
                    // Example: a tap on the second child of page 3 sends group_position 2 and
                    // child_position 1.
                    intent.putExtra("group_position", position - 1);
                    intent.putExtra("child_position", childPosition);
                    startActivity(intent);
                }
            });
            children.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return view;
    }
}
