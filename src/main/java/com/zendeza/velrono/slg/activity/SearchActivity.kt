/*
 * Runs a product search screen. The keyword and platform arrive as intent extras, and the code
 * builds a parameter map from keyword, page, sort, coupon flag and platform, then asks cPresenter
 * for goods. Two adapters, one per layout, share the single mainList. optionAdapter decides which
 * adapter and how many columns the RecyclerView uses. Every control (go button, Enter key, coupon
 * icon, platform radio, pull-to-refresh, sort view) resets pageGoods to "1" and calls shuaxin,
 * which clears the list on page one and appends each response. cPresenter and both adapters must
 * exist before optionAdapter runs, because shuaxin dereferences them with !!.
 */
package com.zendeza.velrono.slg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.GoodsListBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.view.SortView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger

class SearchActivity : BaseActivity() {

    /**
     * Adapter used when isLine is false; it is attached with a one-span
     * StaggeredGridLayoutManager.
     */
    var goodsAdapter: BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder>? = null
    /**
     * Adapter used when isLine is true; it is attached with a two-span StaggeredGridLayoutManager.
     */
    var goodsAdapter2: BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder>? = null

    /**
     * Decides which adapter shuaxin feeds and which layout optionAdapter installs.
     */
    var isLine = false //true 表示2列， false 表示1列

    /**
     * Set in optionAdapter from the first visible item position and scrolled to only in one-column
     * mode.
     */
    var positiion = 0

    var keyword = ""

    /**
     * Sent as the goods_type request parameter; "Hdk", "Jd" and "Pdd" also choose the radio button
     * checked at startup.
     */
    var goods_type = "Hdk"
    var sort = "all"
    /**
     * Accumulates every loaded page, and the same instance is handed to whichever adapter is
     * active, so clear() empties the shown data.
     */
    var mainList = ArrayList<GoodsListBean.ResultBean>()

    /**
     * Page number kept as a string. "1" makes shuaxin start over, and after a successful response
     * it holds the page value the server returned.
     */
    var pageGoods = "1"
    /**
     * "1" while the coupon icon is selected, otherwise "0".
     */
    var isCoupon = "0"


