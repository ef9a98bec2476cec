/*
 * Stand-in for the camera QR scanner behind the registration screen's invitation-code button:
 * this machine has no camera, so nothing can be scanned. The screen takes the code's text in an
 * entry box instead; "确定" returns it the way a scanner returns its result (RESULT_OK with the
 * text under "result_string") and closes. Back closes without a result.
 */
package com.zendeza.velrono.slg.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity

class CommonScanActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_scan)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.scanOk).setOnClickListener {
            val text = findViewById<EditText>(R.id.scanText).text.toString().trim()
            // An empty entry is no scan: the screen stays open.
            if (text != "") {
                setResult(Activity.RESULT_OK, Intent().putExtra("result_string", text))
                finish()
            }
        }
    }
}
