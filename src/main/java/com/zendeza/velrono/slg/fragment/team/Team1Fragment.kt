/*
 * Shows a paged list of fans beneath a one-row header and a sticky tab strip, all stacked in one
 * RecyclerView through vlayout's DelegateAdapter and wrapped by a LoadMoreWrapper footer.
 * onViewCreated creates the presenter and builds the list. shuaxin then sends level, keyword and
 * page to CPresenter.getFansList, and the answer arrives in recyView. recyView fills header views
 * that the top row stored in fields when it was bound, either replaces or appends the list rows
 * depending on page, and turns load-more on or off. Tapping a tab resets page to 1, sets type and
 * reloads, while onLoadMore moves page forward.
 */
package com.zendeza.velrono.slg.fragment.team

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.FansListBean
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.adapter.ExamplePagerAdapter

import java.util.LinkedList

import kotlinx.android.synthetic.main.fragment_team1.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Registered as the wrapper's load-more listener in initRecy, so scrolling to the footer calls
 * onLoadMore here.
 */
class Team1Fragment : Fragment(), LoadMoreAdapter.OnLoadMoreListener {
    var cPresenter: CPresenter? = null
    private var loadMoreWrapper: LoadMoreAdapter? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    var layoutManager: VirtualLayoutManager? = null

    /**
     * The header and tab rows pass BANNER_VIEW_TYPE and MENU_VIEW_TYPE as their view types, which
     * keeps their holders apart in DelegateAdapter.
     */
    var BANNER_VIEW_TYPE = 0x1
    var MENU_VIEW_TYPE = 0x2
    var TODAY_VIEW_TYPE = 0x3
    var TITLE_VIEW_TYPE = 0x4
    var VIEW_TYPE = 0x6
    var GRID_VIEW_TYPE = 0x5

    var teamAdapter: BaseQuick2Adapter<FansListBean.ResultBean>? = null

    /**
     * keyword, page and type are copied into parame on every shuaxin call. parame is reused, so
     * each call overwrites the same three keys instead of adding new ones.
     */
    var keyword = ""
    var page = 1
    var parame = HashMap<String, String>()
    /**
     * type is the level sent to the server: "-1" for the first tab and "1" or "2" for the other
     * two.
     */
    var type: String = "-1"

    /**
     * When load-more is enabled, this moves to the next page and requests it. For example, page 1
     * returns rows, the footer is reached, page becomes 2, and recyView appends the result. When
     * load-more is disabled, it only refreshes the inner adapter so the footer redraws.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            page++
            shuaxin()
        } else {
            if (loadMoreWrapper != null) {
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * This shared end-of-data handler runs for a non-200 code, for a network error and for an
     * empty page.
     */
    fun noMoreData() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper!!.setLoadMoreEnabled(false)
            // The show-no-more flag is set only if it is off, so repeated calls change nothing
            // more than the enabled flag and the refresh.
            if (!loadMoreWrapper!!.showNoMoreEnabled) {
                loadMoreWrapper!!.setShowNoMoreEnabled(true)
            }
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        val root = inflater.inflate(R.layout.fragment_team1, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before initRecy, because both the list adapter factory and
        // shuaxin dereference cPresenter.
        cPresenter = CPresenter(context!!)
        initRecy()
    }

    /**
     * These header views are empty until the top row is first bound. getTop's onBindViewHolder
     * assigns them, and recyView writes into them.
     */
    var name: TextView? = null
    var face: SimpleDraweeView? = null
    var phone: TextView? = null
    var yqm: TextView? = null
    var persons: TextView? = null
    private fun initRecy() {
        // The order in which sub-adapters are added sets the vertical order: header first, then
        // tab strip, then fan rows.
        adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        layoutManager = VirtualLayoutManager(context!!)
        review.layoutManager = layoutManager
        val viewPool = RecyclerView.RecycledViewPool()
        review.setRecycledViewPool(viewPool)
        // The shared pool keeps up to 30 recycled holders of view type 0.
        viewPool.setMaxRecycledViews(0, 30)

        delegateAdapter = DelegateAdapter(layoutManager, true)
        review.adapter = delegateAdapter

        teamAdapter = Adapter2.getFansList2(activity!!, cPresenter!!)
        adapters!!.add(
            getTop()
        )

        adapters!!.add(
            getTab()
        )

        adapters!!.add(teamAdapter!!)

        delegateAdapter!!.setAdapters(adapters)
        // into(review) puts the wrapping adapter on the RecyclerView, which adds a footer after
        // the delegate's rows and reports end-of-list to this fragment.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
            .setShowNoMoreEnabled(true).setListener(this).into(review)
        // Turning load-more off before the first request stops the footer from asking for page 2
        // before page 1 has arrived.
        noMoreData()
        shuaxin()

    }

    private fun getTop(): BaseDelegateAdapter<BaseBean> {
        // Header row: a single item laid out linearly from team_top. Its data comes from recyView,
        // not from convert.
        return object : BaseDelegateAdapter<BaseBean>(
            context!!,
            LinearLayoutHelper(),
            R.layout.team_top,
            1, BANNER_VIEW_TYPE
        ) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // The header views are captured whenever a new holder is bound and kept in
                // fragment fields so recyView.result can fill them later. Rebinding the same
                // holder leaves the fields as they are.
                if (name !== holder.getView<TextView>(R.id.name)) {
                    name = holder.getView<TextView>(R.id.name)
                    linear = holder.getView<LinearLayout>(R.id.linear)
                    phone = holder.getView<TextView>(R.id.phone)
                    yqm = holder.getView<TextView>(R.id.yqm)
                    persons = holder.getView<TextView>(R.id.persons)
                    face = holder.getView<SimpleDraweeView>(R.id.face)
                }
            }

