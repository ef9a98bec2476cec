package com.zendeza.velrono.slg.view

import android.content.Context
import android.util.AttributeSet
import com.bigkoo.convenientbanner.ConvenientBanner

/**
 * The banner of the home, nearby and me screens, declared in their layouts; it works as the
 * ConvenientBanner it extends.
 */
class HomeBannerView<T> : ConvenientBanner<T> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
