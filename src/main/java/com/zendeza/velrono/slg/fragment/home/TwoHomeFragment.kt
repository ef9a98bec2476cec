/*
 * Shows a category's home tab as one RecyclerView: a five-column grid of subcategories, a sticky
 * sort bar, then a paged goods list. Each of the three is a sub-adapter of a vlayout
 * DelegateAdapter, and the DelegateAdapter is wrapped by a LoadMoreWrapper. onViewCreated builds
 * the list, then requests the subcategories and the first goods page. Pull-to-refresh, sort clicks
 * and load-more all reload through shuaxin(), which reads the shared page and sort fields, and
 * every response replaces page. bind() must set cateId before the view is created, since both
 * requests read it.
 */
package com.zendeza.velrono.slg.fragment.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodsListActivity
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseFragment
import com.zendeza.velrono.slg.bean.GoodsListBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.view.SortView
import com.chad.library.adapter.base.BaseViewHolder
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.Logger
import kotlinx.android.synthetic.main.fragment_two_home.*
import java.util.LinkedList

/**
 * Acts as its own load-more listener, registered on the wrapper at the end of inRecy().
 */
class TwoHomeFragment : BaseFragment(), LoadMoreAdapter.OnLoadMoreListener {
    /**
     * When loading is enabled it requests the next page, whose number came from the last response;
     * otherwise it only redraws the wrapped adapter.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            shuaxin()
        } else {
            if (loadMoreWrapper != null) {
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_two_home, container, false)
    }

    var twocateAdapter: BaseDelegateAdapter<HomeCateBean.ResultBean>? = null
    internal var goodAdapter: BaseQuick2Adapter<GoodsListBean.ResultBean>? = null
    var cateId: String = ""
    /**
     * Returns the same instance so the call can be chained where the fragment is created; cateId
     * is sent as category_id in both requests.
     */
    fun bind(cateId: String): TwoHomeFragment {
        this.cateId = cateId
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter has to exist before the two requests below use it.
        cPresenter = CPresenter(context!!)
        pullRefreshLayout.setRefreshStyle(4)
        pullRefreshLayout.setBackgroundColor(resources.getColor(R.color.white))
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(ismove: Boolean) {
            }

            // Refresh restarts at the first page, so setDataList replaces the list rather than
            // appending to it.
            override fun onRefresh() {
                page = "1"
                shuaxin()
            }
        })
        // inRecy() must run first, because the callbacks below dereference twocateAdapter,
        // goodAdapter and loadMoreWrapper with !!.
        inRecy()
        cPresenter!!.getTwoCate(cateId, object : BaseView<HomeCateBean> {
            override fun result(bean: HomeCateBean) {
                // Subcategories are shown only on code 200; any other code or an error leaves the
                // grid with no items.
                if (bean.code == 200) {
                    twocateAdapter!!.setNewData(bean.result)
                }
            }

            override fun error() {

            }

        })
        shuaxin()
    }

    private var sort = "all"
    /**
     * Loads one page of goods for cateId with the current sort. On the first page it first scrolls
     * to offsetTotal, the position where the sort bar was last bound, so the bar sits at the top.
     * Before any bind offsetTotal is 0, and the list goes to its start.
     */
    fun shuaxin() {
        if (page == "1") {
            review.scrollToPosition(offsetTotal)
        }
        var map = HashMap<String, String>()
        map["page"] = page
        map["category_id"] = "" + cateId
        map["sort"] = sort
        map["goods_type"] = "hdk"
        cPresenter!!.getHomeGoodsList(map, object : BaseView<GoodsListBean> {
            override fun result(bean: GoodsListBean) {
                // The refresh spinner is stopped on every outcome, here and in error().
                pullRefreshLayout.setRefreshing(false)
                if (bean.code == 200) {
                    // On code 200, result must be non-null or the !! throws.
                    setDataList(bean.result!!.list)
                } else {
                    // A failed first page clears the list, while a failed later page keeps what is
                    // already shown.
                    if (page == "1") {
                        goodAdapter!!.setNull()
                    }
                    noMoreData()
                }
                // page comes from the response, not a local counter, so the next shuaxin() call
                // asks for whatever page the server returned. This runs even when code is not 200,
                // and keeps the current page when the response carries no result.
                bean.result?.page?.let { page = it }
            }

            // A network error changes neither page nor data, so the next call asks for the same
            // page again.
            override fun error() {
                pullRefreshLayout.setRefreshing(false)
            }

        })
    }

    /**
     * page still holds the requested number here, because the callback updates it only after this
     * call, so "1" means this response answers a first-page request. A page with fewer than 10
     * items is taken as the last one: 7 items ends loading, while 10 items re-enables it.
     */
    private fun setDataList(result: List<GoodsListBean.ResultBean>) {
        if (goodAdapter != null) {
            if (page == "1") {
                goodAdapter!!.setNewData(result)
            } else {
                goodAdapter!!.addData(result)
            }
            if (result.size < 10) {
                noMoreData()
            } else {
                loadMoreWrapper!!.setLoadMoreEnabled(true)
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun showImg(image: String) {

    }

    /**
     * View type ids passed to the sort-bar, subcategory and goods adapters.
     */
    internal var MENU_VIEW_TYPE = 1
    internal var MENU_VIEW_ZH = 2
    internal var GRID_VIEW_TYPE = 3
    internal var page = "1"

    private var delegateAdapter: DelegateAdapter? = null
    private var adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList<DelegateAdapter.Adapter<*>>()
    private val listType = ArrayList<HomeCateBean.ResultBean>()

    /**
     * Written by the sort-bar adapter each time it is bound and read by shuaxin().
     */
    private var offsetTotal: Int = 0
    var storView: SortView? = null
    var zhAdapter: BaseDelegateAdapter<Any>? = null

    private fun inRecy() {
        // Sticky adapter with a single row that holds the sort bar.
        zhAdapter = object : BaseDelegateAdapter<Any>(activity as Context, StickyLayoutHelper(), R.layout.item_zh, 1, MENU_VIEW_ZH) {
            override fun onBindViewHolderWithOffset(holder: BaseViewHolder?, position: Int, offsetTotal: Int) {
                super.onBindViewHolderWithOffset(holder, position, offsetTotal)
                this@TwoHomeFragment.offsetTotal = offsetTotal
            }

            override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // The SortView is created and added only once; without this null check every
                // rebind would add another bar to the same layout. Choosing a sort restarts at
                // page 1 with the new sort value.
                if (storView== null){
                    storView = SortView(this@TwoHomeFragment.context!!)
                    holder.getView<LinearLayout>(R.id.linear).addView(storView)
                    storView!!.ivState.visibility = View.GONE
                    storView!!.lickListener = (object :SortView.SortonCLickListener{
                        override fun onClick(type: String, ivState: Boolean) {
                            Logger.e("dddddd", "type == " + type)
                            try {
                                sort = type
                                page = "1"
                                shuaxin()
                            } catch (e: Exception) {
                                Logger.e("dddddd", "Exception == " + e)
                            }
                        }

                    })
                }
            }
        }
        // Starts with zero items and is filled by setNewData when the subcategory request
        // succeeds. Tapping a cell opens GoodsListActivity with that subcategory's id and name.
        twocateAdapter = object : BaseDelegateAdapter<HomeCateBean.ResultBean>(activity as Context, GridLayoutHelper(5), R.layout.home_menu_type, 0, MENU_VIEW_TYPE) {
            override fun convert(helper: BaseViewHolder, item: HomeCateBean.ResultBean, position: Int) {
                helper.setText(R.id.tvCateName, item.getName())
                helper.getView<View>(R.id.tvFL).visibility = View.GONE
                AdapterUtil.setImgB(helper.getView(R.id.ivPic), item.getImage())
                helper.getView<View>(R.id.all).setOnClickListener {
                    GoodsListActivity.openMain(activity!!, item.getId(), item.getName(), 10)
                }
            }
        }

        val layoutManager = VirtualLayoutManager(context!!)

        review.layoutManager = layoutManager

        review.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The floating button appears once the layout manager reports an offset above 1000
                // from the start, and hides again below that.
                if (layoutManager.offsetToStart > 1000) {
                    floBtn.visibility = View.VISIBLE
                } else {
                    floBtn.visibility = View.GONE
                }
            }
        })

        // This pool keeps up to 30 recycled views of view type 0.
        val viewPool = RecyclerView.RecycledViewPool()
        review.setRecycledViewPool(viewPool)
        viewPool.setMaxRecycledViews(0, 30)

        delegateAdapter = DelegateAdapter(layoutManager, true)

        review.setAdapter(delegateAdapter)
        goodAdapter = AdapterUtil.getHomeListData(activity!!, GRID_VIEW_TYPE)
        // The insertion order sets the row order (grid, then sort bar, then goods), and
        // offsetTotal depends on it.
        adapters.add(0, twocateAdapter!!)
        adapters.add(1, zhAdapter!!)
        adapters.add(goodAdapter!!)
        delegateAdapter!!.setAdapters(adapters)
        // The wrapper is attached to review and calls back onLoadMore on this fragment.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter).setShowNoMoreEnabled(true)
                .setListener(this)
                .into(review)
        // Runs before the first goods page is requested in onViewCreated; setDataList turns
        // load-more on when a page of 10 or more items arrives.
        noMoreData()
    }
}
