// Stand-in for vlayout's GridLayoutHelper: the section's items in spanCount equal columns.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {
    public GridLayoutHelper(int spanCount) {
        super(spanCount);
    }
}
