/*
 * Gates both touch entry points of ViewPager on one flag that starts true, so turning it off stops
 * drags without changing anything else about paging.
 */
package com.seltetix.create.app.v2.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off, so that its pages change only through its tab strip.
 */
public class CustomNewsViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomNewsViewPager(Context context) {
        super(context);
    }

    public CustomNewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits: when paging is off, the ViewPager never sees the event, and
        // returning false declines the gesture.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Declining to intercept leaves touches to the pages' own views.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
