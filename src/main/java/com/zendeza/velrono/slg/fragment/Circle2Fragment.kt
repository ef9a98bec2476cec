/*
 * Shows category tabs above a fragment pager. Once the view exists, getSendCate fetches the
 * categories. On code 200, initMagicIndicator3 creates one Circle3Fragment per category from its
 * childlist and one tab title per category from its name, in the same order, so tab index equals
 * page index. ViewPagerHelper.bind keeps the indicator in step with swipes, and tapping a title
 * sets the pager page directly. Other codes and errors leave the tabs and pager empty.
 */
package com.zendeza.velrono.slg.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseFragment
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.http.CPresenter
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.FragmentAdapter
import kotlinx.android.synthetic.main.fragment_circle2.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class Circle2Fragment : BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! throws if the fragment is detached when the view is created.
        cPresenter = CPresenter(activity!!)
        cPresenter!!.getSendCate(object : BaseView<HomeCateBean> {
            override fun result(bean: HomeCateBean) {
                if (bean.code==200)
                initMagicIndicator3(bean.result)
            }

            override fun error() {

            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return View.inflate(activity, R.layout.fragment_circle2, null)
    }

    /**
     * Left empty, so any image passed in is ignored.
     */
    override fun showImg(image: String) {
    }

    private fun initMagicIndicator3(resultBeen: ArrayList<HomeCateBean.ResultBean>) {
        // If the view is not available when the response arrives, nothing is built.
        if (magicIndicator == null) {
            return
        }
        magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg2)
        var list = ArrayList<Fragment>()
        resultBeen.forEach {
            // Each page receives only its own category's childlist.
            list.add(Circle3Fragment().bind(it.childlist))

        }
        // childFragmentManager ties the pages' lifetime to this fragment rather than to the
        // activity.
        vp.adapter = FragmentAdapter(childFragmentManager!!, list)
        val commonNavigator = CommonNavigator(context)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return resultBeen.size
            }

            // Wraps a clip title in a badge container. The text shows in the title2 colour, and
            // the title colour is revealed where the clip covers it as the selection moves.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var view = BadgePagerTitleView(context)

                var bgtv = ClipPagerTitleView(context)
                bgtv.text = resultBeen[index].name
                bgtv.setTextColor(resources.getColor(R.color.title2))
                bgtv.setClipColor(resources.getColor(R.color.title))
                bgtv.setOnClickListener {
                    vp.currentItem = index
                }
                view.setInnerPagerTitleView(bgtv)
                // Comes after setInnerPagerTitleView so that layoutParams exist. Every tab gets a
                // fixed width of 100 dp.
                bgtv.layoutParams.width = UIUtil.dip2px(context, 100.0)
                return view

            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // The line fills the dimen_30 height minus a 2 dp gap at top and bottom. For
                // example, 90 px and a 6 px gap give h = 90 - 12 = 78, a radius of about 37.1, and
                // a 6 px offset from the bottom.
                val titleV =context.resources.getDimension(R.dimen.dimen_30)
                val dip2px = UIUtil.dip2px(context, 2.0).toFloat()
                val h =titleV-2*dip2px
                linePagerIndicator.lineHeight =h
                linePagerIndicator.roundRadius = (h / 2.1).toFloat()
                linePagerIndicator.yOffset = dip2px
                linePagerIndicator.setColors(resources.getColor(R.color.main))
                return linePagerIndicator
            }
        }
        magicIndicator.setNavigator(commonNavigator)
        // Forwards the pager's scroll and selection events to the indicator so that the tabs
        // follow swipes.
        ViewPagerHelper.bind(magicIndicator, vp)
    }


}
