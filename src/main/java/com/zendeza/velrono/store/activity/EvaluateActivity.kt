/*
 * Collects a star rating and written review for one order and posts them through StorePresenter.
 * openMain passes the order id as an intent extra, and onCreate reads it back. Tapping a star
 * calls setStarView, which updates the shared star value and the highlighted stars. The submit
 * button checks the text, builds a map of star, id and content, and finishes the screen once the
 * server answers with code 200.
 */
package com.zendeza.velrono.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.zendeza.velrono.store.BaseActivity
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.http.StorePresenter
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.StrBean

/**
 * 订单评价
 */
class EvaluateActivity : BaseActivity() {

    companion object {
        /**
         * Used as the intent extra key for the order id, shared by openMain and onCreate.
         */
        val POSITION = "EvaluateActivity"

        fun openMain(context: Context, order_id: String) {
            val starter = Intent(context, EvaluateActivity::class.java)
            starter.putExtra(POSITION, order_id)
            // NEW_TASK lets callers start this screen from a context that is not an Activity.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }

    /**
     * Rating sent as a string; the default of 5 matches all stars being selected in onCreate.
     */
    var star = "5"
    var starList = arrayOf<ImageView>()
    var order_id: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate)
        order_id = intent.getStringExtra(POSITION)

        storePresenter = StorePresenter(this)
        val tvTitle: TextView = findViewById(R.id.tvTitle)
        tvTitle.setText("评价")
        val ivBack: ImageView = findViewById(R.id.ivBack)
        ivBack.setOnClickListener { finish() }

        starList = arrayOf(
                findViewById(R.id.star1),
                findViewById(R.id.star2),
                findViewById(R.id.star3),
                findViewById(R.id.star4),
                findViewById(R.id.star5))
        // Start with every star selected so the display agrees with the default rating of 5.
        for (star in starList) {
            star.isSelected = true
        }
        findViewById<ImageView>(R.id.star1).setOnClickListener({
            setStarView(1)
        })
        findViewById<ImageView>(R.id.star2).setOnClickListener({
            setStarView(2)
        })
        findViewById<ImageView>(R.id.star3).setOnClickListener({
            setStarView(3)
        })
        findViewById<ImageView>(R.id.star4).setOnClickListener({
            setStarView(4)
        })
        findViewById<ImageView>(R.id.star5).setOnClickListener({
            setStarView(5)
        })

        findViewById<TextView>(R.id.btn).setOnClickListener({

            val content: EditText = findViewById(R.id.content)
            val con = content.text.toString()
            // Only an exactly empty string is rejected; text made only of spaces is still
            // submitted.
            if (con == "") {
                ToastUtils.toast("请输入评价内容")
                return@setOnClickListener
            }

            val map: HashMap<String, String> = HashMap()
            map["star"] = star
            map["id"] = order_id
            map["content"] = con

            // storePresenter is assigned earlier in onCreate, which the non-null assertion depends
            // on.
            storePresenter!!.postComment(map, object : BaseView<StrBean> {
                override fun error() {

                }

                override fun result(bean: StrBean) {
                    ToastUtils.toast(bean.msg)
                    // The server message is always shown, but the screen closes only on code 200,
                    // so the user can retry otherwise.
                    if (bean.code == 200) {
                        finish()
                    }
                }
            })
        })
    }

    /**
     * Selects the first num stars and clears the rest; for num 3, indices 0 to 2 are selected, 3
     * and 4 are cleared, and star becomes "3".
     */
    fun setStarView(num: Int) {
        star = num.toString()
        val count = starList.count()
        for (i in 0 until count) {
            if (i < num) {
                starList[i].isSelected = true
            } else {
                starList[i].isSelected = false
            }
        }
    }

}
