/*
 * Shows the message centre, made up of four category rows and a paged message list. The ear, fans
 * and fank rows open RecyActivity only after MainToken.isLoginActivity passes, while the sys row
 * opens it without that check. The list uses the adapter from Adapter2.getMsg(), and the first page and
 * every load-more page go through getMsgList into the same msgZView callback.
 */
package com.zendeza.velrono.slg.activity

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.FansListBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.utli.MainToken
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView

class MsgActivity : BaseActivity() {
    var msgAdapter: BaseQuickAdapter<FansListBean.ResultBean.ListBean, BaseViewHolder>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "消息"
        val context: Context = this
        cPresenter = CPresenter(context)
        // Codes 20 to 23 tell RecyActivity which list to show.
        findViewById<LinearLayout>(R.id.ear).setOnClickListener { if (MainToken.isLoginActivity(this)) RecyActivity.openMain(this, 20) }
        findViewById<LinearLayout>(R.id.fans).setOnClickListener { if (MainToken.isLoginActivity(this)) RecyActivity.openMain(this, 21) }
        findViewById<LinearLayout>(R.id.sys).setOnClickListener { RecyActivity.openMain(this, 22) }
        findViewById<LinearLayout>(R.id.fank).setOnClickListener { if (MainToken.isLoginActivity(this)) RecyActivity.openMain(this, 23) }
        msgAdapter = Adapter2.getMsg()
        findViewById<RecyclerView>(R.id.review).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.review).adapter = msgAdapter
        // The page counter is increased before the request, so each scroll-triggered load asks for
        // the next page after the one already shown.
        msgAdapter!!.setOnLoadMoreListener { page += 1
            cPresenter!!.getMsgList(HttpAPI.MSG_LIST, "", page, msgZView) }
        cPresenter!!.getMsgList(HttpAPI.MSG_LIST, "", page, msgZView)
    }

    /**
     * This property is set up when the object is constructed, before onCreate runs, so it is never
     * null when onCreate passes it to getMsgList. Each reply appends items and then marks the
     * load-more state.
     */
    var msgZView: BaseView<FansListBean> = object : BaseView<FansListBean> {
        override fun error() {
            msgAdapter!!.loadMoreEnd()
        }

        override fun result(bean: FansListBean) {
            if (bean.code == 200) {
                msgAdapter!!.addData(bean.result.data)
                // Only a reply with more than 3 items keeps paging open. For example, 4 items
                // calls loadMoreComplete, while 3 or fewer calls loadMoreEnd, which stops further
                // loads.
                if (bean.result.data.size > 3) msgAdapter!!.loadMoreComplete() else msgAdapter!!.loadMoreEnd()
            } else {
                msgAdapter!!.loadMoreEnd()
            }
        }
    }
}
