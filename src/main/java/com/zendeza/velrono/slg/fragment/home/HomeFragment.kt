/*
 * Builds a scrolling home screen from many single-purpose rows stacked in one RecyclerView, then
 * fills them from a series of network requests. inRecy creates the sub-adapters, joins them in a
 * fixed order under a DelegateAdapter and wraps that in a load-more wrapper. shuaxin then fires
 * independent getAdImage requests whose callbacks feed the banner, menu pager, store,
 * recommendation and discovery rows. Rows and responses can arrive in either order, so a row keeps
 * its views in fields on first bind and a callback fills them only when those fields are set. The
 * paged goods list starts only after the column request answers, and later pages come from
 * onLoadMore using the page value the server last returned.
 */
package com.zendeza.velrono.slg.fragment.home

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.baoyz.widget.PullRefreshLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.adapter.CateHAdapter
import com.zendeza.velrono.slg.base.BaseFragment
import com.zendeza.velrono.slg.bean.GoodsListBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.view.HomeBannerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.adapter.ViewPager1Adapter
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.view.MyGridView
import com.callemex.ccyui.view.MyViewPager2
import kotlinx.android.synthetic.main.fragment_home.*
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

/**
 * Serves as the load-more listener of the wrapper built in inRecy, so reaching the end of the
 * goods list calls onLoadMore.
 */
class HomeFragment : BaseFragment() , LoadMoreAdapter.OnLoadMoreListener {



    /**
     * Filled by setBannerData with one "#"-prefixed color string per banner entry, in the same
     * order as the banner pages.
     */
    internal var colors: Array<String?>? = null

    /**
     * View-type values handed to the sub-adapters as the item type of their rows.
     */
    internal var BANNER_VIEW_TYPE = 1

    internal var VIEW_TYPE = 2
    internal var MENU_VIEW_TYPE = 3
    internal var MENU_NOOB_TYPE = 4
    internal var MENU_NOTICE_TYPE = 5
    internal var TJ_VIEW_TYPE = 6
    internal var JX_VIEW_TYPR = 7

    internal var GRID_VIEW_TYPE = 8
    internal var GRID_VIEW_TYPE4 = 9
    internal var GRID_VIEW_TYPE5 = 10

    /**
     * Collects every adapter passed to setStoreGoods; each one is added before its request is
     * sent.
     */
    var listData = ArrayList<BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder>>()


    /**
     * Six image views of the recommendation row, captured on that row's first bind. Null means the
     * row has not been bound yet, which the recommendation callback checks before calling
     * setTJData.
     */
    var imageViews: Array<SimpleDraweeView>? = null

    var gifImg: ImageView? = null

    var gifData: HomeCateBean.ResultBean? = null


    /**
     * Row of page-indicator dots for the menu pager. It must be assigned before getDataG runs,
     * which dereferences it with !!.
     */
    internal var ll: LinearLayout? = null

    internal var lIv1 = mutableListOf<ImageView>()

    //数据源
    var result = ArrayList<HomeCateBean.ResultBean>()

    /**
     * Adapter for the menu pager. Once it is non-null the pager counts as built, so later menu
     * responses do not rebuild it.
     */
    var vPAdapter: ViewPager1Adapter? = null

    internal var menuVpAdapter: ViewPager1Adapter? = null

    internal var menuVp: MyViewPager2? = null

    /**
     * Height to force on the menu pager once menu data arrives; zero leaves the layout height
     * unchanged.
     */
    var menuVpHeight = 0

    /**
     * Items per menu page, kept as a Double so dividing a list size by it yields a fraction that
     * ceil can round up.
     */
    internal val mPageSizeS = 10.0

