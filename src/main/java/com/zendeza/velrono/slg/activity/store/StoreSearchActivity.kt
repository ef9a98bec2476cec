/*
 * Shows a paged list of nearby stores matching a search keyword, starting from the keyword passed
 * in the launch intent. The search button, the Enter key and pull-to-refresh all restart at page
 * 1, while the list's load-more callback moves to the next page. Every path ends in shuaxin, which
 * writes page and keyword into the shared params map and asks the presenter for results. The
 * viewRecy callback appends each returned page and decides whether more pages may be requested.
 */
package com.zendeza.velrono.slg.activity.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.NearbyBean
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_store_search.*

import java.util.HashMap

class StoreSearchActivity : BaseActivity() {
    companion object{
        var POSITION="StoreSearchActivity" //キー名
            private set
        /**
         * Stores the keyword under POSITION plus "1"; FLAG_ACTIVITY_NEW_TASK lets this be started
         * from a context that is not an activity.
         */
        fun openMain(context: Context, keyword:String){
            val intent=Intent(context, StoreSearchActivity::class.java)
            intent.putExtra(POSITION+"1",keyword)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent);
        }
    }

    var goodAdapter: BaseQuickAdapter<NearbyBean.ResultBean, BaseViewHolder>?=null;

    var position:Int=0;

    var keyword:String="";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_search)

        cPresenter = CPresenter(this);

        // The launch intent must carry the extra that openMain writes, because keyword is declared
        // non-null.
        keyword=intent.getStringExtra(POSITION+"1");
        serach.setText(keyword);

        goodAdapter= AdapterUtil.getNearbyData2(this);
        back.setOnClickListener {
            finish();
        }

        pullRefreshLayout.setRefreshStyle(4);
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page=1;
                shuaxin();
            }
            override fun onMove(ismove: Boolean) {

            }
        })

        souBtn.setOnClickListener {
            goSou();
        }
        serach.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0:CharSequence?, p1:Int, p2:Int, p3:Int) {
                if (p0!!.toString()==""){
                    iv2.visibility=View.GONE;
                }else{
                    iv2.visibility=View.VISIBLE;
                }
            }
            override fun afterTextChanged(p0:Editable?) {
            }
        })
        // Enter is handled only on key down, so one press starts one search; returning true
        // consumes the key.
        serach.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_ENTER && event!!.action==KeyEvent.ACTION_DOWN) {
                //处理事件
                goSou();
                return@OnKeyListener true
            }
            false
        })

        review.layoutManager=LinearLayoutManager(this);
        review.adapter=goodAdapter;
        // Each load-more request asks for the next page with the current keyword.
        goodAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                page++;
                shuaxin();
            }
        })

        // Loads the first page for the keyword that came with the intent.
        shuaxin();
    }

    fun goSou(){

        keyword=serach.text.toString();
        if (keyword==""){
            ToastUtils.toast("输入内容不能为空");
            return;
        }

        // A new search restarts at page 1, so shuaxin clears the old rows first.
        page=1;
        shuaxin();
    }
    @get:JvmName("getParams_2")
    var params=HashMap<String,String>();
    private fun shuaxin(){
        // Page 1 means a fresh query, so existing rows are dropped; later pages are appended to
        // them.
        if (page==1){
            goodAdapter!!.setNull();
        }
        // The same map is reused on every call, and put overwrites page and keyword, so each
        // request carries the latest values.
        params.put("page",page.toString());
        params.put("keyword",keyword);
        cPresenter!!.getNearbyList(params,viewRecy);
    }

    var viewRecy: BaseView<NearbyBean> =object:BaseView<NearbyBean> {
        // On failure the refresh spinner stops and load-more ends, so no further pages are
        // requested.
        override fun error() {
            pullRefreshLayout.isRefreshing=false;
            goodAdapter!!.loadMoreEnd();
        }
        override fun result(bean: NearbyBean) {
            pullRefreshLayout.isRefreshing=false;
            if (bean.code==200){
                goodAdapter!!.addAll(bean.result!!.data);
                // Fewer than 5 rows counts as the last page: 3 rows end paging, while 5 or more
                // leave load-more enabled for page+1.
                if (bean.result!!.data!!.size<5){
                    goodAdapter!!.loadMoreEnd();
                }else{
                    goodAdapter!!.loadMoreComplete();
                }
            }else{
                goodAdapter!!.loadMoreEnd();
            }
        }
    }

}
