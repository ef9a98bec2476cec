/*
 * Shows a paged, sortable fan list with pull-to-refresh and load-more. Three header buttons choose
 * the sort field and flip its direction, and each choice rebuilds the adapter. Every fetch goes
 * through shuaxin, which sends the shared page and sort fields to CPresenter. The recyView
 * callback then fills or appends the adapter data and ends the refresh or load-more state. Because
 * refresh, load-more and sorting share one page counter, each of them sets it before calling
 * shuaxin.
 */
package com.zendeza.velrono.slg.fragment.team

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.bean.FansListBean
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import kotlinx.android.synthetic.main.fragment_team2.*

class Team2Fragment:Fragment() {
   var cPresenter: CPresenter? = null

   var teamAdapter: BaseQuickAdapter<FansListBean.ResultBean, BaseViewHolder>? = null

   // The defaults, "time" ascending, match the san2 icon that onViewCreated puts on huoyueIv.
   var sortType: String = "time"
   var sortRule: String = "asc"
   var page = 1
   // This map is reused for every request, and shuaxin overwrites all of its keys each time.
   var parame = HashMap<String,String>()
   var type = "-1"
   var recyView: BaseView<FansListBean> = object : BaseView<FansListBean> {
      override fun result(bean: FansListBean) {
         // The response can arrive after the view is destroyed, when the synthetic view references
         // are unavailable.
         if (this@Team2Fragment.view == null) return
         pullRefreshLayout.setRefreshing(false)
         if (bean.code == 200) {
            val result = bean.result
            // Page 1 replaces the list, and later pages are appended to it.
            if (page == 1) {
               teamAdapter!!.setNewData(result.list.data)
            } else {
               teamAdapter!!.addAll(result.list.data)
            }
            // An empty page marks the end of the list, so load-more stops.
            if (result.list.data.size > 0) {
               teamAdapter!!.loadMoreComplete()
            } else {
               teamAdapter!!.loadMoreEnd()
            }
         } else {
            // A non-200 code also stops load-more, so the adapter does not retry.
            teamAdapter!!.loadMoreEnd()
         }
      }

      override fun error() {
         if (this@Team2Fragment.view == null) return
         pullRefreshLayout.setRefreshing(false)
         teamAdapter!!.loadMoreEnd()
      }
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      return inflater.inflate(R.layout.fragment_team2,container,false)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      cPresenter = CPresenter(context!!)
      review.layoutManager = LinearLayoutManager(context)
      // The adapter takes sortType when it is built, so changeType must build a new adapter.
      teamAdapter = Adapter2.getFansList3(activity!! as Activity, cPresenter!!, sortType)
      review.adapter = teamAdapter
      huoyueIv.setImageResource(R.mipmap.san2)
      pullRefreshLayout.setRefreshStyle(4)
      pullRefreshLayout.setOnRefreshListener(object:PullRefreshLayout.OnRefreshListener{
         override fun onRefresh() {
            page = 1
            shuaxin()
         }

         override fun onMove(ismove: Boolean) {}
      })
      huoyue.setOnClickListener { changeType(huoyueIv, "time") }
      day7.setOnClickListener { changeType(day7Iv, "profit") }
      laxin.setOnClickListener { changeType(laxinIv, "referee") }

      teamAdapter!!.setOnLoadMoreListener(object:BaseQuickAdapter.RequestLoadMoreListener{
         override fun onLoadMoreRequested() {
            page++
            shuaxin()
         }
      })

      shuaxin()
   }

   fun changeType(image: ImageView, type: String) {
      huoyueIv.setImageResource(R.mipmap.san)
      day7Iv.setImageResource(R.mipmap.san)
      laxinIv.setImageResource(R.mipmap.san)
      // Clicking the current field flips the direction, showing san2 for asc and san1 for desc.
      // For example, "time" asc becomes desc with san1. A different field always starts at desc.
      if (sortType == type) {
         if (sortRule == "desc") {
            image.setImageResource(R.mipmap.san2)
            sortRule = "asc"
         } else {
            image.setImageResource(R.mipmap.san1)
            sortRule = "desc"
         }
      } else {
         sortType = type
         sortRule = "desc"
         image.setImageResource(R.mipmap.san1)
      }
      page = 1
      // The old adapter is cleared before it is replaced, and the load-more listener is attached
      // again to the new one.
      teamAdapter!!.setNull()
      teamAdapter = Adapter2.getFansList3(activity!! as Activity, cPresenter!!, sortType)
      review.adapter = teamAdapter
      teamAdapter!!.setOnLoadMoreListener(object:BaseQuickAdapter.RequestLoadMoreListener{
         override fun onLoadMoreRequested() {
            page++
            shuaxin()
         }
      })
      shuaxin()
   }

   // Requests the fan list for the current page and sort settings
   fun shuaxin() {
      // Clearing on page 1 empties the list before the new result arrives.
      if (page == 1) {
         teamAdapter!!.setNull()
      }
      // type stays "-1" and keyword stays empty, since nothing in this class changes them.
      parame["level"] = type
      parame["keyword"] = ""
      parame["sortType"] = sortType
      parame["sortRule"] = sortRule
      parame["page"] = page.toString()
      cPresenter!!.getFansList(parame, recyView)
   }
}
