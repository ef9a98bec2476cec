// Stand-in for vlayout's VirtualLayoutManager: the layout manager of a list made of DelegateAdapter
// sections. It is a vertical grid whose span count and span sizes DelegateAdapter sets from the
// sections' LayoutHelpers.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VirtualLayoutManager extends GridLayoutManager {
    private int offsetToStart;

    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }

    /** How far, in pixels, the list is scrolled from its start. */
    public int getOffsetToStart() {
        return offsetToStart;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        offsetToStart += scrolled;
        syncOffset();
        return scrolled;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        syncOffset();
    }

    // Exact while the first item is on screen; summed from scroll steps otherwise.
    private void syncOffset() {
        View first = findViewByPosition(0);
        if (first != null) offsetToStart = getPaddingTop() - getDecoratedTop(first);
    }
}
