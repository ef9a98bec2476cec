/*
 * Shows the "my orders" screen with its title and a back button; it extends AppCompatActivity
 * directly, not BaseActivity.
 */
package com.zendeza.velrono.slg.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zendeza.velrono.slg.R

class OrderOptionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_option)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text ="我的订单"
    }
}
