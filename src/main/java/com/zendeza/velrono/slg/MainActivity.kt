/*
 * Adds one text tab per title to the tabs strip and puts the fragment with the same index into the
 * content area when a tab is clicked or an Intent carries POSITION. current holds the shown index,
 * and is -1 before the first selection. selectedFragment is the one path for switching: it hides
 * the old fragment, shows or adds the new one, and marks its tab selected.
 */
package com.zendeza.velrono.slg

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.dialog.AgreeDialog
import com.zendeza.velrono.slg.dialog.HomeBallDialog
import com.zendeza.velrono.slg.fragment.Circle2Fragment
import com.zendeza.velrono.slg.fragment.GradeFragment
import com.zendeza.velrono.slg.fragment.HomePageFragment
import com.zendeza.velrono.slg.fragment.MeFragment
import com.zendeza.velrono.slg.fragment.NearbyFragment
import com.zendeza.velrono.slg.fragment.SchoolFragment
import com.zendeza.velrono.slg.fragment.ShopMainFragment
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccyui.CApp

/**
 * The tab host: home, mall, nearby, share materials, school, upgrade and me. It records the screen
 * size for the rest of the app, asks for the agreement until the user agrees (MainToken.agree
 * stays true until then), then shows the floating-ball advert that the splash fetched. Back twice
 * quits.
 */
class MainActivity : BaseActivity() {

    /**
     * Each is created once per activity instance; tab i shows fragments[i], so this array and
     * titles must keep the same length and order.
     */
    private val fragments = arrayOf<Fragment>(HomePageFragment(), ShopMainFragment(), NearbyFragment(),
            Circle2Fragment(), SchoolFragment(), GradeFragment(), MeFragment())
    private val titles = arrayOf("首页", "商城", "附近", "素材", "学院", "升级", "我的")
    private var current = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        App.width = resources.displayMetrics.widthPixels
        App.height = resources.displayMetrics.heightPixels
        CApp.width = App.width
        CApp.height = App.height
        val tabs = findViewById<LinearLayout>(R.id.tabs)
        // The first matching state wins: a selected tab uses main, and every other tab uses
        // title2.
        val colors = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(getColor(R.color.main), getColor(R.color.title2)))
        // Each tab gets width 0 and weight 1, so the seven tabs split the strip evenly.
        titles.forEachIndexed { i, title ->
            tabs.addView(TextView(this).apply {
                text = title
                gravity = Gravity.CENTER
                setTextColor(colors)
                setOnClickListener { selectedFragment(i) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // With no extra, the home tab at index 0 opens.
        selectedFragment(intent.getIntExtra(POSITION, 0))
        // Only one dialog opens per launch: while the agreement is pending, the advert is skipped
        // even if its data is present.
        if (MainToken.agree!!) {
            AgreeDialog(this, object : AgreeDialog.OnClick {
                override fun go() {
                    MainToken.agree = false
                }

                override fun dismiss() {
                    finish()
                }
            }).show()
        } else if (MainToken.ball && MainToken.ballData != null) {
            HomeBallDialog(this, MainToken.ballData).show()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        selectedFragment(intent.getIntExtra(POSITION, 0))
    }

    fun selectedFragment(index: Int) {
        // A repeat click on the shown tab commits nothing.
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        if (current >= 0) transaction.hide(fragments[current])
        // A fragment is added on its first selection and only hidden after that, so it keeps its
        // views and state across tab switches.
        if (fragments[index].isAdded) transaction.show(fragments[index]) else transaction.add(R.id.content, fragments[index])
        transaction.commit()
        val tabs = findViewById<LinearLayout>(R.id.tabs)
        // Setting isSelected drives the tab colours through the ColorStateList built in onCreate.
        for (i in titles.indices) tabs.getChildAt(i).isSelected = i == index
        current = index
    }

    override fun onBackPressed() {
        exit()
    }

    companion object {
        const val POSITION = "MainActivity"

        fun openMain(context: Context, index: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(POSITION, index)
            // CLEAR_TOP with SINGLE_TOP closes the screens above an existing MainActivity and
            // hands it the index through onNewIntent instead of stacking a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
