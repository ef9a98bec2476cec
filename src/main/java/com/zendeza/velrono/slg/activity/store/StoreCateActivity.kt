/*
 * Shows the stores of one home-page category as a paged list, with a dropdown overlay for choosing
 * category, district or sort order, and a search box. openMain passes the category into onCreate.
 * onCreate builds the filter lists, wires up the overlay, loads the district tree and requests the
 * first page. Every reload goes through shuaxin, which clears the list when page is 1 and asks the
 * presenter for that page. viewRecy receives the answer, appends it and tells the adapter whether
 * more pages follow. Pull-to-refresh, filter and district picks and search reset page to 1, and
 * load-more increments it.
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
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.OnItemListener
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.DistrictBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.bean.NearbyBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.view.StoreSortView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import kotlinx.android.synthetic.main.activity_store_cate.*

class StoreCateActivity : BaseActivity() {

    companion object {
        val POSITION = "StoreCateActivity"
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so the launch also works from a non-activity context such as
         * the application; the category travels as a Serializable extra under POSITION.
         */
        fun openMain(context: Context, cate: HomeCateBean.ResultBean) {
            context.startActivity(Intent(context, StoreCateActivity::class.java).apply {
                putExtra(POSITION, cate)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    var goodAdapter: BaseQuickAdapter<NearbyBean.ResultBean, BaseViewHolder>? = null

    // Left column of the district overlay, holding first-level districts; tapping one shows its
    // children in districtAdapter2.
    var districtAdapter: BaseQuickAdapter<DistrictBean.DistrictsBeanXX.DistrictsBeanX, BaseViewHolder>? = null
    // Right column, holding the children of the chosen first-level district; a tap here picks the
    // district filter.
    var districtAdapter2: BaseQuickAdapter<DistrictBean.DistrictsBeanXX.DistrictsBeanX.DistrictsBean, BaseViewHolder>? = null
    var adapterSort: BaseQuickAdapter<TypeBean, BaseViewHolder>? = null
    // Set by the sort view before the overlay opens, so adapterSort's click handler knows which
    // filter a tap changes.
    var option = 0

    class CityBean {
        var city = ""
        var area = ArrayList<String>()
    }

    var cityData = ArrayList<CityBean>()
    var area = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_cate)

        // The extra is required: if it is missing or has the wrong type, this cast throws and the
        // screen fails to open.
        cateBean = intent.getSerializableExtra(POSITION) as HomeCateBean.ResultBean

        districtAdapter = Adapter2.getDistricts(object : OnItemListener<DistrictBean.DistrictsBeanXX.DistrictsBeanX> {
            override fun onClick(bean1: DistrictBean.DistrictsBeanXX.DistrictsBeanX?, pos: Int) {
                districtAdapter2!!.setNewData(bean1!!.districts)
            }
        })

        var sortView = StoreSortView(this)

        districtAdapter2 = Adapter2.getDistricts2(object : OnItemListener<DistrictBean.DistrictsBeanXX.DistrictsBeanX.DistrictsBean> {
            override fun onClick(bean: DistrictBean.DistrictsBeanXX.DistrictsBeanX.DistrictsBean?, pos: Int) {
                // Keeps only the tapped entry, matched by adcode, selected across every
                // first-level district's children; the tapped item's own flag is not touched here.
                districtAdapter!!.data.forEach {
                    it.districts.forEach { item ->
                        if (item.adcode != bean!!.adcode) {
                            item.sel = false
                        }
                    }
                }
                line_sort.visibility = View.GONE
                sortView.btn2_txt.text = bean!!.name
                district = bean.name
                page = 1
                shuaxin()
            }
        })
        sort_recy2.layoutManager = LinearLayoutManager(this)
        sort_recy2.adapter = districtAdapter2


        cateId = cateBean.id
        list2.add(TypeBean("全城", "", true))

        // The first category entry stands for all categories, has id "0" and starts selected. The
        // categories cached in MainToken follow it. A failure while reading them is only logged,
        // leaving just this entry.
        list1.add(TypeBean("全部", "0", true))
        try {
            MainToken.cateList.forEach {
                list1.add(TypeBean(it.name, it.id, false))
            }
        } catch (e: Exception) {
            Logger.e("fffffff","cateStore Exception =="+e)
        }
        line_sort.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                line_sort.visibility = View.GONE
            }
        })

        // If the opening category is in the list, selection moves from the first entry to it;
        // otherwise the first entry stays selected. Several entries with the same id would all end
        // up selected.
        list1.forEach { item ->
            if (item.id == cateBean.id) {
                list1[0].isSel = false
                item.isSel = true
            }
        }

        adapterSort = object : BaseQuickAdapter<TypeBean, BaseViewHolder>(R.layout.cate_item2) {
            override fun convert(helper: BaseViewHolder, item: TypeBean, position: Int) {
                helper.setTextView(R.id.title, item.name)
                    .setSelected(R.id.title, item.isSel)
                    .setOnClickListener(R.id.title, object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Single selection: every entry is cleared before the tapped one is
                            // set, then the whole list is redrawn.
                            for (i in 0 until mData.size) {
                                mData[i].isSel = false
                            }
                            if (!item.isSel) {
                                item.isSel = true
                            }
                            notifyDataSetChanged()
                            // 1: category, 2: district, 3: sort order
                            when (option) {
                                1 -> {
                                    cateId = item.id
                                    sortView.btn1_txt.text = item.name
                                }
                                2 -> {
                                    sortView.btn2_txt.text = item.name
                                    region = item.name
                                }
                                3 -> {
                                    sortView.btn3_txt.text = item.name
                                    type = item.id
                                }
                            }
                            line_sort.visibility = View.GONE
                            // A new filter starts again from the first page, so shuaxin also
                            // empties the list.
                            page = 1
                            shuaxin()
                        }
                    })
            }
        }

        // Both overlay lists take two thirds of App.height, e.g. a height of 1920 px gives 1280
        // px.
        sort_recy.layoutParams.height = (App.height / 1.5).toInt()
        sort_recy2.layoutParams.height = (App.height / 1.5).toInt()

        sortView.btn1_txt.text = cateBean.name

        sort_recy.layoutManager = LinearLayoutManager(this)
        sort_recy.adapter = adapterSort

        // Sort choices with ids 1 to 5; the first one matches the default value of type.
        list3.add(TypeBean("智能排序", "1", true))
        list3.add(TypeBean("好评优选", "2", false))
        list3.add(TypeBean("离我最近", "3", false))
        list3.add(TypeBean("人均最低", "4", false))
        list3.add(TypeBean("人均最高", "5", false))


        sortView.setLickListener(object : StoreSortView.SortOnCLickListener {
            override fun onClick(i: Int) {
                line_sort.visibility = View.VISIBLE
                option = i
                // Options 1 and 3 reuse the same adapterSort with different data, while option 2
                // swaps in the district adapter and shows the second column beside it.
                when (i) {
                    1 -> {
                        sort_recy2.visibility = View.GONE
                        adapterSort!!.setNewData(list1)
                        sort_recy.adapter = adapterSort
                    }
                    2 -> {
                        sort_recy2.visibility = View.VISIBLE
                        sort_recy.adapter = districtAdapter
                    }
                    3 -> {
                        sort_recy2.visibility = View.GONE
                        adapterSort!!.setNewData(list3)
                        sort_recy.adapter = adapterSort
                    }
                }
            }
        })
        line1.addView(sortView)
        cPresenter = CPresenter(this)
        goodAdapter = AdapterUtil.getNearbyData2(this)

        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        pullRefreshLayout.setRefreshStyle(4)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh reloads from the first page.
                page = 1
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }
        })

        souBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                goSou()
            }
        })

        // Loads the district tree for the city in MainToken. The first entry at each of the first
        // two levels must exist, because that first child is marked selected and its children fill
        // the right column. Errors are ignored, leaving both columns empty.
        cPresenter!!.getDistrict(MainToken.city!!, object : BaseView<DistrictBean> {
            override fun result(bean: DistrictBean) {
                bean.districts[0].districts[0].sel = true
                districtAdapter!!.setNewData(bean.districts[0].districts)
                districtAdapter2!!.setNewData(bean.districts[0].districts[0].districts)
            }

            override fun error() {
            }
        })

        serach.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The clear icon is shown only while the search box holds text.
                if (p0!!.toString() == "") {
                    iv2.visibility = View.GONE
                } else {
                    iv2.visibility = View.VISIBLE
                }
            }
        })


        serach.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                // Enter triggers a search only on key down and consumes that event; other keys and
                // the key-up half return false, so the view handles them normally.
                if (p1 == KeyEvent.KEYCODE_ENTER) {
                    if (p2!!.action == KeyEvent.ACTION_DOWN) {
                        goSou()
                        return true
                    }
                }
                return false
            }
        })

        review.layoutManager = LinearLayoutManager(this)
        review.adapter = goodAdapter

        goodAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more asks for the next page, which viewRecy appends to the current list.
                page++
                shuaxin()
            }
        })
        shuaxin()
    }


    // Entries for the category (list1) and sort (list3) overlays; each list keeps its own isSel
    // flags across openings.
    var list3 = ArrayList<TypeBean>()
    var list1 = ArrayList<TypeBean>()
    var list2 = ArrayList<TypeBean>()

    // One overlay row: the display name, the id used as the filter value, and whether the row is
    // highlighted.
    class TypeBean(var name: String, var id: String, var isSel: Boolean)

    var cateBean = HomeCateBean.ResultBean()
    var cateId = ""
    // These defaults match the entries that start out preselected.
    var region = "全城"
    var type = "1"
    var district = ""
    fun shuaxin() {
        // On the first page the adapter is cleared first, so the results replace the list; on
        // later pages viewRecy appends the results to it.
        if (page == 1) {
            goodAdapter!!.setNull()
        }
        params["page"] = page.toString()
        params["category_id"] = cateId
        params["district"] = district
        params["type"] = type
        params["keyword"] = keyword
        cPresenter!!.getNearbyList(params, viewRecy)
    }

    // Request parameters reused across calls; shuaxin writes only the page entry.
    var params = HashMap<String, String>()
    var viewRecy: BaseView<NearbyBean> = object : BaseView<NearbyBean> {
        override fun result(bean: NearbyBean) {
            // The refresh spinner is stopped on every answer, successful or not.
            pullRefreshLayout.setRefreshing(false)
            if (bean.code == 200) {
                goodAdapter!!.addAll(bean.result!!.data)
                // An empty page ends load-more so the adapter stops asking, and any non-empty page
                // completes it. For example, page 3 with 10 items completes, and page 4 with 0
                // items ends.
                if (bean.result!!.data!!.size == 0) {
                    goodAdapter!!.loadMoreEnd()
                } else {
                    goodAdapter!!.loadMoreComplete()
                }
            } else {
                // A non-200 code also ends load-more, so scrolling requests no further pages.
                goodAdapter!!.loadMoreEnd()
            }
        }

        // A failed request is handled like a non-200 code: spinner off and load-more ended.
        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            goodAdapter!!.loadMoreEnd()
        }
    }

    var keyword = ""
    fun goSou() {
        keyword = serach.text.toString()
        // An empty query only shows a toast and sends no request.
        if (keyword == "") {
            ToastUtils.toast("输入内容不能为空")
            return
        }
        page = 1
        shuaxin()
    }
}
