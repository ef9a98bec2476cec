/*
 * Shows the user's earnings screen: a balance figure, four tabs bound one-to-one to pages in a
 * ViewPager, and links to the withdraw screen. The balance is written by two paths, the first
 * tab's fragment listener and the Taobao earnings request made in onResume, and both also store it
 * in MainToken.gold_mamey. The rules dialog on the sm view can only open after the first fragment
 * has delivered its data through the listener.
 */
package com.zendeza.velrono.slg.activity.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.EarBean
import com.zendeza.velrono.slg.dialog.EarDialog
import com.zendeza.velrono.slg.fragment.user.EarFragment
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.FragmentAdapter

import kotlinx.android.synthetic.main.activity_ear.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class EarActivity : BaseActivity() {
    var dialog: EarDialog? = null
    /**
     * Tab titles, in the same order as the fragments added in initMagicSharing; index i of this
     * list selects page i.
     */
    var data: ArrayList<String> = arrayListOf("淘宝", "拼多多", "京东", "线下收入")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ear)
         // Must be set here, because onResume runs after onCreate and calls getEarDet on this
         // presenter.
         cPresenter=CPresenter(this)
        findViewById<TextView>(R.id.tvTitle).text = "我的收益"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        initData()
    }

    fun initData() {
        initMagicSharing(data)
        // Both kit and mx open the same WithdrawActivity.
        findViewById<TextView>(R.id.kit).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    WithdrawActivity::class.java
                )
            )
        }
        findViewById<TextView>(R.id.mx).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    WithdrawActivity::class.java
                )
            )
        }
        findViewById<TextView>(R.id.sm).paint.flags = 8 //下划线
        findViewById<TextView>(R.id.sm).paint.isAntiAlias = true //抗锯齿

    }

    private fun initMagicSharing(mDataList: List<String>) {
        magicIndicator.layoutParams.width=-2
        val fragmentList = java.util.ArrayList<androidx.fragment.app.Fragment>()
        // Only this first fragment gets a listener; the Pdd and Jd fragments update neither the
        // balance nor the rules dialog.
        val EarFragment = EarFragment().bind("Taobao")
        EarFragment.listener = (object : EarFragment.EarLisener {
            // Sets the balance and attaches the rules click listener to sm; until this runs,
            // tapping sm does nothing, and each later call replaces the listener with one holding
            // the newest info.
            override fun setData(gold: String, info: String) {
                MainToken.gold_mamey = gold
                findViewById<TextView>(R.id.gold_mamey).text = "¥" + gold
                findViewById<TextView>(R.id.sm).setOnClickListener {
                    // A new EarDialog is built on every tap and kept in dialog, so only the most
                    // recent one is referenced.
                    dialog = EarDialog(this@EarActivity)
                    dialog!!.show()
                    dialog!!.setContext(info)
                    dialog!!.setTitle("规则说明")
                }
            }
        })
        val EarFragment1 = EarFragment().bind("Pdd")
        val EarFragment2 = EarFragment().bind("Jd")
        val EarFragment3 = com.zendeza.velrono.slg.fragment.user.Ear2Fragment()

        // The add order must match data: Taobao, Pdd, Jd, then offline income at index 3.
        fragmentList.add(EarFragment)
        fragmentList.add(EarFragment1)
        fragmentList.add(EarFragment2)
        fragmentList.add(EarFragment3)
        vp.setAdapter(
            FragmentAdapter(
                supportFragmentManager,
                fragmentList
            )
        )
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the four titles across the width of the indicator.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The navigator's title count comes from the title list, not the fragment list, so
                // both must stay the same length (4 here) or a tab will point at a page that does
                // not exist.
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mDataList.get(index)
                simplePagerTitleView.normalColor = resources.getColor(R.color.title2)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.title)
                simplePagerTitleView.textSize = 14f
                // Clicking a title moves the ViewPager to the page with the same index.
                simplePagerTitleView.setOnClickListener { vp.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(resources.getColor(R.color.main))
                indicator.mode = 1
                return indicator
            }
        }
        // Binding keeps the indicator in step with swipes on vp; the navigator is set on the next
        // line.
        ViewPagerHelper.bind(magicIndicator, vp,findViewById<TextView>(R.id.sm))
        magicIndicator.setNavigator(commonNavigator)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the balance is reloaded after returning from the withdraw
        // screen; only Taobao earnings are requested, and this overwrites whatever the fragment
        // listener wrote.
        cPresenter?.getEarDet("Taobao", object :BaseView<EarBean>{
            override fun result(bean: EarBean) {
                // Only a code of 200 updates the text and MainToken; any other code shows the
                // server's msg.
                if (bean.code == 200) {
                    findViewById<TextView>(R.id.gold_mamey).text = "¥" + bean.result.money
                    MainToken.gold_mamey = bean.result.money
                }else ToastUtils.toast(bean.msg)
            }

            // Failures are ignored, so the previous balance stays on screen.
            override fun error() {
            }

        })
    }
}
