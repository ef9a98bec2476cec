/*
 * Builds a nearby-listing screen in which one RecyclerView, driven by a VirtualLayoutManager and a
 * DelegateAdapter, stacks four sections: a header block (category menu, hot tags, paged category
 * grid), an image banner, a five-image activity block and a paged NearbyBean list wrapped in a
 * load-more adapter. onViewCreated wires the list, sends the category request and starts a
 * one-shot location fix. The location callback, a city picked in CityPickerActivity or a pull
 * gesture then calls shuaxin, which reloads the banner, the activity images and page 1 of the
 * list. Header views exist only after their adapters first bind, so data that arrives earlier is
 * parked (pendingBanner, pendingCate, activeList) and applied from that bind. params carries city,
 * type and page across requests, and page decides whether a list response replaces or extends the
 * rows.
 */
package com.zendeza.velrono.slg.fragment

import android.animation.ArgbEvaluator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.baoyz.widget.PullRefreshLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.SouSendActivity
import com.zendeza.velrono.slg.activity.store.StoreCateActivity
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.adapter.CateNAdapter
import com.zendeza.velrono.slg.adapter.ImageHolderStr
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.bean.NearbyBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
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
import com.callemex.ccyui.utli.EToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.view.MyGridView
import com.callemex.ccyui.view.MyViewPager
import com.zaaach.citypicker.CityPickerActivity
import com.zaaach.citypicker.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_store.*

class NearbyFragment : Fragment(), LoadMoreAdapter.OnLoadMoreListener {


    // Combines the child adapters in the order given to setAdapters in initRecy; loadMoreWrapper
    // wraps it.
    private var delegateAdapter: DelegateAdapter? = null

    // bannerAdapter is the header block (menu, hot tags, category pager); bannerAdapter2 is the
    // image banner.
    var bannerAdapter: BaseDelegateAdapter<BaseBean>? = null
    var bannerAdapter2: BaseDelegateAdapter<Any>? = null

    // Holds the list rows: viewRecy replaces them when page is 1 and appends to them otherwise.
    var goodAdapter: BaseQuick2Adapter<NearbyBean.ResultBean>? = null
    // Both stay null until the header's first bind creates them; ms3View treats a null topAdapter
    // as "header not bound yet" and parks its response.
    var hotAdapter: BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? = null
    var topAdapter: BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? = null


    // View type ids passed to the single-item section adapters, a distinct one per section layout.
    internal var BANNER_VIEW_TYPE = 0x01
    internal var MENU_VIEW_TYPE = 0X02
    internal var NEWS_VIEW_TYPE = 0X03
    internal var TITLE_VIEW_TYPE = 0X04
    internal var GRID_VIEW_TYPE = 0X05

    var layoutManager: VirtualLayoutManager? = null

    // Created in onViewCreated before initRecy runs, because initRecy ends by calling getShopCate2
    // through it.
    var cPresenter: CPresenter? = null

