/*
 * Runs one search screen shared by four contexts, chosen by the int extra position: 0 orders, 1
 * send, 2 fans, 3 stores. position selects the field hint, which MainToken history list is shown,
 * appended and cleared, and which activity receives the search. The submit button, the Enter key
 * and history tags all first set keyword, then call goSou, which validates it and dispatches by
 * position. onResume reloads the history list that matches position.
 */
package com.zendeza.velrono.slg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.store.StoreSearchActivity
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.utli.MainToken
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.callemex.ccy.retail.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_sou_send.*

class SouSendActivity : BaseActivity() {

    var hisAdapter : BaseQuickAdapter<String, BaseViewHolder>? = null
    var position = 0
    // Read from the extra POSITION + "1" only for positions 0 and 1, and forwarded to
    // SearchThingActivity only for those. For positions 2 and 3 it stays "".
    var cateId = ""
    // goSou reads this field, not the text box. So tapping a history tag searches the tapped word
    // whatever is typed.
    var keyword = ""
    companion object {
        val POSITION = "SouSendActivity"
        fun openMain(
            context: Context,
            position : Int
        ) {
            val intent = Intent(context, SouSendActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * Stores cateId under the key "SouSendActivity1", which onCreate reads back only when
         * position is 0 or 1.
         */
        fun openMain(
            context: Context,
            position : Int,
            cateId: String
        ) {
            val intent = Intent(context, SouSendActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.putExtra(POSITION +"1", cateId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sou_send)
        // A missing extra defaults to 0, so the screen then behaves as order search.
        position = intent.getIntExtra(POSITION , 0)
        back.setOnClickListener { finish() }

        val manager = FlexboxLayoutManager(this)
        manager.flexDirection = FlexDirection.ROW //设置主轴排列方式
        manager.flexWrap = FlexWrap.WRAP
        manager.alignItems = AlignItems.STRETCH
        recyHis.layoutManager = manager
        hisAdapter = Adapter2.getHis(object : Adapter2.TextOnClick<String> {
            override fun text(str :String) {
                keyword = str
                goSou()
            }
        })
        recyHis.adapter = hisAdapter
        souBtn.setOnClickListener {
            keyword = serach.text.toString()
            goSou()
        }
        // Empties the field. The text watcher below then hides this button again.
        iv2.setOnClickListener {
            serach.setText("")
        }

        iv_del.setOnClickListener {
            hisAdapter!!.setNull()
            // Clears the stored list matching position. A position outside 0..3 clears only the
            // displayed tags.
            when(position){
                0 -> MainToken.orderHistoryColse()
                1 -> MainToken.sendHistoryColse()
                2 -> MainToken.fansHistoryColse()
                3 -> MainToken.storeHistoryColse()
            }
        }
        serach.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the clear button only while there is text. For example, typing "a" shows
                // iv2, and deleting back to "" hides it.
                if(s!!.toString() == ""){
                    iv2.visibility = View.GONE
                }else
                {
                    iv2.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        serach.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) { //修改回车键功能
                // Reads the field on ACTION_DOWN only and consumes it, so one Enter press runs a
                // single search.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    keyword = serach.text.toString()
                    goSou()
                    return@setOnKeyListener true
                }

            }
            false
        }


        // Sets a hint for each context. Only positions 0 and 1 take a category id from the intent.
        when(position){
            0 -> {
                cateId = intent.getStringExtra(POSITION + "1") ?: ""
                serach.hint = "请输入订单号"
            }
            1 -> {
                cateId = intent.getStringExtra(POSITION + "1") ?: ""
                serach.hint = "搜你想要"
            }
            2 -> serach.hint = "输入粉丝手机号/邀请码/备注"
            3 -> serach.hint = "输入商家名称"
        }

    }

    // Rejects only an exactly empty keyword. Each position saves to its own history list before
    // launching, which onResume then shows on return. Position 2 passes no cateId, and position 3
    // opens StoreSearchActivity instead. Any other position does nothing after the empty check.
    fun goSou(){
        if (keyword.equals("")){
            ToastUtils.toast("输入内容不能为空")
            return
        }
        when(position){
            0 ->{
                MainToken.addHistoryOrder(keyword)
                SearchThingActivity.openMain(this , position,  keyword , cateId)
            }
            1 ->  {
                MainToken.addHistorySend(keyword)
                SearchThingActivity.openMain(this , position,  keyword , cateId)
            }
            2 ->  {
                MainToken.addHistoryFans(keyword)
                SearchThingActivity.openMain(this , position,  keyword)
            }
            3 -> {
                MainToken.addHistoryStore(keyword)
                StoreSearchActivity.openMain(this , keyword)
            }
        }

    }


    // Uses the same position mapping as goSou and the delete button, so the shown list always
    // matches the context that was saved to.
    override fun onResume() {
        super.onResume()
        hisAdapter?.let {
            when(position){
                0 -> it.setNewData(MainToken.getHistoryOrder())
                1 -> it.setNewData(MainToken.getHistorySend())
                2 -> it.setNewData(MainToken.getHistoryFans())
                3 -> it.setNewData(MainToken.getHistoryStore())
            }
        }
    }
}
