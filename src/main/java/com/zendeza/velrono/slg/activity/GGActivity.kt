/*
 * Shows a splash advert from MainToken.ggData for five seconds and then moves on to MainActivity.
 * The countdown, the skip button and the ad tap all lead there. App.share carries the ad-tap state
 * across the trip to the ad's target and back: onResume reads it and clears it when the user
 * returns.
 */
package com.zendeza.velrono.slg.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccyui.utli.CountDown
import com.squareup.picasso.Picasso

class GGActivity : BaseActivity() {

    var countDown: CountDown? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gg)
        // Without ad data there is nothing to show, so the screen is skipped straight to the main
        // screen.
        if (MainToken.ggData == null) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        try {
            // If maincontent is not a parsable colour, the exception is swallowed and the layout's
            // own background stays.
            findViewById<RelativeLayout>(R.id.all).setBackgroundColor(Color.parseColor(MainToken.ggData!!.maincontent))
        } catch (e: Exception) {
        }

        Picasso.get().load(MainToken.ggData!!.pic_image).into(findViewById<ImageView>(R.id.iv_btn))
        findViewById<TextView>(R.id.tvtime).text = "5s"
        // Counts 5 down in steps of 1, showing each remaining value as "Ns"; at the end it opens
        // the main screen.
        countDown = CountDown(5, 1, object : CountDown.CountDownCallback {
            override fun ongoingCallback(time: Long) {
                findViewById<TextView>(R.id.tvtime).text = time.toString() + "s"
            }

            override fun onFinish() {
                startActivity(Intent(this@GGActivity, MainActivity::class.java))
                finish()
            }

        })
        countDown!!.start()
        findViewById<ImageView>(R.id.iv_btn).setOnClickListener {
            // Marks that the ad was tapped, so onResume opens the main screen when the user comes
            // back; the countdown stops so that its onFinish does not open it on top of the ad.
            countDown!!.cancel()
            App.share = 22
            AdapterUtil.onDataOnClick(this, MainToken.ggData!!)
        }
        findViewById<TextView>(R.id.btn2).setOnClickListener {
            // Stops the countdown first, so its onFinish cannot start MainActivity a second time.
            countDown!!.cancel()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    override fun onResume() {
        isShowC = false
        super.onResume()
        if (App.share == 22) {
            App.share = 0
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        countDown?.cancel()
        super.onDestroy()
    }

    override fun finish() {

        // A share value of 2 also sends the user to the main screen on any finish, then resets the
        // value.
        if (App.share == 2) {
            startActivity(Intent(this, MainActivity::class.java))
            App.share = 0
        }

        super.finish()
    }
}
