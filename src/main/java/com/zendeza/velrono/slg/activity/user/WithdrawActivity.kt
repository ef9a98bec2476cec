/*
 * Shows a paged list of earning or withdrawal records under a one-row balance header and a one-row
 * tab bar, all stacked in one RecyclerView through a vlayout DelegateAdapter. initRecy wires the
 * three section adapters and a load-more wrapper. shuaxin then fetches the page held in the
 * inherited page field from the current url and appends it to dataAdapter. Pull-to-refresh, the
 * tab bar and onResume reset page to 1 before calling shuaxin, which clears the list first, while
 * reaching the bottom increments page so rows accumulate.
 */
package com.zendeza.velrono.slg.activity.user

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.newbean.WithdrawBean
import com.zendeza.velrono.slg.utli.MainToken
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import java.util.ArrayList
import java.util.LinkedList

/**
 * 提现明细
 */
class WithdrawActivity : BaseActivity(), LoadMoreAdapter.OnLoadMoreListener{

    /**
     * Called by the load-more wrapper at the end of the list; advancing page from, say, 2 to 3
     * makes shuaxin append the third page instead of replacing the list.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
        page += 1
        shuaxin()
    }

    private var delegateAdapter: DelegateAdapter? = null
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    private var loadMoreWrapper: LoadMoreAdapter? = null
    /**
     * Row adapter for the fetched records, placed as the third section after the header and tab
     * bar; shuaxin both clears and fills it.
     */
    var dataAdapter: BaseQuick2Adapter<WithdrawBean.ResultBean>? = null

    internal var BANNER_VIEW_TYPE = 1
    internal var VIEW_TYPE = 2
    internal var MENU_VIEW_TYPE = 3
    internal var MENU_NOOB_TYPE = 4
    internal var MENU_NOTICE_TYPE = 5
    internal var TJ_VIEW_TYPE = 6
    internal var JX_VIEW_TYPR = 7
    private var listGeneration = 0
    var moneyTv: TextView? = null
    /**
     * 0 for earning records and 1 for withdrawal records, matching the url the tab bar picks; it
     * is copied onto every fetched row.
     */
    var itemType=0

    /**
     * Endpoint used by shuaxin; it starts on the earnings log to match the first tab.
     */
    var url = HttpAPI.PROFITLOG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)

        cPresenter = CPresenter(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view -> finish() }
        findViewById<TextView>(R.id.tvTitle).setText("提现")



        findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(2)
        findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }
        })
        initRecy()
        shuaxin()
    }

    private fun initRecy() {
        adapters = LinkedList()
        val layoutManager = VirtualLayoutManager(this)
        findViewById<RecyclerView>(R.id.review).setLayoutManager(layoutManager)
        val viewPool = RecyclerView.RecycledViewPool()
        findViewById<RecyclerView>(R.id.review).setRecycledViewPool(viewPool)
        // Lets the shared pool keep up to 30 spare views of view type 0.
        viewPool.setMaxRecycledViews(0, 30)
        this.delegateAdapter = DelegateAdapter(layoutManager, true)
        findViewById<RecyclerView>(R.id.review).setAdapter(delegateAdapter)


        this.dataAdapter = Adapter2.getEarList()

        // The order added here is the order on screen: header, tab bar, then records.
        adapters!!.add(getTop())
        adapters!!.add(getTab())
        adapters!!.add(dataAdapter!!)

        delegateAdapter!!.setAdapters(adapters)

        // Wraps the whole delegate adapter, so the load-more footer comes after all three sections
        // and calls onLoadMore on this activity.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this)
                .into( findViewById<RecyclerView>(R.id.review))

        // Starts with load more off; shuaxin turns it on only after a non-empty page arrives, so
        // the footer cannot ask for page 2 before page 1 has loaded.
        noMoreData()

    }

    fun getTop(): BaseDelegateAdapter<Any> {
        return WithdrawTopAdapter(this, this, LinearLayoutHelper(), R.layout.withdraw_top, 1, BANNER_VIEW_TYPE)
    }

    fun getTab(): BaseDelegateAdapter<Any> {
        return WithdrawTabAdapter(this, this, StickyLayoutHelper(), R.layout.withdraw_tab, 1, VIEW_TYPE)
    }



    /**
     * Stops further paging and shows the no-more footer, both for an empty page and for a non-200
     * reply; it does nothing before initRecy has created the wrapper.
     */
    fun noMoreData() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper!!.setLoadMoreEnabled(false)
            if (!loadMoreWrapper!!.showNoMoreEnabled) {
                loadMoreWrapper!!.setShowNoMoreEnabled(true)
            }
            loadMoreWrapper!!.getOriginalAdapter().notifyDataSetChanged()

        }
    }

    fun shuaxin() {
        // A first-page request replaces the list, so old rows are dropped before the request goes
        // out; later pages keep them and append.
        if (page==1) {
            listGeneration += 1
            dataAdapter!!.setNull()
        }
        val generation = listGeneration

        cPresenter!!.getWithdraw(url, page, object : BaseView<WithdrawBean> {
            override fun result(bean: WithdrawBean) {
                if (generation != listGeneration) return
                findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
                // Only a 200 code adds rows; any other code ends paging just like an empty page
                // does.
                if (bean.code == 200) {
                    val mlist = ArrayList<WithdrawBean.ResultBean>()
                    for (result in bean.result!!.data!!) {
                        result.itemtype=itemType
                        mlist.add(result)
                    }
                    dataAdapter!!.addAll(mlist)

                    // A non-empty page, for example 10 rows, turns load more back on so the next
                    // scroll to the end asks for the following page; an empty page stops paging.
                    if (bean.result!!.data!!.size > 0) {
                        loadMoreWrapper!!.setLoadMoreEnabled(true)
                        loadMoreWrapper!!.getOriginalAdapter().notifyDataSetChanged()
                    } else {
                        noMoreData()
                    }
                } else {
                    noMoreData()
                }
            }

            // On failure the refresh spinner stops and page steps back, so the list stays as it
            // was and the next load more asks for the same page again.
            override fun error() {
                if (generation != listGeneration) return
                findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
                if (page > 1) page -= 1

            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (null!=delegateAdapter)  delegateAdapter!!.notifyDataSetChanged()
    // When MainToken.POSITION is 21 while the withdrawal tab is shown, the list reloads from page
    // 1; POSITION is set back to 0 first so one signal triggers only one reload.
    if (MainToken.POSITION==21&&itemType==1){
        MainToken.POSITION=0
        page=1
        shuaxin()
    }
    }
}
