/*
 * "My team": two tabs in the title bar over a pager, the team overview (Team1Fragment) and the
 * fans ranked by activity, earnings or invites (Team2Fragment). The search icon opens the fans
 * search (SouSendActivity position 2).
 */
package com.zendeza.velrono.slg.activity.user

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.SouSendActivity
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.fragment.team.Team1Fragment
import com.zendeza.velrono.slg.fragment.team.Team2Fragment
import com.callemex.ccyui.adapter.FragmentAdapter

class Team2Activity : BaseActivity() {

    val tabs = ArrayList<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team2)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        val vp = findViewById<ViewPager>(R.id.teamVp)
        vp.adapter = FragmentAdapter(supportFragmentManager, arrayListOf<Fragment>(Team1Fragment(), Team2Fragment()))
        tabs.add(findViewById(R.id.tab0))
        tabs.add(findViewById(R.id.tab1))
        for (i in tabs.indices) {
            tabs[i].setOnClickListener { vp.currentItem = i }
        }
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            SouSendActivity.openMain(this, 2)
        }
        selectTab(0)
    }

    /**
     * Darkens the current tab's title and greys the other.
     */
    fun selectTab(index: Int) {
        for (i in tabs.indices) {
            tabs[i].setTextColor(resources.getColor(if (i == index) R.color.title else R.color.title2))
        }
    }
}
