// Stand-in for vlayout's LayoutHelper: how one section of a VirtualLayoutManager list is laid out.
// Here a section is a grid of `lanes` equal columns (1 = one row per item).
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
    final int lanes;

    protected LayoutHelper(int lanes) {
        this.lanes = Math.max(1, lanes);
    }
}