    companion object {

        /**
         * The keyword extra uses this key, and the platform extra uses it with "1" appended.
         */
        val POSITION = "SearchActivity"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a non-Activity Context.
         */
        fun openMain(context: Context, keyword: String, goods_type: String) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(POSITION, keyword)
            intent.putExtra(POSITION + "1", goods_type)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        keyword = intent.getStringExtra(POSITION)
        goods_type = intent.getStringExtra(POSITION + "1")

        // Must be created before optionAdapter at the end of this setup, since its shuaxin call
        // uses cPresenter!!.
        cPresenter = CPresenter(this)


        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Both adapters are built once and kept, so a layout switch only changes which one is
        // attached.
        goodsAdapter = AdapterUtil.getGoodsListData1(this)
        goodsAdapter2 = AdapterUtil.getGoodsListData(this)

        // The request itself sends pageGoods, which the previous successful response set.
        goodsAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                page = page + 1
                shuaxin()
            }
        })
        goodsAdapter2!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                page = page + 1
                shuaxin()
            }
        })

        // isLine starts false, so the first call attaches the one-column adapter and fires the
        // first request.
        optionAdapter()


        findViewById<EditText>(R.id.spend_serach).setText(keyword)


        findViewById<TextView>(R.id.goBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                souData()
            }
        })


        findViewById<ImageView>(R.id.souImg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ImageView>(R.id.souImg).isSelected =
                    !findViewById<ImageView>(R.id.souImg).isSelected
                // Selecting the icon turns the coupon filter on, and the search restarts at page
                // one.
                isCoupon = if (findViewById<ImageView>(R.id.souImg).isSelected) {
                    "1"
                } else {
                    "0"
                }
                pageGoods = "1"
                shuaxin()
            }
        })

        findViewById<EditText>(R.id.spend_serach).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {

                // Only ACTION_DOWN of Enter searches and consumes the event, so the matching
                // ACTION_UP cannot search a second time. Other keys return false so normal typing
                // still works.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        souData()
                        return true
                    }
                }
                return false
            }
        })




        Logger.e("ssssss", "sssssss goods_type = " + goods_type)

        // This runs before the group listener is attached, so preselecting a button sends no
        // request. Any other value leaves no button checked.
        when (goods_type) {
            "Hdk" -> {
                findViewById<RadioButton>(R.id.rbQW).isChecked = true
            }
            "Jd" -> {
                findViewById<RadioButton>(R.id.rbJD).isChecked = true
            }
            "Pdd" -> {
                findViewById<RadioButton>(R.id.rbPDD).isChecked = true
            }
        }

        findViewById<RadioGroup>(R.id.rgroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    // All three buttons map to the same "Hdk" platform.
                    R.id.rbQuan, R.id.rbTB, R.id.rbQW -> {   //淘宝
                        goods_type = "Hdk"
                    }
                    R.id.rbJD -> {   //京东
                        goods_type = "Jd"
                    }
                    R.id.rbPDD -> {   //拼多多
                        goods_type = "Pdd"
                    }
                }
                pageGoods ="1"
                shuaxin()


            }
        })


        findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(4)
        findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh always reloads from the first page.
                pageGoods = "1"

                shuaxin()

            }

            override fun onMove(ismove: Boolean) {
            }

        })

        val sortView = SortView(this)

        sortView.setLickListener(object : SortView.SortonCLickListener {
            override fun onClick(type: String, ivState: Boolean) {
                Logger.e("aaaaaaaa", "type == " + type)
                Logger.e("aaaaaaaa", "ivState == " + ivState)
                // A matching ivState means the user changed the sort, so the new type is stored
                // and results reload from page one. A differing ivState means a layout toggle, so
                // isLine flips and optionAdapter rebuilds the list while sort keeps its value.
                if (isLine == ivState) {
                    sort = type

                    if (isLine != ivState) {
                        isLine = ivState
                    }
                    pageGoods = "1"
                    shuaxin()

                } else {
                    isLine = ivState

                    optionAdapter()

                }
            }


        })

        // The sort bar is created in code and inserted into the search_cate container.
        findViewById<LinearLayout>(R.id.search_cate).addView(sortView)

    }

    /**
     * Sends one goods request for the current filters and merges the result into mainList and both
     * adapters' load-more state.
     */
    private fun shuaxin() {


        // Starting over clears the list from the previous search so new results are not appended
        // to it.
        if (pageGoods.equals("1")) {
            mainList.clear()
            goodsAdapter!!.setNull()
            goodsAdapter2!!.setNull()
        }

        val p = HashMap<String, String>()
        p.put("page", pageGoods)
        p.put("keyword", keyword)
        p.put("sort", sort)
        p.put("isCoupon", isCoupon)
        p.put("goods_type", goods_type)


        // The keyword is recorded on every request, including load-more pages.
        MainToken.addHistory(keyword)

        cPresenter!!.getHomeGoodsList(p, object : BaseView<GoodsListBean> {
            override fun result(bean: GoodsListBean) {
                // The refresh spinner stops on every outcome.
                findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
                if (bean.code == 200) {
                    pageGoods = bean.result!!.page!!

                    // The page is appended, then the same full list is set again so the active
                    // adapter shows all pages so far.
                    mainList.addAll(bean.result!!.list)

                    if (isLine) {

                        goodsAdapter2!!.setNewData(mainList)

                    } else {

                        goodsAdapter!!.setNewData(mainList)

                    }

                    // More than three items leaves load-more open. For example, 10 items calls
                    // loadMoreComplete, while 3 or fewer calls loadMoreEnd and stops paging. Both
                    // adapters are updated so a later layout switch finds a consistent state.
                    if (bean.result!!.list.size > 3) {

                        if (goodsAdapter != null) {
                            goodsAdapter!!.loadMoreComplete()
                        }

                        if (goodsAdapter2 != null) {
                            goodsAdapter2!!.loadMoreComplete()
                        }
                    } else {

                        if (goodsAdapter != null) {
                            goodsAdapter!!.loadMoreEnd()
                        }

                        if (goodsAdapter2 != null) {
                            goodsAdapter2!!.loadMoreEnd()
                        }
                    }
                } else {

                    // A non-200 code is handled like an empty last page.
                    if (goodsAdapter != null) {
                        goodsAdapter!!.loadMoreEnd()
                    }

                    if (goodsAdapter2 != null) {
                        goodsAdapter2!!.loadMoreEnd()
                    }
                }
            }

            // A failed request also ends load-more on both adapters.
            override fun error() {
                findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
                if (goodsAdapter != null) {
                    goodsAdapter!!.loadMoreEnd()
                }

                if (goodsAdapter2 != null) {
                    goodsAdapter2!!.loadMoreEnd()
                }
            }
        })

    }


    fun souData() {
        val TVSosuo = findViewById<EditText>(R.id.spend_serach)

        val keywords = TVSosuo.text.toString()

        // Only an exactly empty field is rejected, so a whitespace-only keyword is still searched.
        if (keywords.equals("")) {
            ToastUtils.toast("请输入搜索内容")
            return
        }

        keyword = keywords

        pageGoods = "1"

        shuaxin()
    }

    /**
     * Empties the shared list, installs the layout manager and adapter that match isLine, then
     * requests data with the current pageGoods.
     */
    fun optionAdapter() {
        mainList.clear()
        // The cleared list is filled again from the first page.
        pageGoods = "1"
        page = page + 1

        positiion = (findViewById<RecyclerView>(R.id.review).layoutManager as? StaggeredGridLayoutManager)
            ?.findFirstVisibleItemPositions(null)?.get(0) ?: 0

        if (isLine) {
            goodsAdapter2!!.setNewData(mainList)

            findViewById<RecyclerView>(R.id.review).setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
            findViewById<RecyclerView>(R.id.review).adapter = goodsAdapter2
        } else {
            goodsAdapter!!.setNewData(mainList)
            findViewById<RecyclerView>(R.id.review).setLayoutManager(StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL))
            findViewById<RecyclerView>(R.id.review).adapter = goodsAdapter
            // Restoring the saved position happens only in one-column mode.
            findViewById<RecyclerView>(R.id.review).scrollToPosition(positiion)
        }

        shuaxin()

        Logger.e("aaaaaaaa", "mainList  == " + mainList.size)

        Logger.e("aaaaaaaa", "goodsAdapter  == " + goodsAdapter!!.itemCount)

    }

}
