/*
 * Shows a paged list of orders for one status and order type, loading page 1 when the view is
 * created or pulled to refresh, and loading further pages when the adapter asks for more. bind
 * sets type and order_type, and the saved instance state carries them across recreation. Every
 * request goes through cPresenter.getOrderList with the shared params map. Replies come back to
 * orderView, which appends items, updates the load-more state and toggles the empty-state view.
 * page and params are shared by refresh and load-more, so shuaxin resets page to 1 before each
 * fresh load.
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
import com.zendeza.velrono.slg.bean.TaoOrderBean
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView

import kotlinx.android.synthetic.main.fragment_order.*

class OrderFragment : Fragment() {
    var type = ""
    var order_type = "taobao"

    var adapter: BaseQuickAdapter<TaoOrderBean.ResultBean, BaseViewHolder>? = null
    var page = 1
    var params = HashMap<String, String>()

    var cPresenter: CPresenter? = null

    var orderView = object : BaseView<TaoOrderBean> {
        override fun result(bean: TaoOrderBean) {
            // A reply can arrive after the view is destroyed, when the synthetic view references
            // would be null, so the callback stops here.
            if (view == null) return
            pullRefreshLayout.setRefreshing(false)
            if (bean.code == 200) {
                adapter!!.addAll(bean.result)
                // A page of more than 2 items keeps paging open. A page of 2 or fewer items, or a
                // non-200 code, calls loadMoreEnd, which stops further load-more requests.
                if (bean.result.size > 2) adapter!!.loadMoreComplete()
                else adapter!!.loadMoreEnd()
            } else adapter!!.loadMoreEnd()
            display(adapter!!.itemCount)
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.setRefreshing(false)
            // Undoes the increment made in onLoadMoreRequested so the next attempt asks for the
            // same page again. For example, page 3 fails, page drops back to 2, and the next
            // load-more asks for 3 again.
            if (page > 1) page -= 1
            adapter!!.loadMoreFail()
            display(adapter!!.itemCount)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    // Returns this so a caller can create and configure a page in one expression.
    fun bind(type: String, order_type: String): OrderFragment {
        this.type = type
        this.order_type = order_type
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A value is restored only if it was saved, so the bound values or defaults stay
        // otherwise.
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
        // The presenter and the adapter must both exist before shuaxin runs at the end of this
        // method, because it dereferences both with !!.
        cPresenter = CPresenter(context!!)
        pullRefreshLayout.setRefreshStyle(1);
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin();
            }

            override fun onMove(ismove: Boolean) {

            }

        });
        adapter = Adapter2.getFanOrder(activity!!)
        review.layoutManager = LinearLayoutManager(context)
        review.adapter = adapter
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // page is raised before the request, and error() rolls it back on failure.
                page++
                params.put("page", page.toString())
                cPresenter!!.getOrderList(params, orderView)
            }

        })


        shuaxin()
    }

    fun shuaxin() {
        // status and order_type are rewritten on each refresh, so load-more requests reuse them
        // and change only page.
        page = 1
        adapter!!.setNull()
        params.put("status", type)
        params.put("order_type", order_type)
        params.put("page", page.toString())
        cPresenter!!.getOrderList(params, orderView)
    }


    fun display(num: Int) {
        // The empty-state view shows only when the adapter holds no items.
        if (num > 0) display.visibility = View.GONE
        else display.visibility = View.VISIBLE
    }


}