    /**
     * Splits the menu list into pages of ten, one five-column grid per page, and rebuilds the
     * indicator dots to match, selecting the first. The click handler adds indexM pages to the
     * tapped position, so indexM must track the visible page; it is reset to 0 here along with the
     * dots.
     */
    internal fun getDataG(cateList: List<HomeCateBean.ResultBean>): ArrayList<View> {
        indexM = 0
        ll!!.removeAllViews()
        lIv1.clear()
        // Example: 23 items gives 23 / 10.0 = 2.3, rounded up to 3 pages, the last holding 3
        // items. An empty list gives 0 pages, no grids and no dots.
        var pageCount = Math.ceil(cateList.size / mPageSizeS).toInt() // 总页数

        // 每页显示 10 个
        // 循环建立GridView视图
        val pagerList = ArrayList<View>()
        for (i in 0..pageCount - 1) {
            // 直接new出GridView显示
            val gridView = MyGridView(context!!)
            gridView.isVerticalScrollBarEnabled = false
            // An empty BitmapDrawable as selector removes the visible press highlight on grid
            // cells.
            gridView.selector = BitmapDrawable() as Drawable
            gridView.isFocusable = false
            gridView.numColumns = 5
            gridView.gravity = Gravity.CENTER
            // Each grid gets the whole list plus its page index and page size, leaving the adapter
            // to pick its own slice.
            gridView.adapter =
                CateHAdapter(context!!, cateList, i, mPageSizeS.toInt()) as ListAdapter
            gridView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                val pos = (position + indexM * mPageSizeS).toInt()
                AdapterUtil.onDataOnClick(activity!!, cateList[pos])

            }
            pagerList.add(gridView)
            // One unselected dot per page; the first one is switched to the selected image after
            // the loop.
            val iv = (ImageView(context))
            iv.setImageResource(R.drawable.cate_no)
            ll!!.addView(iv)
            lIv1.add(iv)

        }
        if (lIv1.size > 0)
            lIv1[0].setImageResource(R.drawable.cate_sel)
        return pagerList
    }

    var banner: HomeBannerView<String>? = null

    var storeAdapter: BaseDelegateAdapter<HomeCateBean.ResultBean>? = null
    var tjAdapter: BaseDelegateAdapter<Any>? = null
    var bannerAdapter: BaseDelegateAdapter<Any?>? = null

    var jxAdapter: BaseDelegateAdapter<Any>? = null


    /**
     * Sub-adapters in display order; the order set in inRecy is the top-to-bottom order of the
     * rows.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null

    private var delegateAdapter: DelegateAdapter? = null


    /**
     * Menu row with one item, using 150 as its view type.
     */
    private fun getMenu3(): BaseDelegateAdapter<Any?> {

        return Menu3Adapter(this, requireContext(), LinearLayoutHelper(), R.layout.vl_menu, 1, 150)

    }

    private fun initNoob() {

        noobAdapter = NoobAdapter(this, requireContext(), LinearLayoutHelper(), R.layout.home_noob, 1, MENU_NOOB_TYPE)

    }

    var noobAdapter: BaseDelegateAdapter<Any?>? = null


    var notAdpter: BaseDelegateAdapter<Any?>? = null

    var flipper: ViewFlipper? = null

    private fun initNotice() {

        notAdpter = NoticeAdapter(this, requireContext(), LinearLayoutHelper(), R.layout.home_notice, 1, MENU_NOTICE_TYPE)
    }

    /**
     * Single-item tab header row with nothing bound beyond what the base adapter does.
     */
    fun getTab(): BaseDelegateAdapter<Any> {

        return object : BaseDelegateAdapter<Any>(context, LinearLayoutHelper(), R.layout.home_tab, 1, GRID_VIEW_TYPE5) {

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)

            }

            override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {}
            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    /**
     * Same layout and view type as getTab, except each bind also sets the guessImageView image.
     */
    fun getTab2(): BaseDelegateAdapter<Any> {

        return object : BaseDelegateAdapter<Any>(context, LinearLayoutHelper(), R.layout.home_tab, 1, GRID_VIEW_TYPE5) {

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)

                holder.setImageResource(R.id.guessImageView, R.mipmap.icon_cainixihuan)

            }

            override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {}
            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    private fun initJX() {

        jxAdapter = object : BaseDelegateAdapter<Any>(context, LinearLayoutHelper(), R.layout.activity_jx, 1, JX_VIEW_TYPR) {

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)

            }

            override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {}
            override fun getItemCount(): Int {
                return 1
            }
        }
    }


    var noob_all2: LinearLayout? = null

    /**
     * Latest recommendation list, kept so that a row bound after the response arrives can still
     * show it.
     */
    var tjData: List<HomeCateBean.ResultBean>? = null

    private fun initTJ() {

        tjAdapter = object : BaseDelegateAdapter<Any>(context, LinearLayoutHelper(), R.layout.home_tj_type_2, 1, TJ_VIEW_TYPE) {

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // Views are captured and filled only on the first bind. Later rebinds of this
                // single-item row skip the block, and fresh data then arrives through the response
                // callback instead.
                if (imageViews == null) {
                    noob_all2 = holder.getView<LinearLayout>(R.id.noob_all2)
                    imageViews = arrayOf<SimpleDraweeView>(
                        holder.getView(R.id.img1) as SimpleDraweeView,
                        holder.getView(R.id.img2) as SimpleDraweeView,
                        holder.getView(R.id.img3) as SimpleDraweeView,
                        holder.getView(R.id.img4) as SimpleDraweeView,
                        holder.getView(R.id.img5) as SimpleDraweeView,
                        holder.getView(R.id.img6) as SimpleDraweeView
                    )
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read, so only a non-empty bg_color is applied.
                    if (bg_color != "") {
                        noob_all2!!.setBackgroundColor(Color.parseColor(bg_color))
                    }
                    // Covers the case where the recommendation response arrived before this bind.
                    tjData?.let { setTJData(it) }

                }


            }

            override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {}
            override fun getItemCount(): Int {
                return 1
            }
        }
    }


    var foundData = ArrayList<HomeCateBean.ResultBean>()
    fun initfound(): BaseDelegateAdapter<Any> {

        // Single-item discovery row with 20 as its view type. Like the recommendation row, it
        // captures four images and four labels on first bind and shows any foundData already
        // received.
        return object : BaseDelegateAdapter<Any>(context, LinearLayoutHelper(), R.layout.home_found, 1, 20) {

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (foundImgs == null) {

                    foundImgs = arrayOf<SimpleDraweeView>(
                        holder.getView(R.id.img1) as SimpleDraweeView,
                        holder.getView(R.id.img2) as SimpleDraweeView,
                        holder.getView(R.id.img3) as SimpleDraweeView,
                        holder.getView(R.id.img4) as SimpleDraweeView
                    )
                    foundTv = arrayOf<TextView>(
                        holder.getView(R.id.txt1) as TextView,
                        holder.getView(R.id.txt2) as TextView,
                        holder.getView(R.id.txt3) as TextView,
                        holder.getView(R.id.txt4) as TextView
                    )
                    setFoundData(foundData)
                }


            }

            override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {}
            override fun getItemCount(): Int {
                return 1
            }
        }

    }

    var pkImage: SimpleDraweeView? = null
    var pkTxt: TextView? = null
    var pkTitle: TextView? = null
    var pkData: HomeCateBean.ResultBean? = null


