/*
 * Shows a page of list sections loaded from the presenter. In onViewCreated it builds a
 * CPresenter, sets up the pull-to-refresh wrapper and a vertical RecyclerView, then calls shuaxin
 * to request a SchoolHomeBean. The callback stops the spinner, and on code 200 it either creates
 * the nested SchoolAdapter or gives the existing adapter new data. An error only stops the
 * spinner. SchoolAdapter picks a row layout by item type, then fills the title, a more button that
 * opens SchoolListActivity, and an inner horizontal list or pager built from the item's archives.
 */
package com.zendeza.velrono.slg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.school.SchoolListActivity
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.bean.SchoolHomeBean
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.ViewPager1Adapter
import com.callemex.ccyui.utli.Constants

import java.util.ArrayList

class SchoolFragment : Fragment() {

    /**
     * Rebuilt on every onViewCreated, and shuaxin unwraps it with !!, so shuaxin must not run
     * before onViewCreated.
     */
    private var cPresenter:CPresenter?=null
    /**
     * Null until setAdapter is called or the first load with code 200 succeeds. While it is null,
     * onViewCreated attaches no adapter and the list stays empty.
     */
    private var adapter: BaseMultiItemQuickAdapter<SchoolHomeBean.ResultBean, BaseViewHolder>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_school, container, false)
    }

    fun getCPresenter(): CPresenter? {
        return cPresenter
    }

    /**
     * Any presenter set here is replaced when onViewCreated runs, because that method builds its
     * own.
     */
    fun setCPresenter(cPresenter: CPresenter?) {
        this.cPresenter = cPresenter
    }

    fun getAdapter(): BaseMultiItemQuickAdapter<SchoolHomeBean.ResultBean, BaseViewHolder>? {
        return adapter
    }

    /**
     * An adapter set before the view exists is attached in onViewCreated. shuaxin then fills it
     * with setNewData instead of creating a SchoolAdapter.
     */
    fun setAdapter(adapter: BaseMultiItemQuickAdapter<SchoolHomeBean.ResultBean, BaseViewHolder>?) {
        this.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before the shuaxin call at the end of this method, which dereferences
        // it.
        cPresenter= CPresenter(context!!)

        requireView().findViewById<ImageView>(R.id.ivBack).visibility=View.GONE
        requireView().findViewById<TextView>(R.id.tvTitle).text="商学院"

        // The spinner is shown at once because this method starts the first load itself, without
        // any pull from the user.
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(true);
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(2)
        // A pull gesture reloads through the same shuaxin path. onMove is left empty.
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object :
            PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {
            }
        })

        requireView().findViewById<RecyclerView>(R.id.review).layoutManager=LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.review).adapter=adapter

        shuaxin()
    }

    private fun shuaxin(){
        cPresenter!!.getSchoolHome(object:BaseView<SchoolHomeBean>{
            override fun result(bean: SchoolHomeBean) {
                // The request can complete after the view has been destroyed, and requireView
                // would then throw, so the callback returns early.
                if (this@SchoolFragment.view == null) return
                requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(
                    false)
                // Any other code leaves the current rows unchanged; only the spinner is stopped.
                if (bean.code==200){
                    // The adapter is created and attached only on the first successful load, and
                    // reattached to each new view in onViewCreated; later refreshes replace its
                    // data so the list keeps its adapter and only the rows are rebound.
                    if (adapter==null){
                        // toMutableList copies bean.result into a new list for the adapter. A null
                        // result passes null.
                        adapter=SchoolAdapter(bean.result?.toMutableList())
                        val view=requireView().findViewById<RecyclerView>(R.id.review)
                        view.adapter=adapter
                    }else{
                        adapter!!.setNewData(bean.result)
                    }
                }
            }

            // A failure only ends the spinner, so the rows from the last successful load stay
            // visible.
            override fun error() {
                if (this@SchoolFragment.view == null) return
                requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(
                    false)
            }

        })
    }

    /**
     * Maps each item type to a layout. xiaotu and datu share item_school_list and differ only in
     * which Adapter2 factory fills the inner list.
     */
    class SchoolAdapter(data: MutableList<SchoolHomeBean.ResultBean>?) :
        BaseMultiItemQuickAdapter<SchoolHomeBean.ResultBean, BaseViewHolder>(data) {
        init {
            addItemType(Constants.xiaotu, R.layout.item_school_list)
            addItemType(Constants.yinpin, R.layout.item_school_sound)
            addItemType(Constants.datu, R.layout.item_school_list)
            addItemType(Constants.zhibo, R.layout.item_school_video)
        }

        override fun convert(helper: BaseViewHolder?, item: SchoolHomeBean.ResultBean?, position: Int) {
            // Every row type gets the title and the more button. The click passes the item's id
            // and name, and both are unwrapped with !!.
            helper!!.setText(R.id.title,item!!.name)
                .setOnClickListener(R.id.more,object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        SchoolListActivity.openMain(mContext,item.id!!,item!!.name!!)
                    }

                })


            // The view with id recy is a RecyclerView for three of the types and a ViewPager for
            // yinpin, so each branch looks it up as the matching class.
            when (helper.itemViewType) {
                Constants.xiaotu -> {

                    val recyclerView = helper.getView<RecyclerView>(R.id.recy)
                    // The layout manager and adapter are set on every bind because the row may be
                    // a recycled view that last showed another item.
                    recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                    val adapter = Adapter2.getSchoolList(item.archives)
                    recyclerView.adapter = adapter
                    recyclerView.isFocusable = false
                }

                Constants.yinpin -> {
                    val viewPager =helper.getView<ViewPager>(R.id.recy)
                    val list=ArrayList<View>()
                    // Builds one page per archive entry, so archives must be non-null. For three
                    // entries, i runs 0, 1, 2 and the pager gets three inflated views.
                    for (i in 0..item!!.archives!!.size-1) {
                        val rootView =
                            LayoutInflater.from(mContext).inflate(R.layout.item_school_sound_recy, null)
                        rootView.findViewById<TextView>(R.id.title).text = item!!.archives!![i].biaoti
                        rootView.findViewById<TextView>(R.id.txt).text =
                            item!!.archives!![i].number_of_learners
                        rootView.setOnClickListener(object: View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Passes the full archive list and the index i captured in this
                                // pass of the loop, so each page opens its own entry.
                                Adapter2.onSchoolItem(mContext,item!!.archives!! as MutableList<SchoolHomeBean.ResultBean.ArchivesBean>,i)
                            }
                        })
                        list.add(rootView)
                    }
                    // every pager in the list gets its own id
                    viewPager!!.id=position+100
                    viewPager.isFocusable = false
                    // A new adapter is built on each bind, so a recycled row shows only this
                    // item's pages.
                    viewPager.adapter= ViewPager1Adapter(list)

                }
                Constants.datu -> {

                    val recyclerView = helper.getView<RecyclerView>(R.id.recy)
                    recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                    val adapter = Adapter2.getSchoolList2(item.archives)
                    recyclerView.adapter = adapter
                    recyclerView.isFocusable = false
                }

                Constants.zhibo -> {

                    val recyclerView = helper.getView<RecyclerView>(R.id.recy)

                    // A fresh snap helper is made on each bind, so a horizontal fling settles on a
                    // single item.
                    val mPagerSnapHelper = PagerSnapHelper()
                    // a recycled view may still carry a fling listener, which blocks attaching the snap helper
                    recyclerView.onFlingListener = null
                    mPagerSnapHelper.attachToRecyclerView(recyclerView)

                    recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                    recyclerView.adapter = Adapter2.getSchoolVideo(item.archives)
                    recyclerView.isFocusable = false
                }

            }

        }
    }
}
