/*
 * Loads a filtered order list from StorePresenter one page at a time into a RecyclerView, with
 * pull-to-refresh. shuaxin resets to page 1 and requests it, and the load-more listener increments
 * page and requests the next one. Both send their results to orderView, which appends rows,
 * decides whether another page may be requested and shows or hides the empty placeholder through
 * display. The presenter and adapter are created in onViewCreated and then used with !!, so no
 * request or callback may run before it.
 */
package com.zendeza.velrono.store.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.adapter.StoreAddapter
import com.zendeza.velrono.store.bean.StoreOrderBean
import com.zendeza.velrono.store.http.StorePresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView

import java.util.HashMap

/**
 * Shows one order list, filtered by the type string set through bind(), with pull-to-refresh and
 * paged load-more. The type lives in a plain field, not in fragment arguments, and is carried
 * across recreation through the saved instance state.
 */
class StoreOrderFragment : Fragment() {
    var adapter: BaseQuickAdapter<StoreOrderBean.ResultBean.DataBean, BaseViewHolder>? = null
    var cPresenter: StorePresenter? = null
    var type = ""
    /**
     * Holds the 1-based number of the last page requested; error steps it back but never below 1,
     * so a failed refresh still leaves it at 1.
     */
    var page = 1
    var params = HashMap<String, String>()

    /**
     * Returns this so the call can be chained onto the constructor; it must run before
     * onViewCreated, because the first request there reads type.
     */
    fun bind(type: String): StoreOrderFragment {
        this.type = type
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The restored value replaces the bound one only when the bundle holds a "type" entry.
        savedInstanceState?.getString("type")?.let { type = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("type", type)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter exists only from here on, so shuaxin and the load-more listener cannot run
        // before the view is created.
        cPresenter = StorePresenter(context!!)

        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)
            .setRefreshStyle(1)
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)
            .setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    shuaxin()
                }

                override fun onMove(ismove: Boolean) {

                }
            })

        val activity = context
        adapter = StoreAddapter.getStoreOrder(cPresenter!!)
        requireView().findViewById<RecyclerView>(R.id.review).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.review).adapter = adapter
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page number goes up before the request is sent; a failed load steps it back.
                page++
                cPresenter!!.getOrderList(page, type, orderView)
            }
        })
        // Issues the first request as soon as the list is wired up.
        shuaxin()
    }

    fun shuaxin() {
        page = 1
        // The adapter is reset before page 1 is requested, because result only appends rows with
        // addAll.
        adapter!!.setNull()
        cPresenter!!.getOrderList(page, type, orderView)
    }

    var orderView: BaseView<StoreOrderBean> = object : BaseView<StoreOrderBean> {
        override fun result(bean: StoreOrderBean) {
            // A response can arrive after the view is destroyed; returning here keeps display from
            // calling requireView on a missing view.
            val root = view ?: return
            root.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)
                .setRefreshing(false)
            if (bean.code == 200) {
                adapter!!.addAll(bean.result.data)
                // More than two rows lets another load-more follow. For example, 3 rows call
                // loadMoreComplete, while 2 rows call loadMoreEnd and stop paging.
                if (bean.result.data.size > 2) {
                    adapter!!.loadMoreComplete()
                } else {
                    adapter!!.loadMoreEnd()
                }
            } else {
                // A non-200 code also stops paging, but page keeps its incremented value.
                adapter!!.loadMoreEnd()
            }

            // The placeholder is decided by the adapter's total item count, not by the size of
            // this page.
            display(adapter!!.itemCount)
        }

        override fun error() {
            // This rollback runs before the view check, so it applies even when the view is gone.
            // For example, a failed request for page 3 leaves page at 2, and the next load-more
            // asks for 3 again.
            if (page > 1) page--
            val root = view ?: return
            root.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)
                .setRefreshing(false)
            adapter!!.loadMoreFail()
            display(adapter!!.itemCount)
        }
    }

    /**
     * Hides the placeholder layout when num is above zero and shows it when num is 0.
     */
    fun display(num: Int) {
        if (num > 0) {
            requireView().findViewById<LinearLayout>(R.id.display).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.display).visibility = View.VISIBLE
        }
    }


}