//首页pk

    fun initPk(): BaseDelegateAdapter<Any> {
        return PkAdapter(this, requireContext(), LinearLayoutHelper(), R.layout.home_pk, 1, GRID_VIEW_TYPE4)
    }


    /**
     * Fills at most as many images as were captured. Example: 4 entries fill img1–img4 and leave
     * img5–img6 unchanged; 9 entries fill all six and ignore the rest.
     */
    private fun setTJData(result: List<HomeCateBean.ResultBean>) {
        val index = if (result.size < imageViews!!.size) result.size else imageViews!!.size

        for (i in 0..index - 1) {
            val data = result[i]
            Logger.e("fffffffff" + i, "ggggg " + result[i].pic_image)
            // The image target width is the screen width divided by 2.1, e.g. 1080 / 2.1 = 514.28,
            // truncated to 514.
            AdapterUtil.setControllerListener(imageViews!![i], result[i].pic_image, (App.width / 2.1).toInt())
            // The entry is copied into data before the lambda, so each click opens its own entry.
            imageViews!![i].setOnClickListener { AdapterUtil.onDataOnClick(activity!!, data) }

        }
    }


    @JvmField
    var indexM: Int = 0
    @JvmField
    var indexG: Int = 0

    var foundTv: Array<TextView>? = null
    var foundImgs: Array<SimpleDraweeView>? = null

    /**
     * Shows up to four entries as square images, each labelled with the entry name plus ">". The
     * side length is the screen width divided by 5.1, e.g. 1080 / 5.1 = 211.76, truncated to 211.
     */
    private fun setFoundData(result: List<HomeCateBean.ResultBean>) {
        val index = if (result.size < foundImgs!!.size) result.size else foundImgs!!.size
        for (i in 0..index - 1) {
            val data = result[i]

            val widthHe = App.width / 5.1
            val width = widthHe.toInt()
            foundImgs!![i].layoutParams.width = width
            foundImgs!![i].layoutParams.height = width
            AdapterUtil.setImgB(foundImgs!![i], result[i].pic_image)
            foundTv!![i].text = result[i].name + ">"
            foundImgs!![i].setOnClickListener { AdapterUtil.onDataOnClick(activity!!, data) }
        }

    }


    var goodAdapter: BaseQuick2Adapter<GoodsListBean.ResultBean>? = null


    /**
     * Must run before shuaxin, whose callbacks dereference storeAdapter and goodAdapter with !!.
     */
    private fun inRecy() {
        adapters = LinkedList()

        val layoutManager = VirtualLayoutManager(context!!)

        review.layoutManager = layoutManager
        review.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // The floating button appears only after scrolling more than 1000 from the start,
                // and hides again once the offset drops back to 1000 or less.
                if (layoutManager.offsetToStart > 1000) {


                    floBtn.visibility = View.VISIBLE
                } else {

                    floBtn.visibility = View.GONE
                }
            }
        })
        bannerAdapter =
                BannerAdapter(this, requireContext(), LinearLayoutHelper(), R.layout.home_banner, 1, BANNER_VIEW_TYPE)

        // Starts with zero items; the store rows appear only once a response calls setNewData.
        storeAdapter = CateAdapter(this, activity!!, LinearLayoutHelper(), R.layout.home_store, 0, VIEW_TYPE)

        //首页
        initTJ()

        initNotice()

        initNoob()

        initJX()

        val viewPool = RecyclerView.RecycledViewPool()

        review.setRecycledViewPool(viewPool)
        // Allows up to 30 spare views of item type 0 in the shared pool.
        viewPool.setMaxRecycledViews(0, 30)

        // Passing true keeps the sub-adapters' own item types. The adapter is attached to the list
        // before its sub-adapters are set.
        delegateAdapter = DelegateAdapter(layoutManager, true)
        /**
         * Create DelegateAdapter and set Adapter to it
         */

        review!!.adapter = delegateAdapter
        /**
         * All your sub adapters here
         */
        goodAdapter = AdapterUtil.getHomeListData(activity!!, GRID_VIEW_TYPE)

        // Inserting at index 0 of the empty list is the same as appending, so the banner becomes
        // the top row.
        adapters!!.add(0, bannerAdapter!!)//轮播图

        adapters!!.add(getMenu3())//中间菜单

        adapters!!.add(notAdpter!!)//滚动新闻


        adapters!!.add(noobAdapter!!)
        //首页推荐
        adapters!!.add(tjAdapter!!)

