// Stand-in for vlayout's StickyLayoutHelper: a one-item section. It is laid out in line like
// LinearLayoutHelper; it does not stay pinned at the top when the list scrolls past it.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class StickyLayoutHelper extends LayoutHelper {
    public StickyLayoutHelper() {
        super(1);
    }
}
