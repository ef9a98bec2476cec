/*
 * Lets the user turn three notification preferences on and off: all messages, earnings (ear) and
 * fans. Each toggle is an ImageView whose selected state both shows the setting and decides which
 * branch a click takes, and the click writes the new value to MainToken at the same time. Only the
 * all-messages toggle also acts on JPush directly.
 */
package com.zendeza.velrono.slg.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.utli.MainToken

class MsgManageActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_manage)
        findViewById<TextView>(R.id.tvTitle).text ="消息设置"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // The views start from MainToken's stored flags, so reopening the screen shows the last
        // choice.
        findViewById<ImageView>(R.id.msg_all).isSelected = MainToken.msg_all
        findViewById<ImageView>(R.id.msg_ear).isSelected = MainToken.msg_ear
        findViewById<ImageView>(R.id.msg_fans).isSelected = MainToken.msg_fans
        findViewById<ImageView>(R.id.msg_all).setOnClickListener {
            // The branch is chosen by the view's current selected state, not by MainToken. Both
            // are updated together so they stay equal.
            if (findViewById<ImageView>(R.id.msg_all).isSelected){
                MainToken.msg_all = false
                findViewById<ImageView>(R.id.msg_all).isSelected = false
                // Turning off all messages stops JPush delivery entirely, and resumePush below
                // restarts it. The ear and fans toggles only change their flags.
                JPushInterface.stopPush(this)
            }else{
                MainToken.msg_all = true
                findViewById<ImageView>(R.id.msg_all).isSelected = true
                JPushInterface.resumePush(this)
            }
        }
        findViewById<ImageView>(R.id.msg_ear).setOnClickListener {
            if (findViewById<ImageView>(R.id.msg_ear).isSelected){
                MainToken.msg_ear = false
                findViewById<ImageView>(R.id.msg_ear).isSelected = false
            }else{
                MainToken.msg_ear = true
                findViewById<ImageView>(R.id.msg_ear).isSelected = true
            }
        }
        findViewById<ImageView>(R.id.msg_fans).setOnClickListener {
            if (findViewById<ImageView>(R.id.msg_fans).isSelected){
                MainToken.msg_fans = false
                findViewById<ImageView>(R.id.msg_fans).isSelected = false
            }else{
                MainToken.msg_fans = true
                findViewById<ImageView>(R.id.msg_fans).isSelected = true
            }
        }


    }
}
