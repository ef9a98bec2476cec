/*
 * Shows a set of categories as a swipeable pager with a tab strip above it, plus a search bar that
 * opens a search screen. A caller hands in the category list through bind or setCateList before
 * the view is created. onViewCreated then sizes the search bar, wires its click, and builds the
 * pages. One CircleFragment is built for each category, in list order, so a pager index is also an
 * index into cateList.
 */
package com.zendeza.velrono.slg.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.SouSendActivity
import com.zendeza.velrono.slg.base.BaseFragment
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.http.CPresenter
import com.callemex.ccyui.adapter.FragmentAdapter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class Circle3Fragment : BaseFragment() {

    /**
     * Starts empty; setCateList and bind keep a reference to the caller's list rather than copying
     * it, so later changes to that list show here.
     */
    private var cateList = ArrayList<HomeCateBean.ResultBean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        // A null parent means the root's layout_* attributes from the XML are not applied.
        return View.inflate(activity, R.layout.fragment_circle3, null)
    }

    fun getCateList(): java.util.ArrayList<HomeCateBean.ResultBean> {
        return cateList
    }

    fun setCateList(cateList: java.util.ArrayList<HomeCateBean.ResultBean>) {
        this.cateList = cateList
    }

    /**
     * Returns this so a caller can create and fill the fragment in one expression; it must run
     * before onViewCreated, which reads the list once to build the pages.
     */
    fun bind(cateList: java.util.ArrayList<HomeCateBean.ResultBean>): Circle3Fragment {
        this.cateList = cateList
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! throws if the fragment is not attached when the view is created.
        cPresenter = CPresenter(activity!!)
        // search bar spans 95% of the screen width
        val layoutParams = requireView().findViewById<LinearLayout>(R.id.lineLaySearch).layoutParams
        // For example, an App.width of 1080 gives 1080 * 0.95 = 1026.0, truncated to 1026 pixels.
        layoutParams.width = (App.width * 0.95).toInt()
        requireView().findViewById<LinearLayout>(R.id.lineLaySearch).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(v: View?) {
                // With an empty list there are no pages, so indexing by the current page would
                // fail; the click is ignored instead.
                if (getCateList().size > 0) {
                    SouSendActivity.openMain(
                        context!!,
                        1,
                        getCateList()[requireView().findViewById<ViewPager>(R.id.vp).currentItem].id
                    )
                }
            }
        })
        initMagicIndicator2(cateList)
    }

    private fun initMagicIndicator2(resultBeen: List<HomeCateBean.ResultBean>) {
        val mFragmentList = java.util.ArrayList<CircleFragment>()

        // Stops before any adapter is set if the layout has no indicator view; the pager is then
        // left empty.
        if (requireView().findViewById<MagicIndicator>(R.id.magicIndicator) == null) return

        for (bean in resultBeen) {
            mFragmentList.add(CircleFragment().bind(bean))
        }

        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.25f
        // Adjust mode spreads the titles evenly across the strip's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return resultBeen.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val simplePagerTitleView =
                    SimplePagerTitleView(context)
                simplePagerTitleView.text = resultBeen[index].name
                simplePagerTitleView.normalColor =
                    resources.getColor(R.color.title2)
                simplePagerTitleView.selectedColor =
                    resources.getColor(R.color.title)
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Selecting a page from a title tap moves the indicator as well, through
                        // the binding made below.
                        requireView().findViewById<ViewPager>(R.id.vp).currentItem = index
                    }

                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // 3 dp converted to pixels, e.g. 9 px on a density-3 screen.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(resources.getColor(R.color.main))
                return indicator
            }
        }
        requireView().findViewById<ViewPager>(R.id.vp).adapter =
            FragmentAdapter(this.childFragmentManager, mFragmentList)
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(commonNavigator)
        // Forwards the pager's scroll and selection events to the indicator so the tab line
        // follows swipes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magicIndicator), requireView().findViewById<ViewPager>(R.id.vp))
        requireView().findViewById<ViewPager>(R.id.vp).currentItem = 0
    }

    /**
     * Images are ignored by this screen.
     */
    override fun showImg(image: String) {}
}
