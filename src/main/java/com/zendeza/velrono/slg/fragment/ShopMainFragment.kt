/*
 * Builds a shop page with a header image, a search bar that opens SouActivity, and two swipeable
 * tabs under a MagicIndicator tab strip. onViewCreated sizes the image, wires the search click,
 * then passes the title list to initMagicSharing. That method gives the ViewPager two child
 * fragments, builds a CommonNavigator whose tab count comes from the title list, and links strip
 * and pager. Titles and fragments are matched by position, so the list and the fragments added
 * must stay the same length and order.
 */
package com.zendeza.velrono.slg.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.SouActivity
import com.callemex.ccyui.adapter.FragmentAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ShopMainFragment : Fragment() {

    /**
     * Tab titles; index 0 labels ShopFragment and index 1 labels Cate1Fragment, and the list size
     * sets how many tabs the navigator shows.
     */
    var list = arrayListOf("综合","分类")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shop_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val shopBg = requireView().findViewById<ImageView>(R.id.shop_bg)
        // Header height is a fixed ratio of App.width; for example 1080 × 0.596 = 643.68,
        // truncated to 643 px.
        shopBg.layoutParams.height = (App.width * 0.596).toInt()


        requireView().findViewById<LinearLayout>(R.id.lineLaySearch).setOnClickListener {
            startActivity(Intent(activity, SouActivity::class.java))
        }

        // Runs here because the tab setup looks up views through requireView(), which only works
        // once the view exists.
        initMagicSharing(list)
    }


    private fun initMagicSharing(mDataList: List<String>) {
        val magicIndicator: MagicIndicator = requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
        val layoutParams= magicIndicator.layoutParams
        // The strip's width is sized to its content rather than the width in the layout.
        layoutParams.width =ViewGroup.LayoutParams.WRAP_CONTENT
        val fragments = ArrayList<Fragment>()
        fragments.add(ShopFragment())
        fragments.add(Cate1Fragment())
        val viewpager =
            requireView().findViewById<ViewPager>(R.id.vp)
        // childFragmentManager ties the page fragments to this fragment's lifecycle instead of the
        // activity's.
        viewpager.adapter = FragmentAdapter(childFragmentManager, fragments)
        //创建导航
        val commonNavigator = CommonNavigator(context)
        // adjustMode spreads the titles evenly across the navigator instead of letting them
        // scroll.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                //自定义头部
                val view = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null)
                // The title id comes from the com.callemex.ccyui resources, while the other ids
                // come from this app's R.
                val tv_title = view.findViewById<TextView>(com.callemex.ccyui.R.id.name)
                val tab_icon: ImageView = view.findViewById<ImageView>(R.id.tab_icon)
                tv_title.setText(mDataList[index])
                commonPagerTitleView.contentView = view
                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // Colour stays the same on select and deselect, so only bold weight and 16
                    // versus 14 sp size mark the current tab.
                    override fun onSelected(index: Int, totalCount: Int) {
                        tv_title.setTextColor(Color.DKGRAY)
                        tv_title.typeface = Typeface.DEFAULT_BOLD
                        tv_title.textSize = 16f
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tv_title.setTextColor(Color.DKGRAY)
                        tv_title.typeface = Typeface.DEFAULT
                        tv_title.textSize = 14f
                    }

                    // Left empty, so titles change at once on selection with no gradual fade while
                    // swiping.
                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {

                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {

                    }


                }
                // Tapping a title only moves the pager; the indicator then follows through the
                // binding set up below.
                commonPagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.vp).currentItem = index
                }
                return commonPagerTitleView
            }

            //营造滑动效果
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // A 3 dp line height is converted to pixels for the current screen density.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(resources.getColor(R.color.title))
                // MODE_EXACTLY draws the line at the indicator's own line width rather than
                // stretching it to the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }


        }
        // Binding passes the pager's scroll and page-change events to the strip, so the line
        // slides and titles switch as the user swipes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magicIndicator), requireView().findViewById<ViewPager>(R.id.vp))
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
    }
}
