package com.callemex.ccyui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView measured at the full height of its rows, so it shows every item inside a scroll view
 * or a pager page instead of scrolling itself. Java, so Kotlin callers can also write the scroll
 * bar flag as verticalScrollBarEnabled (getter below, View's setter).
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getVerticalScrollBarEnabled() {
        return isVerticalScrollBarEnabled();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
