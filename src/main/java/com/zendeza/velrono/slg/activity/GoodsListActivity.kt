/*
 * Shows a paged list of goods fetched from a URL built from intent extras, with an optional top
 * banner image and a sticky sort bar above the goods grid. onCreate reads the extras into option,
 * url, cateId and imageUrl, and initRcy then stacks the row adapters in a VirtualLayoutManager,
 * wraps them for load-more and requests page 1. Results come back through listView, which appends
 * items and turns paging on or off, while onLoadMore asks for the next page with the same url and
 * sort. Pull-to-refresh and sort clicks both go through shuaxin, which clears the grid and starts
 * again at page 1.
 */
package com.zendeza.velrono.slg.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.GoodsListBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.view.SortView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.Logger
import kotlinx.android.synthetic.main.activity_goods_list.*

import java.util.LinkedList

class GoodsListActivity : BaseActivity(), LoadMoreAdapter.OnLoadMoreListener {

    /**
     * Receives every page response. On code 200 it appends the list, and paging stays on only when
     * more than two items arrived: 3 items enables load-more, 2 items calls noMoreData. A non-200
     * code or an error also stops paging, and the refresh spinner is cleared in every case.
     */
    var listView = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            pullRefreshLayout.setRefreshing(false)
            if (bean.code == 200) {
                goodAdapter!!.addAll(bean.result!!.list)
                if (bean.result!!.list!!.size > 2) {
                    loadMoreWrapper!!.setLoadMoreEnabled(true)
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                } else {
                    noMoreData()
                }
            } else {
                noMoreData()
            }
        }

        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            noMoreData()
        }
    }
    /**
     * View type ids handed to the row adapters so the banner, tab and grid rows get distinct types
     * in the shared view pool.
     */
    internal var BANNER_VIEW_TYPE = 1
    internal var VIEW_TYPE = 2
    internal var MENU_VIEW_TYPE = 3
    internal var MENU_NOOB_TYPE = 4
    internal var MENU_NOTICE_TYPE = 5
    internal var TJ_VIEW_TYPE = 6
    internal var JX_VIEW_TYPR = 7
    internal var GRID_VIEW_TYPE = 8
    /**
     * Chooses in onCreate which extras supply the id, the request URL and the banner image, and
     * getTop is added only when it is 0.
     */
    var option: Int = 0
    var url = ""
    var imageUrl = ""
    var cateId = ""

    /**
     * Sent with every request, starting as "all" and replaced by the type reported by the SortView
     * click.
     */
    var sort: String = "all"
    var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    var goodAdapter: BaseQuick2Adapter<GoodsListBean.ResultBean>? = null
    var linear: LinearLayout? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var loadMoreWrapper: LoadMoreAdapter? = null
    private var requestSeq = 0

    private fun pageView(seq: Int): BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            if (seq == requestSeq) listView.result(bean)
        }

        override fun error() {
            if (seq == requestSeq) listView.error()
        }
    }

    /**
     * Cached on first bind so the banner image is requested only once, not on every rebind.
     */
    var topImg: SimpleDraweeView? = null

    /**
     * With paging enabled, it bumps page and requests that page with the current url and sort, and
     * listView appends the result. Otherwise it only redraws so the footer reflects the disabled
     * state.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            page = page + 1
            cPresenter!!.getGoodsUrl(url, sort, page, pageView(requestSeq))
        } else {
            if (loadMoreWrapper != null) {
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Switches paging off and shows the no-more footer, and the null check lets it be called
     * before the wrapper exists.
     */
    fun noMoreData() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper!!.setLoadMoreEnabled(false)
            if (!loadMoreWrapper!!.showNoMoreEnabled) {
                loadMoreWrapper!!.setShowNoMoreEnabled(true)
            }
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_list)
        cPresenter = CPresenter(this)
        ivBack.setOnClickListener {
            finish()
        }
        pullRefreshLayout.setRefreshStyle(22)
        pullRefreshLayout.setBackgroundColor(Color.parseColor("#FFF612"))
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {
            }
        })
        // Defaults to 0 when the extra is absent; the first openMain overload never sets it, so it
        // opens with option 0 and shows the banner.
        option = intent.getIntExtra(POSITION, 0)
        tvTitle.setText(intent.getStringExtra(POSITION + "2"))
        // Options 0 and 1 keep the URL passed under suffix "1". Option 2 reads the category id
        // from suffix "1", option 10 reads it from suffix "4", and option 12 builds a seller URL
        // from suffix "4". Options not listed leave url and imageUrl at their initial values.
        when (option) {
            0, 1 -> {
                url = intent.getStringExtra(POSITION + "1")
                imageUrl = intent.getStringExtra(POSITION + "3")
            }
            2 -> {
                cateId = intent.getStringExtra(POSITION + "1")
                url = HttpAPI.HOST + HttpAPI.HOMEGOODS + "/category_id/" + cateId
                imageUrl = intent.getStringExtra(POSITION + "3")
            }
            10 -> {
                cateId = intent.getStringExtra(POSITION + "4")
                url = HttpAPI.HOST + HttpAPI.HOMEGOODS + "/category_id/" + cateId
            }
            12 -> {
                cateId = intent.getStringExtra(POSITION + "4")
                url = HttpAPI.HOST + HttpAPI.SHOP_GOODS_LIST + "/seller_id/" + cateId
            }
        }
        // Runs last because it sends the first request, which needs url already built.
        initRcy()
    }

    /**
     * 初始化recycleview
     */
    private fun initRcy() {
        // The list order is the display order: banner (option 0 only), sticky sort tab, then the
        // goods grid.
        adapters = LinkedList()
        val manager = VirtualLayoutManager(this)
        review.setLayoutManager(manager)
        val viewPool = RecyclerView.RecycledViewPool()
        review.setRecycledViewPool(viewPool)
        // Caps the recycled views kept for view type 0 at 30.
        viewPool.setMaxRecycledViews(0, 30)
        delegateAdapter = DelegateAdapter(manager, true)
        review.adapter = delegateAdapter
        goodAdapter = AdapterUtil.getHomeListData(this, GRID_VIEW_TYPE)
        if (option == 0) {
            adapters!!.add(getTop())
        }
        adapters!!.add(getTab())
        adapters!!.add(goodAdapter!!)
        delegateAdapter!!.setAdapters(adapters)
        // The wrapper adds the load-more footer under the delegate adapter and calls onLoadMore
        // when the footer comes into view.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this).into(review)
        // Starts with paging off and the footer shown, so nothing more is loaded until the first
        // response brings more than two items.
        noMoreData()
        shuaxin()
    }

    /**
     * Single-row banner with no data list, which is why convert is empty and getItemCount is fixed
     * at 1. The image is loaded at screen width only on the first bind, guarded by topImg.
     */
    fun getTop(): BaseDelegateAdapter<Any> {
        return object : BaseDelegateAdapter<Any>(this,
                LinearLayoutHelper(), R.layout.banner_img, 1, BANNER_VIEW_TYPE) {

            override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {

            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (topImg == null) {
                    topImg = holder.getView<SimpleDraweeView>(R.id.img)
                    AdapterUtil.setControllerListener(topImg!!, imageUrl, App.width)
                }
            }

            override fun getItemCount(): Int {
                return 1
            }

        }
    }

    /**
     * Sticky single-row header that hosts a SortView. The linear check makes sure the view is
     * added and wired only once, even when the row is bound again. A sort click stores the type in
     * sort and refreshes from page 1, and any exception it throws is logged instead of being
     * passed on.
     */
    fun getTab(): BaseDelegateAdapter<Any> {
        return object : BaseDelegateAdapter<Any>(this,
                StickyLayoutHelper(), R.layout.goods_list_tab, 1, VIEW_TYPE) {

            override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {

            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (linear == null) {
                    linear = holder.getView(R.id.linear)
                    var sortView = SortView(this@GoodsListActivity)
                    sortView.ivState.visibility = View.GONE
                    linear!!.addView(sortView)
                    sortView.setLickListener(object : SortView.SortonCLickListener {
                        override fun onClick(type: String, ivState: Boolean) {
                            Logger.e("dddddd", "type == " + type)
                            try {
                                sort = type
                                shuaxin()
                            } catch (e: Exception) {
                                Logger.e("dddddd", "Exception == " + e)
                            }

                        }

                    })

                }
            }

            override fun getItemCount(): Int {
                return 1
            }

        }
    }

    //刷新请求
    fun shuaxin() {
        // Resetting page to 1 and emptying the grid first means the response from listView
        // replaces the list rather than adding to stale items.
        page = 1
        requestSeq++
        loadMoreWrapper?.setLoadMoreEnabled(false)
        goodAdapter!!.setNull()
        cPresenter!!.getGoodsUrl(url, sort, page, pageView(requestSeq))
    }

    /**
     * Extras use POSITION plus a suffix: none for option, "1" for the url or category id, "2" for
     * the title, "3" for the banner image and "4" for the category or seller id.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
     */
    companion object {
        val POSITION = "GoodsListActivity"
        fun openMain(context: Context, url: String, title: String, imageUrl: String) {
            var intent = Intent(context, GoodsListActivity::class.java)
            intent.putExtra(POSITION + "1", url)
            intent.putExtra(POSITION + "2", title)
            intent.putExtra(POSITION + "3", imageUrl)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun openMain(context: Context, option: Int, url: String, title: String, imageUrl: String) {
            var intent = Intent(context, GoodsListActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION + "1", url)
            intent.putExtra(POSITION + "2", title)
            intent.putExtra(POSITION + "3", imageUrl)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Puts the same extras as the previous overload and differs only in parameter order.
         */
        fun openMain(context: Context, cateid: String, title: String, imageUrl: String, option: Int) {
            var intent = Intent(context, GoodsListActivity::class.java)
            intent.putExtra(POSITION + "1", cateid)
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION + "2", title)
            intent.putExtra(POSITION + "3", imageUrl)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Writes the id under suffix "4" and sends no image, which matches what onCreate reads for
         * options 10 and 12.
         */
        fun openMain(context: Context, cateId: String, title: String, option: Int) {
            var intent = Intent(context, GoodsListActivity::class.java)
            intent.putExtra(POSITION + "4", cateId)
            intent.putExtra(POSITION + "2", title)
            intent.putExtra(POSITION, option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
