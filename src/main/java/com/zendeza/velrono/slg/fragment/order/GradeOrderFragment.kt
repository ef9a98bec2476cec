/*
 * Shows one status-filtered list of orders with pull-to-refresh and load-more paging. The parent
 * sets the status and order type through bind, and both survive recreation through the saved-state
 * bundle. shuaxin restarts at page 1 and load-more advances the page; both send the shared params
 * map to CPresenter. The reply arrives in orderView, which fills the adapter and toggles the
 * empty-state view.
 */
package com.zendeza.velrono.slg.fragment.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.store.bean.StoreOrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import kotlinx.android.synthetic.main.fragment_order.*

class GradeOrderFragment : Fragment() {

    var adapter: BaseQuickAdapter<StoreOrderBean.ResultBean.DataBean, BaseViewHolder>? = null
    var cPresenter: CPresenter? = null
    var type = ""
    var order_type = "taobao"
    var page = 1
    // Request parameters are reused across calls. shuaxin sets status and page, while load-more
    // only overwrites page, so status stays as set by the last refresh.
    var params = HashMap<String, String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    // Called on a fresh instance before it is attached. It returns this, so creation and setup fit
    // in one expression.
    fun bind(type: String, order_type: String): GradeOrderFragment {
        this.type = type
        this.order_type = order_type
        return this
    }

    // A fragment recreated by the system is built without bind, so its values come back from the
    // bundle written in onSaveInstanceState.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString("type")?.let { type = it }
        savedInstanceState?.getString("order_type")?.let { order_type = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("type", type)
        outState.putString("order_type", order_type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        pullRefreshLayout.setRefreshStyle(1)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }
            override fun onMove(ismove: Boolean) {
            }
        })
        adapter = Adapter2.getStoreOrder()
        review.layoutManager = LinearLayoutManager(context)
        review.adapter = adapter
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                page++
                params["page"] = page.toString()
                cPresenter!!.getGeadeOrderList(params, orderView)
            }
        })

        shuaxin()
    }

    // 下拉刷新
    fun shuaxin() {
        page = 1
        adapter!!.setNull()
        params["status"] = type
        params["page"] = page.toString()
        cPresenter!!.getGeadeOrderList(params, orderView)
    }

    var orderView: BaseView<StoreOrderBean> = object : BaseView<StoreOrderBean> {
        override fun result(bean: StoreOrderBean) {
            // The response may arrive after the view is destroyed, when the synthetic view
            // references below cannot be used.
            if (view == null) return
            pullRefreshLayout.setRefreshing(false)
            if (bean.code == 200) {
                adapter!!.addAll(bean.result.data)
                // More than two items keeps load-more enabled. Two or fewer items, or a non-200
                // code, end it, so a page of exactly 2 orders stops further loading.
                if (bean.result.data.size > 2) {
                    adapter!!.loadMoreComplete()
                } else {
                    adapter!!.loadMoreEnd()
                }
            } else {
                adapter!!.loadMoreEnd()
            }
            display(adapter!!.itemCount)
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.setRefreshing(false)
            // Undoes the load-more increment so a retry asks for the same page: a failed page 3
            // drops back to 2, and the retry raises it to 3 again. Page 1 is left as is.
            if (page > 1) page -= 1
            adapter!!.loadMoreFail()
            display(adapter!!.itemCount)
        }
    }

    // Shows the empty-state view only when the adapter holds no items.
    fun display(num: Int) {
        if (num > 0) {
            display.visibility = View.GONE
        } else {
            display.visibility = View.VISIBLE
        }
    }

}
