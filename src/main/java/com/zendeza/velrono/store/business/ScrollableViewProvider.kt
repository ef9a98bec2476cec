/*
 * Gives callers one view through getScrollableView.
 */
package com.zendeza.velrono.store.business

import android.view.View

interface ScrollableViewProvider {
    fun getScrollableView(): View
}