    // Fixed tags loaded into hotAdapter when the header first binds; no request replaces them.
    var listHot = arrayListOf(
        HomeCateBean.ResultBean("SPA"),
        HomeCateBean.ResultBean("温泉"),
        HomeCateBean.ResultBean("密室逃脱"),
        HomeCateBean.ResultBean("蹦床")
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pullRefreshLayout.setRefreshStyle(4)
        pullRefreshLayout.background = resources.getDrawable(R.drawable.bg_nearby_top)

        // MainToken.city must already be set here; the !! throws otherwise. Seeding params lets
        // shuaxin query a city even when the location fix fails.
        params["city"] = MainToken.city!!


        // A pull calls shuaxin, which hides the spinner at once rather than when the responses
        // arrive.
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }
        })
        // Order matters: the presenter must exist before initRecy and before the location
        // callback, both of which use it through !!.
        cPresenter = CPresenter(context!!)
        initRecy()
        initLocation()

        serach.setOnClickListener {
            SouSendActivity.openMain(context!!,3)

        }
        // The picked city comes back through onActivityResult, matched by REQUEST_CODE_PICK_CITY.
        location.setOnClickListener {
            startActivityForResult(
                Intent(context!!, CityPickerActivity::class.java),
                REQUEST_CODE_PICK_CITY
            ); //打开选择页面
        }
    }

    private val REQUEST_CODE_PICK_CITY = 233
    // Only the request code and the presence of data are tested, not resultCode; a picked city
    // updates the label, params and MainToken.city, then reloads every section.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == REQUEST_CODE_PICK_CITY) {
            if (data != null) {
                val cityInfo = data.getStringExtra("picked_city")
                location.setText(cityInfo.toString())
                params["city"] = cityInfo!!
                MainToken.city = cityInfo!!
                shuaxin()
            }
        }
    }


    private var mLocationClient: AMapLocationClient? = null

    // Stops the one-shot client before the views go, since its callback writes to the location
    // view and calls shuaxin.
    override fun onDestroyView() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroyView()
    }

    // Requests a single high-accuracy fix; the listener runs once, and both of its branches end in
    // shuaxin, so the first data load waits for this callback.
    private fun initLocation() {
        mLocationClient = AMapLocationClient(context)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isOnceLocation = true
        mLocationClient!!.setLocationOption(option)
        mLocationClient!!.setLocationListener(AMapLocationListener { location ->
            if (location != null) {
                // Error code 0 counts as success; the city/district label from
                // StringUtils.extractLocation becomes the shown text, MainToken.city and the city
                // query parameter alike.
                if (location.errorCode == 0) {
                    val locationLabel = StringUtils.extractLocation(
                        location.city,
                        location.district
                    )
                    this@NearbyFragment.location.text = locationLabel
                    MainToken.city = locationLabel
                    MainToken.lat = location.latitude.toString()
                    MainToken.lng = location.longitude.toString()
                    params["city"] = locationLabel
                    shuaxin()

                } else {
                    // On failure the reload still runs, using whatever city params already holds,
                    // and a toast reports the failure.
                    shuaxin()

                    //定位失败
                    EToastUtils.show("定位失败")
                }
            }

        })
        mLocationClient!!.startLocation()
    }


    // Splits cateList into pages of mPageSizeS (10) items, each a five-column grid, and adds one
    // indicator image per page to ll. With 23 categories, ceil(23 / 10.0) = 3 pages and 3
    // indicators. ll and lIv1 are cleared and indexM reset first, so a rebuild does not keep the
    // previous pager's indicators.
    private fun getDataG(cateList: List<HomeCateBean.ResultBean>): ArrayList<View> {
        indexM = 0
        ll!!.removeAllViews()
        lIv1.clear()
        //首先，计算出页数
        var pagerCount = Math.ceil(cateList.size.toDouble() / mPageSizeS).toInt()
        val views = ArrayList<View>()
        for (currentPage in 0 until pagerCount) {
            // 创建gridview
            val grid_view = MyGridView(context!!)
            grid_view.verticalScrollBarEnabled = false
            grid_view.selector = BitmapDrawable()
            grid_view.isFocusable = false
            grid_view.numColumns = 5
            grid_view.gravity = Gravity.CENTER
            // The adapter receives the full list together with the page index and page size.
            grid_view.adapter = CateNAdapter(
                context!!, cateList, currentPage,
                mPageSizeS.toInt()
            )
            grid_view.onItemClickListener =
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Maps the tapped cell back to the full list: on the second page (indexM =
                        // 1), position 3 gives cateList[1 * 10 + 3] = cateList[13]. indexM is kept
                        // current by onPageSelected.
                        StoreCateActivity.openMain(
                            context!!,

                            cateList[(indexM * mPageSizeS).toInt() + position]
                        )

                    }
                }
            views.add(grid_view)
            val imageView = ImageView(context)
            imageView.setImageResource(R.drawable.cate_no)
            ll!!.addView(imageView)
            lIv1.add(imageView)
        }
        // Marks the first indicator as selected; an empty list yields no pages and no indicators.
        if (lIv1.size > 0) {
            lIv1[0].setImageResource(R.drawable.cate_sel)
        }
        return views
    }

    // indexG restores the selected page when the pager is attached; indexM is the page used to map
    // grid taps to list indexes.
    var indexG = 0
    var indexM = 0
    // Creates the section adapters, attaches them to review in display order, wraps the result for
    // load-more and sends the category request. It must run after cPresenter exists and before
    // shuaxin, which reads goodAdapter and loadMoreWrapper.
    private fun initRecy() {
        bannerAdapter = object : BaseDelegateAdapter<BaseBean>(
            context,
            LinearLayoutHelper(), R.layout.nearby_top, 1, BANNER_VIEW_TYPE
        ) {
            override fun convert(helper: BaseViewHolder?, item: BaseBean?, position: Int) {

            }

            // onBindViewHolder can run many times; the topAdapter null check limits the view setup
            // to the first bind.
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (topAdapter == null) {
                    val topPic = holder.getView<android.view.View>(R.id.top_pic)
                    // The picture height follows screen width: with App.width 1080, 1080 * 0.375 =
                    // 405 px.
                    var pichegith = App.width * 0.375
                    topPic.layoutParams.height = pichegith.toInt()
                    topAdapter = Adapter2.getNearbyCate1(activity!!)

                    val menuRecy = holder.getView<androidx.recyclerview.widget.RecyclerView>(
                        R.id.rec_menu
                    )
                    // Both scroll directions are turned off so the menu grid lays out all its
                    // cells and the outer list does the scrolling.
                    menuRecy.layoutManager = object : androidx.recyclerview.widget.GridLayoutManager(
                        context!!,
                        5
                    ) {
                        override fun canScrollHorizontally(): Boolean {
                            return false
                        }

                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                    menuRecy.isFocusable = false
                    menuRecy.adapter = topAdapter

                    var recy_hot = holder.getView<androidx.recyclerview.widget.RecyclerView>(
                        R.id.recy_hot
                    )
                    recy_hot.layoutManager =
                        androidx.recyclerview.widget.LinearLayoutManager(
                            context,
                            androidx.recyclerview.widget.RecyclerView.HORIZONTAL,
                            false
                        )
                    hotAdapter = Adapter2.getNearbyHot()
                    recy_hot.adapter = hotAdapter
                    if (listHot.size > 0) {
                        hotAdapter!!.setNewData(listHot)
                    }

                    menuVp = holder.getView(R.id.menuVp)
                    ll = holder.getView(R.id.ll)
                    // At first bind result is usually still empty (ms3View parks a response before
                    // assigning result), so the pager starts with zero pages and is rebuilt by the
                    // pendingCate replay below.
                    menuVp!!.adapter = ViewPager1Adapter(getDataG(result))
                    menuVp!!.isFocusable = false
                    menuVp!!.setCurrentItem(indexG)
                    menuVp!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {

                        }

                        override fun onPageScrollStateChanged(state: Int) {

                        }

                        // Records the page for click mapping and for restoring on rebuild, then
                        // resets every indicator and highlights the selected one.
                        override fun onPageSelected(position: Int) {
                            indexM = position
                            indexG = position
                            if (lIv1.size >= position - 1) {
                                for (x in 0 until lIv1.size) {
                                    lIv1[x].setImageResource(R.drawable.cate_no)
                                }
                                lIv1[position].setImageResource(R.drawable.cate_sel)
                            }
                        }
                    })
                    // Replays a category response that arrived before this bind, now that
                    // topAdapter and menuVp exist; clearing it first keeps it from being applied
                    // twice.
                    pendingCate?.let {
                        pendingCate = null
                        ms3View.result(it)
                    }
                }
            }

            override fun getItemCount(): Int {
                return 1
            }

        }

        bannerAdapter2 = object : BaseDelegateAdapter<Any>(
            context,
            LinearLayoutHelper(), R.layout.home_banner, 1, MENU_VIEW_TYPE
        ) {
            override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {

            }

            // Sets up the banner on its first bind: with App.width 1080 it becomes 1026 px wide
            // (1080 * 0.95) and 244 px tall (1026 * 0.238), turning pages every 4000 ms. Banner
            // data that arrived earlier is applied afterwards.
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (banner == null) {
                    banner = holder.getView(R.id.viewFlipper);
                    var bennerWidth = App.width
                    banner!!.layoutParams.width = (App.width * 0.95).toInt()
                    banner!!.layoutParams.height = (bennerWidth * 0.95 * 0.238).toInt()
                    banner!!.startTurning(4000)
                    pendingBanner?.let {
                        pendingBanner = null
                        setBannerData(it)
                    }
                }
            }

            override fun getItemCount(): Int {
                return 1
            }
        }

        layoutManager = VirtualLayoutManager(context!!)
        adapters = ArrayList()
        // The VirtualLayoutManager must be set on review before the DelegateAdapter built from it
        // is attached.
        review.layoutManager = layoutManager

        val viewPool = RecyclerView.RecycledViewPool()

        review.setRecycledViewPool(viewPool)


        review.setOnScrollListener(object: RecyclerView.OnScrollListener(){

            //滚动时顶部栏背景色渐变
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The colour is interpolated over the first 500 px of scroll: at an offset of 250
                // the fraction is 0.5, giving a colour halfway between transparent and #D430FB.
                // Past 500 the bar is solid #D430FB.
                if((layoutManager!!.getOffsetToStart())<=500){
                    val c = evaluator.evaluate(layoutManager!!.getOffsetToStart()/500f, Color.parseColor("#00000000"), Color.parseColor("#D430FB")) as Int
                    top.setBackgroundColor(c)
                }else{
                    top.setBackgroundColor(Color.parseColor("#D430FB"))
                }
            }


        })
        //设置复用池大小
        viewPool.setMaxRecycledViews(0, 30)

        delegateAdapter = DelegateAdapter(layoutManager, true)
        review.adapter = delegateAdapter


        // Insertion order is display order: header, banner, activity block, then the list rows.
        adapters!!.add(0, bannerAdapter as DelegateAdapter.Adapter<*>)
        adapters!!.add(bannerAdapter2 as DelegateAdapter.Adapter<*>)
        adapters!!.add(getActive() as DelegateAdapter.Adapter<*>)
        goodAdapter = AdapterUtil.getNearbyData(activity!!)
        adapters!!.add(goodAdapter as DelegateAdapter.Adapter<*>)
        delegateAdapter!!.setAdapters(adapters)
        // Wraps the combined adapter with a load-more footer and installs it into review,
        // replacing the adapter set above; page requests come back through onLoadMore on this
        // fragment.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
            .setShowNoMoreEnabled(true)
            .setListener(this)
            .into(
                review
            )

        // Load-more starts off, so no page-2 request can fire before viewRecy has seen page 1 and
        // re-enabled it.
        noMoreData()

        // The response may arrive before the header binds, in which case ms3View parks it in
        // pendingCate.
        cPresenter!!.getShopCate2(ms3View)
    }

    var banner: HomeBannerView<String>? = null
    private var pendingBanner: List<HomeCateBean.ResultBean>? = null
    // Set by ms3View when topAdapter is still null, and consumed once by the header's first bind.
    private var pendingCate: HomeCateBean? = null

    private var evaluator: ArgbEvaluator = ArgbEvaluator()

    // Builds a sticky single-item section whose offset-aware bind copies the reported offset into
    // offsetTotal.
    private fun getTab(): BaseDelegateAdapter<BaseBean> {

        return object : BaseDelegateAdapter<BaseBean>(
            context!!,
            StickyLayoutHelper(), R.layout.nearby_tab, 1, NEWS_VIEW_TYPE
        ) {
            override fun convert(helper: BaseViewHolder?, item: BaseBean?, position: Int) {

            }

            override fun onBindViewHolderWithOffset(
                holder: BaseViewHolder?,
                position: Int,
                offsetTotal: Int
            ) {
                super.onBindViewHolderWithOffset(holder, position, offsetTotal)
                this@NearbyFragment.offsetTotal = offsetTotal

            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    // Builds the five-image activity section; its first bind collects the image views and applies
    // activeList, which shuaxin may have filled before this view existed.
    private fun getActive(): BaseDelegateAdapter<BaseBean> {
        val bannerParam = LinearLayoutHelper()
        val bannerAdapters = object : BaseDelegateAdapter<BaseBean>(
            context!!,
            bannerParam, R.layout.nearby_active,
            1, TITLE_VIEW_TYPE
        ) {
            override fun convert(helper: BaseViewHolder?, item: BaseBean?, position: Int) {
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (imageViews == null) {
                    imageViews = arrayOf(
                        holder.getView(R.id.img1),
                        holder.getView(R.id.img2),
                        holder.getView(R.id.img3),
                        holder.getView(R.id.img4),
                        holder.getView(R.id.img5)
                    )
                    setActiveData(activeList)
                }
            }

            override fun getItemCount(): Int {
                return 1
            }

        }


        return bannerAdapters
    }


    var imageViews: Array<SimpleDraweeView>? = null


    private var offsetTotal = 0

    // A Double, so the page count in getDataG divides without integer truncation before ceil.
    internal val mPageSizeS = 10.0
    internal var lIv1: MutableList<ImageView> = ArrayList()
    internal var ll: LinearLayout? = null
    internal var menuVp: MyViewPager? = null
    // The full category list from ms3View: the first five items feed topAdapter and the rest feed
    // the category pager.
    var result: ArrayList<HomeCateBean.ResultBean> = ArrayList()
    // Hides the refresh spinner, requests the two ad image sets ("22" feeds the banner, "23" the
    // activity images) and restarts the list from page 1 with the current city and type.
    private fun shuaxin() {
        pullRefreshLayout.setRefreshing(false)
        cPresenter!!.getAdImage("22", object:BaseView<HomeCateBean> {
            override fun error() {

            }

            override fun result(info: HomeCateBean) {
                if (info.code == 200) {
                    setBannerData(info.result)
                }
            }

        })


        cPresenter!!.getAdImage("23", object: BaseView<HomeCateBean> {
            override fun error() {

            }

            override fun result(info: HomeCateBean) {
                if (info.code == 200) {
                    // Copied into the field so that getActive's first bind can apply it if the
                    // image views do not exist yet.
                    activeList.clear()
                    activeList.addAll(info.result!!)
                    setActiveData(activeList)
                }
            }

        })
        // Resetting page to 1 makes viewRecy replace the rows instead of appending to them.
        page = 1
        params["type"] = type
        params["page"] = page.toString()
        cPresenter!!.getNearbyList(params, viewRecy)
    }

    // Handles every list page: errors and non-200 codes stop load-more and, on page 1, empty the
    // list. A 200 page with fewer than 3 rows counts as the last, so 2 rows stop paging while 10
    // rows re-enable load-more for the next page.
    var viewRecy: BaseView<NearbyBean> = object : BaseView<NearbyBean> {
        override fun error() {
            if (page == 1) {
                goodAdapter!!.setNewData(null)
            }
            noMoreData()
        }

        override fun result(bean: NearbyBean) {
            if (bean.code == 200) {
                if (page ==1){
                    goodAdapter!!.setNewData(bean.result!!.data)

                }else{
                    goodAdapter!!.addAll(bean.result!!.data)
                }
                if (bean.result!!.data!!.size < 3) {
                    noMoreData()
                }else {
                    loadMoreWrapper!!.setLoadMoreEnabled(true)
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                }
            } else {
                noMoreData()
                if (page == 1) {
                    goodAdapter!!.setNull()
                }
            }
        }

    }


    private var adapters: ArrayList<DelegateAdapter.Adapter<*>>? = null

    var key = ""
    var type = ""
    var activeList: ArrayList<HomeCateBean.ResultBean> = ArrayList()

    // Caches the categories in MainToken.cateList, parks the response if the header has not bound,
    // and otherwise shows up to five in topAdapter. From five upward the remainder goes to the
    // pager: 12 categories give 5 menu items and 7 pager items, which is one grid page.
    internal var ms3View :BaseView<HomeCateBean> = object :BaseView<HomeCateBean> {
        override fun error() {

        }

        override fun result(bean: HomeCateBean) {
            if (bean.code == 200) {
                MainToken.cateList.clear()
                MainToken.cateList.addAll(bean.result)
                if (topAdapter == null) {
                    pendingCate = bean
                    return
                }
                if (bean.result.size<5){
                    topAdapter!!.setNewData(bean.result)
                }else {
                    topAdapter!!.setNewData(
                            bean.result.subList(0, 5)
                    )

                    result = bean.result as ArrayList<HomeCateBean.ResultBean>
                    if (menuVp != null) {
                        menuVp!!.adapter = ViewPager1Adapter(
                                getDataG(
                                        result.subList(5, result.size)
                                )
                        )
                    }

                }


            }
        }

    }

    // Does nothing until the image views are bound, then fills min(result.size, 5) slots. Slot 1
    // requests an image width of App.width / 1.6 and the others App.width / 3.2; with 1080 these
    // are 675 px and 337 px. Each click opens the bean captured for that slot.
    private fun setActiveData(result: ArrayList<HomeCateBean.ResultBean>) {
        if (imageViews == null) return
        val size1: Int
        if (result.size < imageViews!!.size) {
            size1 = result.size
        } else {
            size1 = imageViews!!.size
        }

        for (i in 0 until size1) {
            val resultBean = result[i]
            Logger.e("fffffffff" + i, "ggggg " + result[i].pic_image)
            if (i == 1) {
                AdapterUtil.setControllerListener(
                    imageViews!![i],
                    result[i].pic_image,
                    (App.width / 1.6).toInt()
                )
            } else {
                AdapterUtil.setControllerListener(
                   imageViews!![i],
                    result[i].pic_image,
                    (App.width / 3.2).toInt()
                )
            }


            imageViews!![i].setOnClickListener(View.OnClickListener {
                AdapterUtil.onDataOnClick(activity!!, resultBean)
            })

        }

    }

    // Shared by every list request: city from location or picker, type, and page kept in step with
    // the page field.
    var params = HashMap<String, String>()

    var page = 1;
    // Collects each item's pic_image as a page URL; once the banner is bound it sets the pages and
    // centred dot indicators, and taps open the item at the same index in data.
    private fun setBannerData(data: List<HomeCateBean.ResultBean>) {

        val urls = ArrayList<String>()
        for (i in 0 until data.size) {
            urls.add(data[i].pic_image)//遍历data里的数据
        }
        // banner is assigned in bind; data that arrives earlier is kept and applied from bind.
        if (banner == null) {
            pendingBanner = data
            return
        }
        banner!!.setPages(CBViewHolderCreator<ImageHolderStr> {
            ImageHolderStr()
        }, urls)
            .setPageIndicator(
                intArrayOf(
                    R.mipmap.ic_dot_normal,
                    R.mipmap.ic_dot_pressed
                )
            )
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL) //设置指示器的方向水平居中

        banner!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {

                AdapterUtil.onDataOnClick(activity!!, data[position])

            }

        })
    }

    // With loading enabled, advances page and requests it, and viewRecy appends the result;
    // otherwise it only redraws the wrapper so the footer state is refreshed.
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled){
            page ++
            params["page"] = page.toString()
            cPresenter!!.getNearbyList(params, viewRecy)
        }else if (loadMoreWrapper != null) {
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    private var loadMoreWrapper: LoadMoreAdapter? = null
    // Turns off further page requests and makes sure the no-more footer is shown; before initRecy
    // creates the wrapper it returns without doing anything.
    fun noMoreData() {
        if (loadMoreWrapper == null) return
        loadMoreWrapper!!.setLoadMoreEnabled(false)
        if (!loadMoreWrapper!!.showNoMoreEnabled) {
            loadMoreWrapper!!.setShowNoMoreEnabled(true)
        }
        loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
    }
}