//首页pk
        adapters!!.add(initPk())

        //发现
        adapters!!.add(initfound())

        //tabl
        adapters!!.add(getTab())

        adapters!!.add(storeAdapter!!)

//首页驾校
        adapters!!.add(jxAdapter!!)

        // The paged goods list comes last, so load-more triggers at its end.
        adapters!!.add(goodAdapter!!)


        delegateAdapter!!.setAdapters(adapters)
        // The wrapper takes over as the list's adapter and calls onLoadMore when the end is
        // reached; with no-more enabled, it can show an end marker.
        loadMoreWrapper = (
                LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this)
        .into(review)
        )
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before shuaxin runs, since every request in it goes through
        // cPresenter!!.
        cPresenter = CPresenter(context!!)

        pullRefreshLayout.setRefreshStyle(4)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(ismove: Boolean) {}
            // Resets paging so the next goods response replaces the list instead of appending to
            // it.
            override fun onRefresh() {
                page = "1"
                shuaxin()

            }
        })
        inRecy()
        shuaxin()
        // Jumps straight to the first row and hides the button until the scroll listener shows it
        // again.
        floBtn.setOnClickListener {
            floBtn!!.visibility = View.GONE
            review!!.scrollToPosition(0)

        }

    }

    /**
     * Request parameters shared by getHomeListNet and onLoadMore. onLoadMore only overwrites
     * "page", so the other values set by getHomeListNet stay in place.
     */
    val hashMap =HashMap<String,String>()

    var listColumn = ArrayList<HomeCateBean.ResultBean>()

    /**
     * Next page to request, kept as a string. "1" means the list will be replaced, and after each
     * successful response it takes the value the server returned.
     */
    var page = "1"


    private fun getHomeListNet() {
        hashMap["goods_type"] = "hdk"
        hashMap["sort"] = "all"
        hashMap["category_id"] = "0"
        hashMap["page"] = "" + page.toString()
        cPresenter!!.getHomeGoodsList2(
            hashMap,
            goodsView
        );
    }

    var isColumn = false
    //设置商品
    var goodsView: BaseView<GoodsListBean> = object :BaseView<GoodsListBean> {
        // setDataList runs before page is overwritten, because it chooses between replacing and
        // appending by checking page == "1".
        override fun result(bean: GoodsListBean) {

            pullRefreshLayout!!.setRefreshing(false)
            if (bean.code == 200){

                setDataList(bean.result!!.list)
                page =bean.result!!.page!!

            }else{
                // A failure on the first page empties the goods list; on later pages the existing
                // items stay and only noMoreData is called.
                if (page == "1"){
                    goodAdapter!!.setNull()
                }
                noMoreData()
            }

        }

        // A network error only ends the refresh spinner; paging state is left as it was.
        override fun error() {
            pullRefreshLayout!!.setRefreshing(false)
        }

    }
    /**
     * Fires each home request independently. Every callback ignores responses whose code is not
     * 200, so a row whose request fails keeps whatever it last showed.
     */
    private fun shuaxin(){
        //焦点图片
        cPresenter!!.getAdImage(
            "4",
            object : BaseView<HomeCateBean> {
                override fun result(bannerInfo: HomeCateBean) {
                    if (bannerInfo.code == 200) {
                        setBannerData(bannerInfo.result)
                    }
                }

                override fun error() {}
            })





        //菜单
        cPresenter!!.getAdImage(
            "6",
            object : BaseView<HomeCateBean> {
                override fun result(info: HomeCateBean) {
                    if (info.code == 200) {
                        result = info.result as ArrayList<HomeCateBean.ResultBean>

                        // The pager is built only from the first successful menu response.
                        // getDataG runs twice, and the second call clears and rebuilds the dots
                        // and the grids passed to setData, leaving one dot per page.
                        if (vPAdapter == null) {
                            vPAdapter = ViewPager1Adapter(getDataG(result))
                            menuVp!!.adapter = vPAdapter
                            vPAdapter!!.setData(getDataG(result))

                        }
                        Logger.e("setDataList", "menuVpHeight == $menuVpHeight")
                        if (menuVpHeight != 0) {
                            menuVp!!.layoutParams.height = menuVpHeight
                        }


                    }
                }

                override fun error() {}
            })

        cPresenter!!.getAdImage(
            "9",
            object : BaseView<HomeCateBean> {
                override fun result(info: HomeCateBean) {
                    if (info.code == 200) {

                        storeAdapter!!.setNewData(info.result)
                    }
                }

                override fun error() {}
            })

        cPresenter!!.getAdImage(
            "7",
            PkResultCallback(this))

        //推荐
        cPresenter!!.getAdImage(
            "8",
            object : BaseView<HomeCateBean> {
                override fun result(info: HomeCateBean) {
                    if (info.code == 200) {

                        // Whichever comes second, this response or the row's first bind, fills the
                        // images; each path checks the other's state.
                        tjData = info.result
                        if (imageViews != null) {
                            setTJData(info.result)
                        }
                    }
                }

                override fun error() {}
            })
        //发现
        cPresenter!!.getAdImage(
            "18",
            object : BaseView<HomeCateBean> {
                override fun result(info: HomeCateBean) {
                    if (info.code == 200) {
                        foundData = info.result
                        if (foundImgs != null) {
                            setFoundData(foundData)
                        }
                    }

                }

                override fun error() {}
            })

        cPresenter!!.getAdImage(
            "10",
            GifResultCallback(this))

        cPresenter!!.getAdImage(
            "17",
            NoticeResultCallback(this))

        //专栏
        cPresenter!!.getAdImage(
            "11",
            object : BaseView<HomeCateBean> {
                // The goods list waits for this column response. On code 200 the entries are
                // stored and isColumn is set, so setDataList can mix them into the next page; an
                // error still starts the list, just without columns.
                override fun result(info: HomeCateBean) {
                    if (info.code == 200) {

                        isColumn = true
                        listColumn.clear()
                        listColumn.addAll(info.result)


                        getHomeListNet()

                    }
                }

                override fun error() {
                    getHomeListNet()

                }
            })


    }




    /**
     * banner
     */
    private fun setBannerData(data: List<HomeCateBean.ResultBean>) {

        val pathList = ArrayList<String>()
        // One color per banner entry: maincontent is trimmed of surrounding whitespace and control
        // characters, then prefixed with "#".
        colors = arrayOfNulls(data.size)
        for (i in data.indices) {
            colors!![i] = "#" + data[i].maincontent.trim { it <= ' ' }
            pathList.add(data[i].pic_image)
            Logger.e("setBannerData == ", "" + data[i].pic_image)
        }
        // banner must already be set when banner data arrives, because it is dereferenced with !!.
        banner!!.setPages(BannerHolderCreator, pathList)
            .setPageIndicator(intArrayOf(R.mipmap.ic_dot_normal, R.mipmap.ic_dot_pressed))
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        banner!!.setOnItemClickListener(object : OnItemClickListener {
            // The banner reports a page index, which matches the index into data because pathList
            // was built in the same order.
            override fun onItemClick(index:Int) {
                AdapterUtil.onDataOnClick(activity!!, data[index])
            }

        })


    }

    var bg_color = ""



    /**
     * No request is sent while page is "1", so load-more does nothing until the first goods
     * response has replaced page with the server's value.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled?) {
        if (page != "1") {
            hashMap["page"] = page
            cPresenter!!.getHomeGoodsList2(
                hashMap,
                goodsView
            )
        }
    }



    /**
     * Loads the first page of goods from the given url into the given adapter; a null url throws
     * at url!!.
     */
    fun setStoreGoods(url: String?, storeGoodsAdapter: BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder>) {
        // Kept at once, so a row bound again before its answer reuses it rather than asking again.
        listData.add(storeGoodsAdapter)
        cPresenter!!.getGoodsUrl(
            url!!,
            1,
            object : BaseView<GoodsListBean> {
                override fun result(bean: GoodsListBean) {
                    if (bean.code == 200) {
                        storeGoodsAdapter.setNewData(bean.result!!.list)
                    }
                }

                override fun error() {

                }
            })
    }


    override fun showImg(image: String) {

    }

    /**
     * 设置显示数据
     *
     * @param result
     */
    private fun setDataList(result: ArrayList<GoodsListBean.ResultBean>) {
        // Results that arrive before inRecy has created goodAdapter are dropped.
        if (goodAdapter != null) {
            Logger.e("setDataList", "sss == $page")
            Logger.e("setDataList", "result.size == " + result.size)
            if (isColumn) {
                // Column entries are mixed in only when the page has at least four goods. The
                // first goes to index 0 and every later one to index 3. Example: columns A, B, C
                // into g1–g4 gives A, g1, g2, C, B, g3, g4.
                if (result.size >= 4) {
                    var i = 0

                    for (bean in listColumn) {
                        val resultBean = GoodsListBean.ResultBean()
                        // Column entries are marked with type "1" and carry the column's image,
                        // link and name.
                        resultBean.type = "1"
                        resultBean.pict_url = bean.pic_image
                        resultBean.url = bean.url
                        resultBean.title = bean.name

                        result.add(i, resultBean)
                        if (i == 0)
                            i = 3

                    }
                }
                // Cleared even when fewer than four goods arrived, so columns are mixed into at
                // most one page per column response.
                isColumn = false
            }


            if (page == "1") {
                goodAdapter!!.setNewData(result)


            } else {
                goodAdapter!!.addData(result)
            }
            // The count includes any inserted column entries. Fewer than three items ends paging;
            // otherwise load-more is re-enabled and the wrapped adapter is refreshed.
            if (result.size < 3) {
                noMoreData()

            } else {
                loadMoreWrapper!!.setLoadMoreEnabled(true)
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()

            }
        }
    }


}
