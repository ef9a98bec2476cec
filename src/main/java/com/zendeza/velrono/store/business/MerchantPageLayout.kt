/*
 * Builds a two-page merchant screen: a pager holding the food and info layouts, with a tab strip
 * bound to it. The constructor fills the page list before onFinishInflate wraps it in
 * MerchantPageAdapter, so the adapter gets both pages. setData sends merchant details to the info
 * page only. canScrollVertically asks the current page whether it can still scroll up, so it needs
 * onFinishInflate to have set the lateinit adapter first.
 */
package com.zendeza.velrono.store.business

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.bean.StoreDetBean
import com.zendeza.velrono.store.view.SmartTabLayout1
import com.zendeza.velrono.store.view.ViewPager2

class MerchantPageLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var list: ArrayList<FrameLayout> = arrayListOf()
    lateinit var pagerAdapter: MerchantPageAdapter
    var layFood: MerchantFoodLayout? = null
    var layInfo: MerchantInfoLayout? = null
    var layComment: MerchantCommentLayout? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.merchant_page_layout, this)

        layFood = MerchantFoodLayout(context)
        layInfo = MerchantInfoLayout(context)
        layComment = MerchantCommentLayout(context)


        // The order of this list sets the tab order: index 0 is the food page, titled by
        // getPageTitle(0), and index 1 is the info page.
        list.add(layFood!!)
        list.add(layInfo!!)

    }

    fun setData(result: StoreDetBean.ResultBean) {
        layInfo!!.initialData(result)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        pagerAdapter =
            MerchantPageAdapter(
                context,
                list
            )

        val pager = findViewById<ViewPager2>(R.id.vPager)
        pager.adapter = pagerAdapter
        findViewById<SmartTabLayout1>(R.id.vSmartTab).setViewPager(
            findViewById(
                R.id.vPager
            )
        )
    }

    /**
     * 子布局滚动能不能向上滚动
     */
    fun canScrollVertically(): Boolean {
        val item = pagerAdapter.getItem(findViewById<ViewPager2>(R.id.vPager).currentItem)
        // Direction -1 checks upward scrolling; the current page must implement
        // ScrollableViewProvider, or this cast throws ClassCastException.
        return (item as ScrollableViewProvider).getScrollableView()
            .canScrollVertically(-1)

    }


    class MerchantPageAdapter(
        context: Context,
        var mListData: List<FrameLayout>
    ) : PagerAdapter() {
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "点菜"
                1 -> "商家"
                else -> ""
            }
        }

        /**
         * The count is fixed at two to match the two entries added in init; a longer list would
         * still show only its first two pages.
         */
        override fun getCount() = 2
        /**
         * Each page is its own key, since instantiateItem returns the view itself, so comparing
         * the two objects is enough.
         */
        override fun isViewFromObject(view: View, obj: Any) = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = getItem(position)
            container.addView(item)
            return item
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
            container.removeView(obj as View)

        fun getItem(position: Int): View {
            return mListData[position]
        }
    }
}