            override fun convert(helper: BaseViewHolder?, item: BaseBean?, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    var magicIndicator: MagicIndicator? = null
    var linear: LinearLayout? = null

    private fun getTab(): BaseDelegateAdapter<BaseBean> {
        // StickyLayoutHelper pins this one-item tab row to the top while the fan rows scroll
        // beneath it.
        return object : BaseDelegateAdapter<BaseBean>(
            context!!,
            StickyLayoutHelper(),
            R.layout.team_tab,
            1, MENU_VIEW_TYPE
        ) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // The magicIndicator check makes the tab strip and pager setup run only on the
                // first bind of each holder; rebinding the same sticky row reuses the views already captured.
                if (magicIndicator !== holder.getView<MagicIndicator>(R.id.magicIndicator)) {
                    magicIndicator = holder.getView<MagicIndicator>(R.id.magicIndicator)
                    initMagicIndicator3()
                }
            }

            override fun convert(helper: BaseViewHolder?, item: BaseBean?, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }


    /**
     * Tab index i shows mDataList[i] and maps to a level in the click handler below. The pager vp
     * is given the same three titles.
     */
    private fun initMagicIndicator3() {
        val mDataList = arrayListOf("全部", "直属粉丝", "推荐粉丝")
        vp.adapter = ExamplePagerAdapter(mDataList)
        val commonNavigator = CommonNavigator(context!!)
        // Adjust mode spreads the three titles evenly across the strip's width instead of letting
        // it scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                val inflate = LayoutInflater.from(context).inflate(
                    R.layout.item_home_tab, null
                )
                val name = inflate.findViewById<TextView>(R.id.name)
                name.setText(mDataList[index])
                commonPagerTitleView.setContentView(inflate)
                // Selection only changes the title colour: black when selected, grey when not.
                commonPagerTitleView.onPagerTitleChangeListener =
                    object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onSelected(index: Int, totalCount: Int) {
                            name.setTextColor(Color.parseColor("#000000"))
                        }

                        override fun onEnter(
                            index: Int,
                            totalCount: Int,
                            enterPercent: Float,
                            leftToRight: Boolean
                        ) {
                        }

                        override fun onLeave(
                            index: Int,
                            totalCount: Int,
                            leavePercent: Float,
                            leftToRight: Boolean
                        ) {
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            name.setTextColor(Color.parseColor("#6E6E6E"))
                        }
                    }
                // Tapping a title is the only path here that changes type and reloads. Swiping the
                // pager moves the indicator through ViewPagerHelper but does not reload the list.
                commonPagerTitleView.setOnClickListener {
                    vp.setCurrentItem(index)
                    page = 1
                    when (index) {
                        0 -> type = "-1"
                        1 -> type = "1"
                        2 -> type = "2"
                    }
                    // Paging is switched off until the new level's first page comes back with
                    // rows, so the footer cannot request page 2 of the old level.
                    noMoreData()
                    shuaxin()
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY uses the indicator's own line width instead of stretching to the
                // title. The line is 1dp high.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 1.0).toFloat()
                indicator.setColors(Color.parseColor("#000000"))
                return indicator
            }

        }
        magicIndicator!!.navigator = commonNavigator
        // Binding keeps the indicator in step with vp's page changes and scroll offsets.
        ViewPagerHelper.bind(magicIndicator, vp)


    }

    var recyView: BaseView<FansListBean> = object : BaseView<FansListBean> {
        override fun result(bean: FansListBean) {
            // Any code other than 200 ends paging and leaves the list unchanged.
            if (bean.code == 200) {
                // The header is filled only for level "-1". After a tab switch it keeps the counts
                // and referee shown by the last "-1" answer.
                if (type.equals("-1")) {
                    persons!!.text = bean.result.fans_num

                    // When refereeUser is null, the linear block is hidden. Otherwise it is shown
                    // with the nickname, avatar, mobile and invitation code.
                    if (bean.result.refereeUser != null) {
                        val refereeUser = bean.result.refereeUser
                        name!!.text = refereeUser.nickname + "- "
                        linear!!.visibility = View.VISIBLE
                        face!!.setImageURI(refereeUser.avatar)
                        phone!!.text = refereeUser.mobile + " "
                        yqm!!.text = "(邀请码：" + refereeUser.invitation + ") "
                    } else {
                        linear!!.visibility = View.GONE
                    }


                }

                val result = bean.result
                // Page 1 replaces the rows and later pages append to them. For example, 10 rows on
                // page 1 and 10 on page 2 give 20 rows in total.
                if (page == 1) {
                    teamAdapter!!.setNewData(result.list.data)
                } else {
                    teamAdapter!!.addAll(result.list.data)
                }
                // A page with rows turns load-more on for the next page; an empty page stops paging.
                if (result.list.data.size > 0) {
                    loadMoreWrapper!!.setLoadMoreEnabled(true)
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                } else {
                    noMoreData()
                }
            } else {
                noMoreData()
            }
        }

        // A failed request ends paging in the same way as an empty page.
        override fun error() {
            noMoreData()
        }
    }

    // Reloads the fan list for the current level, keyword and page
    fun shuaxin() {
        // All values are sent as strings, so page 3 is sent as "3" and the default level as "-1".
        parame.put("level", type + "")
        parame.put("keyword", keyword)
        parame.put("page", "" + page)
        if (page == 1) {
            // Only a fresh load, meaning a new tab or the initial request, calls setNull before
            // requesting. Later pages keep the existing rows.
            teamAdapter!!.setNull()
        }
        // The answer, or the failure, comes back through recyView's result or error method.
        cPresenter!!.getFansList(parame, recyView)

    }
}
