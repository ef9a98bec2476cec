// Stand-in for vlayout's LinearLayoutHelper: the section's items one under another.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
    public LinearLayoutHelper() {
        super(1);
    }
}
