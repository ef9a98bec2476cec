/*
 * Shows a shop page made of four item lists, each filled by its own request through CPresenter.
 * onViewCreated creates the presenter, then initData wires pull-to-refresh, builds the four
 * RecyclerViews and adapters, and sends the four requests. Each BaseView callback puts its
 * response into the matching adapter field, so initRecy must run before any response arrives. A
 * pull refresh repeats the same four requests. Only shop1View and shop2View turn the refresh
 * spinner off.
 */
package com.zendeza.velrono.slg.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodsListActivity
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseFragment
import com.zendeza.velrono.slg.bean.GoodsListBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ShopFragment : BaseFragment() {

    /**
     * These stay null until initRecy assigns them. The callbacks dereference them with !!, so a
     * response handled before initRecy would throw.
     */
    var adapter1:BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? = null
    var adapter2:BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? = null
    var adapter3:BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? = null
    var adapter4:BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? = null


    /**
     * Handles the response for ad id "14". It stops the spinner on success and on error. With code
     * 200 it replaces adapter1's data with bean.result, which must then be non-null; any other
     * code calls setNull on adapter1.
     */
    var shop1View: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {

        override fun result(bean: HomeCateBean) {
            view?.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)?.setRefreshing(false)
            if (bean.code == 200) {
                adapter1!!.setNewData(bean.result!!)
            } else {
                adapter1!!.setNull()
            }
        }

        override fun error() {
            view?.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)?.setRefreshing(false)
        }
    }


    /**
     * Same as shop1View, but for ad id "15" and adapter2.
     */
    var shop2View: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {
        override fun result(bean: HomeCateBean) {
            view?.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)?.setRefreshing(false)
            if (bean.code == 200) {
                adapter2!!.setNewData(bean.result!!)
            } else {
                adapter2!!.setNull()
            }
        }

        override fun error() {
            view?.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)?.setRefreshing(false)
        }
    }

    var shop3Cate = ArrayList<String>()
    var shop4Cate = ArrayList<String>()


    /**
     * Holds adapter4's data. Each successful shop4View response clears this one list and refills
     * it before passing it to the adapter.
     */
    var listData = ArrayList<HomeCateBean.ResultBean>()
    /**
     * Unlike shop1View and shop2View, this callback leaves the refresh spinner alone. A non-200
     * code passes null to setNewData, and errors are ignored.
     */
    var shop3View: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {

        override fun result(bean: HomeCateBean) {
            if (bean.code == 200) {
                adapter3!!.setNewData(bean.result)
            } else {
                adapter3!!.setNewData(null)
            }
        }

        override fun error() {
        }
    }


    /**
     * A non-200 code passes null to adapter4 and leaves listData as it was.
     */
    var shop4View: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {
        override fun result(bean: HomeCateBean) {
            if (bean.code == 200) {
                listData.clear()
                listData.addAll(bean.result!!)
                adapter4!!.setNewData(listData)
            } else {
                adapter4!!.setNewData(null)
            }
        }

        override fun error() {
        }
    }

    override fun showImg(image: String) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the layout_* attributes on the root of fragment_shop
        // are not applied.
        return View.inflate(requireActivity(),R.layout.fragment_shop, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before initData, which dereferences it with !!.
        cPresenter = CPresenter(requireContext())
        initData()
    }


    /**
     * Order matters: initRecy creates adapter1 to adapter4 before the first four requests are
     * sent.
     */
    fun initData() {
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL)
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is turned off by whichever of the "14" or "15" callbacks returns
                // first. The other two requests may still be loading at that point.
                cPresenter!!.getAdImage("14", shop1View)
                cPresenter!!.getAdImage("15", shop2View)
                cPresenter!!.getShopList(shop3View)
                cPresenter!!.getShopList4(shop4View)

            }

            override fun onMove(ismove: Boolean) {
            }

        })
        initRecy()
        cPresenter!!.getAdImage("14", shop1View)
        cPresenter!!.getAdImage("15", shop2View)
        cPresenter!!.getShopList(shop3View)
        cPresenter!!.getShopList4(shop4View)
    }

    private fun initRecy() {
        // A four-column grid with scrolling disabled in both directions, so the list does not
        // scroll on its own.
        requireView().findViewById<RecyclerView>(R.id.recy1).layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        adapter1 = Adapter2.getShopGv()
        requireView().findViewById<RecyclerView>(R.id.recy1).adapter = adapter1


        requireView().findViewById<RecyclerView>(R.id.recy2).layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        adapter2 = Adapter2.getShopGv()
        requireView().findViewById<RecyclerView>(R.id.recy2).adapter = adapter2


        requireView().findViewById<RecyclerView>(R.id.recy3).layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        adapter3 = Adapter2.getShopGv2()
        requireView().findViewById<RecyclerView>(R.id.recy3).adapter = adapter3


        // A single column, one shop card per row, built by shopGv4.
        requireView().findViewById<RecyclerView>(R.id.recy4).layoutManager = object : GridLayoutManager(context, 1) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        // shopGv4 builds a new adapter on every read, so it is read once here and kept in
        // adapter4.
        adapter4 = shopGv4
        requireView().findViewById<RecyclerView>(R.id.recy4).adapter = adapter4
    }

    /**
     * Requests page 1 of goods from url, which must be non-null. Only a code 200 response replaces
     * the adapter's data; other codes and errors leave it as it is.
     */
    private fun setStoreGoods(url: String?, storeGoodsAdapter: BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder>) {
        cPresenter!!.getGoodsUrl(url!!, 1, object : BaseView<GoodsListBean> {

            override fun result(bean: GoodsListBean) {
                if (bean.code == 200) {
                    storeGoodsAdapter.setNewData(bean.result!!.list)
                }
            }

            override fun error() {
            }
        })
    }


    /**
     * A getter with no backing field, so every read returns a different adapter instance.
     */
    val shopGv4: BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>
        get() = object : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(R.layout.shop_cate) {

            override fun convert(helper: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
                // The card's root view; it gets the shop's background colour at the end of
                // convert.
                val colorDrawable = helper!!.getView(R.id.all) as View
                AdapterUtil.setImgB(helper.getView(R.id.face), item!!.pict_url)
                // Logs the whole item as JSON every time a row is bound.
                Logger.e("getShopGv4","item!!.maincontent == "+Gson().toJson(item))

                // An exception in any step below, for example Color.parseColor rejecting a
                // malformed colour, is logged. The steps after the failing one are then skipped
                // for that row.
                try {
                helper.setText(R.id.shop_name,item!!.shop_title)
                .setText(R.id.shop_text,item!!.seller_nick)
                .setOnClickListener(R.id.goShop) {
                    // Opens GoodsListActivity for this shop's user_id and shop_title, passing 12
                    // as its last argument.
                    GoodsListActivity.openMain(mContext!!, item!!.user_id, item!!.shop_title, 12)
                }


                    // A new horizontal adapter and layout manager are built on every bind, so a
                    // recycled row gets a fresh nested list of item.goods.
                    val adapter5 = Adapter2.getHomeStoreData()
                    val rv = helper.getView<RecyclerView>(R.id.rv)
                    val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                    rv.layoutManager = linearLayoutManager
                    rv.isFocusable = false
                    rv.adapter = adapter5
                    adapter5.setNewData(item!!.goods)

                    // colour is stored without "#", so "ff8800" becomes "#ff8800" before parsing.
                    StringUtils.setShapeBackgroundColor2(mContext, colorDrawable, Color.parseColor("#" + item!!.colour))
                }catch (e: Exception){
                    Logger.e("getShopGv4","Exception == "+e)
                }
            }
        }

}
