/*
 * Builds the home screen's tabbed pager: a fixed first tab plus one tab for each category in
 * MainToken.cateList, with a MagicIndicator title strip kept in step with the ViewPager.
 * onViewCreated wires the header buttons, then either reuses the cached categories or fetches them
 * through CPresenter; both paths end in initMagicIndicator. onResume updates the login banner. A
 * page listener sets isShow whenever a page other than the first is selected, and setBg checks
 * that flag and the current item so the background colour only blends while the first page is
 * showing.
 */
package com.zendeza.velrono.slg.fragment

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.FragmentActivity
import com.zendeza.velrono.slg.activity.LoginActivity
import com.zendeza.velrono.slg.activity.MsgActivity
import com.zendeza.velrono.slg.activity.SouActivity
import com.zendeza.velrono.slg.activity.web.WebKFActivity
import com.zendeza.velrono.slg.base.BaseFragment
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.fragment.home.HomeFragment
import com.zendeza.velrono.slg.fragment.home.TwoHomeFragment
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.dialog.WifiDialog
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.ccyui.utli.Logger

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class HomePageFragment : BaseFragment() {
    /**
     * True while a page other than index 0 is selected; setBg returns early without painting while
     * it is set.
     */
    var isShow = false
    internal var list = ArrayList<Fragment>()
    /**
     * Default hex palette; setBg overwrites it with whatever array it is passed, even when it then
     * returns early.
     */
    internal var colors: Array<String>? = arrayOf(
        "#CB2619",
        "#FF9102",
        "#46ABF8",
        "#2C3641"
    )
    /**
     * One evaluator is shared across every setBg call; the local value inside setBg shadows this
     * name.
     */
    private val evaluator = ArgbEvaluator()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be created before shuaxin runs, because shuaxin dereferences cPresenter with !!.
        cPresenter = CPresenter(context!!)

        requireView().findViewById<TextView>(R.id.search_hint).setText(MainToken.e_s_b_text)
        requireView().findViewById<LinearLayout>(R.id.lineLaySearch).setOnClickListener {
            startActivity(Intent(context, SouActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.iv_type).setOnClickListener {
            FragmentActivity.openMain(context!!,2)
        }
        requireView().findViewById<ImageView>(R.id.kefu).setOnClickListener {
            WebKFActivity.openMain(context!!,"专属客服",MainToken.kefu!!)
        }

        requireView().findViewById<ImageView>(R.id.wx).setOnClickListener {
            startActivity(Intent(context, MsgActivity::class.java))
        }
        // An empty cache triggers a network fetch; otherwise tabs are built at once from the
        // cached list, so recreating the view does not fetch again.
        if (MainToken.cateList.size == 0) {
            shuaxin()
        } else {
            initMagicIndicator(MainToken.cateList)
        }
    }

    override fun onResume() {
        super.onResume()
        showLogin()
    }

    /**
     * Shows the R.id.not overlay, which opens LoginActivity on click, when logged out and hides it
     * when logged in; it returns early if the inflated layout has no such view.
     */
    fun showLogin() {
        if (requireView().findViewById<RelativeLayout>(R.id.not) == null) {
            return
        }
        if (MainToken.isLogin()) {
            requireView().findViewById<RelativeLayout>(R.id.not).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.not).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.not).setOnClickListener {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }
    }

    /**
     * Fetches categories. On code 200 it stores them in MainToken.cateList and builds tabs only if
     * the view still exists, since the reply can arrive after the view is destroyed; any other
     * code is ignored. On error, the noNet dialog's wifi callback calls shuaxin again, so retries
     * continue until a reply arrives.
     */
    fun shuaxin() {
        cPresenter!!.getCate(object : BaseView<HomeCateBean> {
            override fun result(homeTypeBean: HomeCateBean) {
                if (homeTypeBean.code == 200) {
                    val result = homeTypeBean.result as ArrayList<HomeCateBean.ResultBean>
                    MainToken.cateList = result
                    if (view != null) {
                        initMagicIndicator(MainToken.cateList)
                    }
                }
            }

            override fun error() {
                noNet(object : WifiDialog.WifiLintener {
                    override fun wifi() {
                        shuaxin()
                    }

                })
            }
        })
    }

    /**
     * Rebuilds the page list on each call. For categories [A, B], names become ["首页", A, B] and
     * pages become [HomeFragment, TwoHomeFragment(A.id), TwoHomeFragment(B.id)], so title index i
     * matches page i.
     */
    fun initMagicIndicator(mDataList: ArrayList<HomeCateBean.ResultBean>) {
        list = ArrayList()
        val names = ArrayList<String>()
        for (bean in mDataList) {
            names.add(bean.name)
        }
        for (i in 0 until names.size) {
            val fragment = TwoHomeFragment()
            fragment.bind(mDataList[i].id)
            list.add(fragment)
        }
        // Inserting at index 0 after the loop shifts every category by one in both lists, keeping
        // titles and pages aligned.
        names.add(0, "首页")
        list.add(0, HomeFragment())

        val adapter =
            FragmentAdapter(
                childFragmentManager,
                list
            )
        // childFragmentManager is used because the pages are nested inside this fragment.
        requireView().findViewById<ViewPager>(R.id.vp).adapter = adapter

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return names.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = SimplePagerTitleView(context)
                view.text = names[index]
                // Normal and selected colours are both white, so only the line indicator marks the
                // selected tab.
                view.normalColor = resources.getColor(R.color.white)
                view.selectedColor = resources.getColor(R.color.white)
                view.textSize = 14f
                view.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.vp).currentItem = index
                }
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()

                // MODE_EXACTLY draws the line at the indicator's fixed lineWidth rather than the
                // title width; no lineWidth is set here.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(resources.getColor(R.color.main))
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // Forwards pager scrolling and selection to the indicator so the line follows swipes;
        // title clicks drive the pager the other way by setting currentItem.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator),
            requireView().findViewById<ViewPager>(R.id.vp)
        )
        requireView().findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    isShow = false
                } else {
                    isShow = true
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    override fun showImg(image: String) {

    }

    /**
     * Blends from color[i % size] to color[(i + 1) % size] by fraction v1. For example, with size
     * 4, i = 3 and v1 = 0.5, the result lies halfway between color[3] and color[0]. A null array
     * throws at the !!.
     */
    fun setBg(color: Array<String>?, i: Int, v1: Float) {
        colors = color!!
        if (isShow) {
            return
        }
        if (requireView().findViewById<ViewPager>(R.id.vp).currentItem != 0) {
            return
        }

        // An empty array makes i % 0 throw ArithmeticException, and a bad hex string makes
        // parseColor throw IllegalArgumentException; both are caught here and only logged, leaving
        // the background unchanged.
        try {
            val evaluator = evaluator.evaluate(
                v1,
                Color.parseColor(color[i % color.size]),
                Color.parseColor(color[(i + 1) % color.size])//变化的过程，从0到1
            ) as Int
            requireView().findViewById<ImageView>(R.id.bg_main).setBackgroundColor(evaluator)
        } catch (e: java.lang.Exception) {
            Logger.d("Home", "Exception == $e")
        }

    }

}
