/*
 * Builds one centred ImageView per guide picture and hands them to the pager. The page listener
 * shows the button only on the last page, whose index is pages.size - 1, which is 2 for three
 * pictures.
 */
package com.zendeza.velrono.slg.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.callemex.ccyui.adapter.ViewPager1Adapter

/**
 * The guide shown on the first launch of a version: a few pages to swipe through, and on the last
 * one the button that goes on to MainActivity.
 */
class ShowActivity : BaseActivity() {

    private val pages = intArrayOf(R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned ahead of super.onCreate, so the value is already false when the base class's
        // onCreate runs.
        isShow = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show)
        val btn = findViewById<Button>(R.id.btn)
        val vp = findViewById<ViewPager>(R.id.vp)
        vp.adapter = ViewPager1Adapter(ArrayList<View>(pages.map { page ->
            ImageView(this).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageResource(page)
            }
        }))
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // onPageSelected fires only on page changes, so the button's state on the first
                // page comes from the layout.
                btn.visibility = if (position == pages.size - 1) View.VISIBLE else View.GONE
            }
        })
        btn.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            // finish takes the guide off the back stack, so going back from MainActivity does not
            // return to it.
            finish()
        }
    }
}
