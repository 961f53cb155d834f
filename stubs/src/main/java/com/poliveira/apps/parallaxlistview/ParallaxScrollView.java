package com.poliveira.apps.parallaxlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the ParallaxScrollView of poliveira's parallax list view library (no registry
 * serves it): a ScrollView whose content gets a header view on top; the header moves at half
 * the scroll speed.
 */
public class ParallaxScrollView extends ScrollView {

    private LinearLayout wrapper;
    private View parallaxView;

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The layout's single child goes into a vertical wrapper, below the header to come. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (wrapper == null) {
            wrapper = new LinearLayout(getContext());
            wrapper.setOrientation(LinearLayout.VERTICAL);
            super.addView(wrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        wrapper.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts the view on top of the content (replacing an earlier one). */
    public void setParallaxView(View view) {
        if (wrapper == null) {
            return;
        }
        if (parallaxView != null) {
            wrapper.removeView(parallaxView);
        }
        parallaxView = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        wrapper.addView(view, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                params != null ? params.height : LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallaxView != null) {
            parallaxView.setTranslationY(t / 2f);
        }
    }
}
