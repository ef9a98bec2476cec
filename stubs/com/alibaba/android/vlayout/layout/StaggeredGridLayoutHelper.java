// Stand-in for vlayout's StaggeredGridLayoutHelper: the section's items in `lanes` columns. Items
// are placed row by row as in a plain grid (each row as tall as its tallest item), not staggered.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class StaggeredGridLayoutHelper extends LayoutHelper {
    public StaggeredGridLayoutHelper(int lanes) {
        super(lanes);
    }
}
