/*
 * Shows one of several paged lists in a single RecyclerView, chosen by the integer extra passed
 * through openMain. onCreate maps that number to a title, a request url, an optional type and one
 * of four adapters, then calls shuaxin to load page 1. Pull-to-refresh and the adapters' load-more
 * callbacks both go through the presenter using the shared page counter. Results arrive in one of
 * the BaseView callbacks (kitView, ggView, recordView, msgZView), which append rows and tell the
 * adapter whether more pages exist. The init step must run before shuaxin, because shuaxin
 * dereferences the adapter that step created.
 */
package com.zendeza.velrono.slg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.FansListBean
import com.zendeza.velrono.slg.bean.GoodsListBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.bean.RecordBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.newbean.WithdrawBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_recy.*
import java.util.Collections

class RecyActivity : BaseActivity() {
    companion object {
        /**
         * Used as the intent extra key for the list number and, with "4" appended, as the key for
         * the order id.
         */
        private val POSITION = "RecyActivity"

        /**
         * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start this screen.
         */
        fun openMain(context: Context, position: Int) {
            val intent = Intent(context, RecyActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * Same as the two-argument overload, but also stores orderId under the key POSITION + "4",
         * which is "RecyActivity4".
         */
        fun openMain(context: Context, position: Int, orderId: String) {
            val intent = Intent(context, RecyActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.putExtra(POSITION + "4", orderId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * Exposes the private extra key, so other code can read the list number from an intent.
         */
        fun getPOSITION(): String {
            return POSITION.toString()
        }
    }

    /**
     * Only the adapter created by the init function that onCreate picks is non-null; the other
     * three stay null for the life of the screen.
     */
    var dataAdapter: BaseQuickAdapter<WithdrawBean.ResultBean, BaseViewHolder>? = null
    var ggApadter : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? =null
    var recordApadter: BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder>? = null
    var msgAdapter: BaseQuickAdapter<FansListBean.ResultBean.ListBean, BaseViewHolder>? = null
    /**
     * List number from the intent, defaulting to 0 when the extra is absent; both onCreate and
     * shuaxin branch on it.
     */
    var position: Int = 0
    /**
     * Chosen once in onCreate and reused unchanged for every page request.
     */
    var url: String = ""
    /**
     * Sent with getMsgList: "2" for position 21, "3" for position 20, and left empty for positions
     * 22 and 23.
     */
    var type :String= ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recy)

        position = intent.getIntExtra(POSITION,0)
        ivBack.setOnClickListener {
            finish()
        }
        // Must be set before shuaxin or any load-more callback runs, since they all call
        // cPresenter!!.
        cPresenter = CPresenter(this)
        // refresh animation style
        pullRefreshLayout.setRefreshStyle(3)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener{
            override fun onMove(ismove: Boolean) {
            }

            override fun onRefresh() {
                shuaxin()
            }
        })
        review.layoutManager = LinearLayoutManager(this)

        // Each branch sets the title, url and adapter. Positions 20 and 21 share a url and differ
        // only in type.
        when(position){
            8->{
                tvTitle.text ="提现记录"
                url = HttpAPI.WITHDRAWLOG
                initKit()
            }
            7->{//我的收藏
                tvTitle.text = "我的收藏"
                url = HttpAPI.COLLECTLISTS
                right_txt.text ="清空"
                initLove()
            }
            16 ->{//热门
                tvTitle.text = resources.getString(R.string.app_name) + "热门"
                // The hot list appends a fixed path suffix to the picture endpoint; ggView also
                // reverses each page for this position.
                url =HttpAPI.GETPIC + "/id/17/type/time"
                initHot()
            }
            17 ->{//公告
                tvTitle.text = "官方公告"
                url =HttpAPI.NOTICE_INDEX
                initHot2()
            }
            22 ->{//系统
                tvTitle.text = "系统消息"
                url = HttpAPI.MSG_LIST
                initMsg()
            }
            21 ->{//粉丝
                tvTitle.text = "粉丝消息"
                url = HttpAPI.USER_MSG_LIST
                type = "2"
                initMsg()
            }
            20 ->{//收益
                tvTitle.text = "收益消息"
                url = HttpAPI.USER_MSG_LIST
                type ="3"
                initMsg()
            }
            23 ->{//反馈
                tvTitle.text = "反馈消息"
                url = HttpAPI.AVIS_MSG_LIST
                initMsgFank()
            }
        }

        // Loads the first page right after the adapter is attached, so the adapter used by shuaxin
        // already exists.
        shuaxin()
    }

    /**
     * Load-more increments page before requesting, so after shuaxin loads page 1 the first scroll
     * to the end asks for page 2.
     */
    private fun initMsg(){
        msgAdapter = Adapter2.getMsg()
        msgAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                page+=1
                cPresenter!!.getMsgList(url, type, page, msgZView)
            }
        })
        review.adapter = msgAdapter
    }
    /**
     * Wired the same way as initMsg but with a different adapter; type stays empty for position
     * 23.
     */
    private fun initMsgFank(){
        msgAdapter = Adapter2.getMsgFank()
        msgAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                page+=1
                cPresenter!!.getMsgList(url, type, page, msgZView)
            }
        })
        review.adapter = msgAdapter
    }

    /**
     * Withdraw-log pages go to kitView, which decides whether load-more stays open.
     */
    private fun initKit() {
        dataAdapter = Adapter2.getKitList()
        dataAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                page+=1
                cPresenter!!.getWithdraw(url,page,kitView)
            }
        })
        review.adapter = dataAdapter
    }


    /**
     * The hot and notice lists share ggApadter and ggView; only the adapter factory differs
     * between initHot and initHot2.
     */
    private fun initHot(){
        ggApadter = Adapter2.getHotData()
        review.adapter = ggApadter
        ggApadter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                page+=1
                cPresenter!!.getRecordList16(url,page,ggView)
            }
        })
    }
    private fun initHot2(){
        ggApadter = Adapter2.getHotData2()
        review.adapter = ggApadter
        ggApadter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                page+=1
                cPresenter!!.getRecordList16(url,page,ggView)
            }
        })
    }

    /**
     * Resets page to 1 and clears the current adapter before requesting, so a pull-to-refresh
     * replaces the list instead of appending to it. Each branch dereferences one adapter with !!,
     * so it must match the adapter onCreate created for the same position.
     */
    private fun shuaxin(){
        page = 1
        when(position){
            8->{
                dataAdapter!!.setNull()
                cPresenter!!.getWithdraw(url,page,kitView)
            }
            16 ->{
                ggApadter!!.setNull()
                cPresenter!!.getRecordList16(url,page,ggView)
            }
            17 ->{
                ggApadter!!.setNull()
                cPresenter!!.getRecordList16(url,page,ggView)
            }
            20, 21, 22, 23->{
                msgAdapter!!.setNull()
                cPresenter!!.getMsgList(url,type,page,msgZView)
            }
            2 ->{
                // nothing is loaded for this position
            }
            else->{
                // Position 7 reaches this branch and uses recordApadter, which initLove created.
                recordApadter!!.setNull()
                cPresenter!!.getRecordList(url,page,recordView)
            }
        }

    }

    /**
     * A non-empty page keeps load-more open. An empty page, a non-200 code or a network error ends
     * it.
     */
    var kitView= object : BaseView<WithdrawBean> {
        override fun result(bean: WithdrawBean) {
            if (bean.code == 200){
                pullRefreshLayout.refreshing = false
                dataAdapter!!.addAll(bean.result!!.data!!)
                if (bean.result!!.data!!.size > 0){
                    dataAdapter!!.loadMoreComplete()
                }else{
                    dataAdapter!!.loadMoreEnd()
                }
            }else{
                pullRefreshLayout.refreshing = false
                dataAdapter!!.loadMoreEnd()
            }
        }

        override fun error() {
            pullRefreshLayout.refreshing = false
            dataAdapter!!.loadMoreEnd()
        }

    }
    /**
     * A page with fewer than 5 rows is treated as the last one: 5 rows keep load-more open, 4 end
     * it. A non-200 code shows the server message and ends load-more.
     */
    var ggView = object : BaseView<HomeCateBean> {
        override fun result(bean: HomeCateBean) {
            pullRefreshLayout.refreshing = false
            if (bean.code == 200){
                // Reverses the page in place before it is appended, so for the hot list the rows
                // inside each page appear in reverse server order.
                if (position == 16)
                    Collections.reverse(bean.result)


                ggApadter!!.addAll(bean.result)
                if (bean.result.size <5){
                    ggApadter!!.loadMoreEnd()
                }else{

                    ggApadter!!.loadMoreComplete()
                }
            }else{
                ggApadter!!.loadMoreEnd()
                ToastUtils.toast(bean.msg!!)
                // Only a failure on the first page empties the list; a failure on a later page
                // keeps the rows already shown.
                if (page == 1){
                    ggApadter!!.setNewData(null)
                }
            }
        }

        // Marks load-more as failed rather than ended, unlike the non-200 path above.
        override fun error() {
            pullRefreshLayout.refreshing = false
            if (page > 1) page -= 1
            ggApadter!!.loadMoreFail()        }


    }

    /**
     * Follows the same rules as ggView, but rows sit under result.data. It serves position 7 and
     * any other position that reaches the else branch of shuaxin.
     */
    var recordView = object : BaseView<RecordBean> {
        override fun result(bean: RecordBean) {
            pullRefreshLayout.refreshing = false
            if (bean.code == 200){
                if (position == 16)
                    Collections.reverse(bean.result.data)


                recordApadter!!.addAll(bean.result.data)
                if (bean.result.data.size < 5){
                    recordApadter!!.loadMoreEnd()
                }else{
                    recordApadter!!.loadMoreComplete()
                }
            }else{
                recordApadter!!.loadMoreEnd()
                ToastUtils.toast(bean.msg!!)
                if (page == 1){
                    recordApadter!!.setNewData(null)
                }
            }
        }

        override fun error() {
            pullRefreshLayout.refreshing = false
            if (page > 1) page -= 1
            recordApadter!!.loadMoreFail()        }


    }
    /**
     * Uses addData instead of addAll and keeps load-more open only when a page has more than 3
     * rows: 4 rows continue, 3 end the list.
     */
    var msgZView = object : BaseView<FansListBean> {
        override fun result(bean: FansListBean) {
            pullRefreshLayout.refreshing = false
            if (bean.code == 200){

                msgAdapter!!.addData(bean.result.data)
                if (bean.result.data.size > 3){
                    msgAdapter!!.loadMoreComplete()
                }else{
                    msgAdapter!!.loadMoreEnd()
                }
            }else{
                msgAdapter!!.loadMoreEnd()
            }
        }

        // A network error ends load-more here instead of marking it failed.
        override fun error() {
            pullRefreshLayout.refreshing = false
            msgAdapter!!.loadMoreEnd()        }


    }

    private fun initLove(){

            // The adapter reports a delete tap through DelDateListener. The position argument is
            // not used; saveLove finds the row again by its bean.
            recordApadter =Adapter2.getRecyLove(this,object : Adapter2.DelDateListener{
                override fun delLove(bean: GoodsListBean.ResultBean, position: Int) {
                    saveLove(bean)
                }
            })
        review.adapter = recordApadter
        recordApadter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                page+=1
                cPresenter!!.getRecordList(url,page,recordView)
            }
        })
    }

    /**
     * Sends item_id and goods_type through getLove and shows the returned message. The row is
     * removed from recordApadter only when the reply code is 400. Network errors do nothing.
     */
    private fun saveLove(infos : GoodsListBean.ResultBean){
        cPresenter!!.getLove(infos.item_id!!,infos.goods_type!!,object : BaseView<BaseBean> {
            override fun error() {

            }

            override fun result(bean: BaseBean) {
                ToastUtils.toast(bean.msg)
                if (bean.code == 400)
                    recordApadter!!.remove(infos)
            }

        })
    }
}
