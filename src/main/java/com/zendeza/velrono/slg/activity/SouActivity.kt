/*
 * Runs the product search entry screen, where the user picks a platform with radio buttons and
 * starts a search by typing a keyword or tapping a history or hot-search tag. The chosen platform
 * lives in goods_type: the radio group listener writes it, and every launch path reads it, so each
 * search uses whichever platform is checked at that moment. Each search keyword is saved through
 * MainToken and then opens SearchActivity. A hot tag that carries a url opens WebShopActivity
 * instead. Hot tags load once in onCreate, while history reloads in every onResume, so keywords
 * saved before leaving appear on return.
 */
package com.zendeza.velrono.slg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.EditText

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.web.WebShopActivity
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.utli.MainToken
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.callemex.ccy.retail.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_sou.*

class SouActivity : BaseActivity() {

    // Assigned in onCreate and refilled from MainToken on each onResume, so what it shows comes
    // from stored history, not from in-memory additions.
    var hisAdapter : BaseQuickAdapter<String, BaseViewHolder>? = null
    var hotAdapter : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? = null
    var keyword = ""
    // Starts as "Hdk", so on a fresh screen the when in onCreate always checks rbQW. After that,
    // only the radio group listener changes it.
    var goods_type = "Hdk"
    var position = 0
    companion object {
        val POSITION = "SouActivity"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application
         * context, start this screen.
         */
        fun openMain(
            context: Context,
            position : Int
        ) {
            val intent = Intent(context, SouActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * Adds a string extra under the key POSITION + "4", that is "SouActivity4".
         */
        fun openMain(
            context: Context,
            position : Int,
            orderId: String
        ) {
            val intent = Intent(context, SouActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.putExtra(POSITION +"4", orderId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sou)
        ivBack.setOnClickListener { finish() }
        tvSearch.setOnClickListener { goSou() }

        // Runs before the change listener is attached below, so this initial check does not pass
        // through that listener.
        when(goods_type){
            "Jd" -> rbJD.isChecked = true
            "Pdd" -> rbPDD.isChecked = true
            "Hdk" -> rbQW.isChecked = true
        }
         rgroup.setOnCheckedChangeListener { radioGroup, i ->


            when(i){
                // Three buttons map to "Hdk". Only rbJD and rbPDD pick other codes, and any other
                // id leaves goods_type unchanged.
                R.id.rbQW -> goods_type = "Hdk"
                R.id.rbTB -> goods_type = "Hdk"
                R.id.rbQuan -> goods_type = "Hdk"
                R.id.rbJD -> goods_type = "Jd"
                R.id.rbPDD -> goods_type = "Pdd"
            }

        }

        // Clears both the shown tags and the stored history. The adapter is already assigned in
        // onCreate before any click can arrive.
        iv_del.setOnClickListener {
            hisAdapter!!.setNull()
            MainToken.historyColse()
        }
        etSearch.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) { //修改回车键功能
                // Only ACTION_DOWN starts a search and consumes the event, so one Enter press
                // searches once. The matching ACTION_UP falls through to false.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    goSou()
                    return@setOnKeyListener true
                }

            }
            false
        }

        // ROW with WRAP lays tags out left to right and breaks onto a new line when a row is full.
        // STRETCH gives items in a row the same height.
        val hotManager = FlexboxLayoutManager(this)
        hotManager.flexDirection = FlexDirection.ROW //设置主轴排列方式
        hotManager.flexWrap = FlexWrap.WRAP
        hotManager.alignItems = AlignItems.STRETCH
        recyHot.layoutManager = hotManager
        val hisManager = FlexboxLayoutManager(this)
        hisManager.flexDirection = FlexDirection.ROW //设置主轴排列方式
        hisManager.flexWrap = FlexWrap.WRAP
        hisManager.alignItems = AlignItems.STRETCH
        recyHis.layoutManager = hisManager

        hisAdapter = Adapter2.getHis(object : Adapter2.TextOnClick<String> {
            override fun text(str :String) {
                // Re-adds the tapped word to history, then searches it on the currently checked
                // platform.
                MainToken.addHistory(str)
                SearchActivity.openMain(this@SouActivity, str, goods_type)

            }
        })
        hotAdapter = Adapter2.getHot(object : Adapter2.TextOnClick<HomeCateBean.ResultBean> {
            override fun text(str: HomeCateBean.ResultBean) {
                // An empty url means a plain keyword search. Otherwise the word and url go to
                // WebShopActivity.
                if (str.url.equals("")){
                    SearchActivity.openMain(this@SouActivity, str.word, goods_type)
                }else{
                    WebShopActivity.openMain(this@SouActivity , str.word , str.url)
                }

            }
        })
        recyHis.adapter = hisAdapter
        recyHot.adapter = hotAdapter

        hotAdapter!!.setNewData(MainToken.hot_search)

    }

    // Only an exactly empty field is rejected. For example, "  " passes the check and is saved and
    // searched as typed.
    fun goSou(){
        val text = findViewById<EditText>(R.id.etSearch)
        keyword = text.getText().toString()
        if (keyword.equals("")){
            ToastUtils.toast("输入内容不能为空")
            return
        }
        MainToken.addHistory(keyword)
        SearchActivity.openMain(this, keyword, goods_type)

    }


    // Runs on every return, so a keyword just added by goSou or a tag tap is already listed when
    // the user comes back.
    override fun onResume() {
        super.onResume()
        hisAdapter?.setNewData(MainToken.getHistory())
    }
}
