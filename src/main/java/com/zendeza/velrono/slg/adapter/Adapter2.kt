/*
 * Holds list-adapter factories, time-formatting helpers and a few navigation and image helpers in
 * one singleton. Most get* methods only return an adapter class bound to a fixed item layout,
 * passing on any listener, activity or presenter given. getCalls, getCate and getCateItem build
 * their adapters inline. getCate fills each row's nested grid with a fresh getCateItem adapter.
 * onSchoolItem opens a screen chosen by the item's type, and for two types it first refills a
 * static list on the target activity.
 */
package com.zendeza.velrono.slg.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.OnItemListener
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodsListActivity
import com.zendeza.velrono.slg.activity.school.SchoolVideoActivity
import com.zendeza.velrono.slg.activity.school.VoiceActivity
import com.zendeza.velrono.slg.activity.web.WebActivity
import com.zendeza.velrono.slg.bean.DistrictBean
import com.zendeza.velrono.slg.bean.FansListBean
import com.zendeza.velrono.slg.bean.GoodsListBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.bean.SchoolHomeBean
import com.zendeza.velrono.slg.bean.ShopDetBean
import com.zendeza.velrono.slg.bean.TaoOrderBean
import com.zendeza.velrono.slg.dialog.SelfKeFuDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.newbean.WithdrawBean
import com.zendeza.velrono.store.bean.StoreOrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.ccyui.bean.PoiBean
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.Logger
import com.squareup.picasso.Picasso

object Adapter2 {

    /**
     * Turns a millisecond count into "HH:MM:SS", or "MM:SS" when under an hour. For example
     * 3725000 gives hour 1, minute 2, second 5, so "01:02:05", and 65000 gives "01:05". Leftover
     * milliseconds are dropped.
     */
    fun formatTime(ms: Int): String {
        // The seconds multiplier is 1, so each unit below is a plain count of seconds, then scaled
        // by 1000 to milliseconds.
        var ss = 1
        var mi = 60
        var hh = mi * 60

        // hours are not wrapped at 24
        val hour = ms / (ss * 1000 * hh)
        val minute = (ms - hour * ss * 1000 * hh) / (ss * 1000 * mi)
        val second = (ms - hour * ss * 1000 * hh - minute * ss * 1000 * mi) / (ss * 1000)

        val sb = StringBuilder()
        // A zero hour appends nothing, so the hour field is left out, not shown as "00:".
        if (hour > 9) {
            sb.append("$hour:")
        } else if (hour > 0) {
            sb.append("0$hour:")
        }
        // Minutes and seconds always print two digits, with "00" when zero.
        if (minute > 9) {
            sb.append("$minute:")
        } else if (minute > 0) {
            sb.append("0$minute:")
        } else {
            sb.append("00:")

        }
        if (second > 9) {
            sb.append("$second")
        } else if (second > 0) {
            sb.append("0$second")
        } else {
            sb.append("00")
        }
        return sb.toString()
    }

    /**
     * Gives a relative age for a timestamp in epoch seconds. Only the largest nonzero unit is
     * shown, and under a minute gives the fixed "just now" label. For example, 90000 seconds
     * elapsed gives day 1, so "1天前". 7300 seconds gives day 0 and hour 2, so "2小时前".
     */
    fun baskDate(time: String): String {
        // time must be a decimal string of epoch seconds, or toLong throws NumberFormatException.
        // It is compared with the current time cut to seconds.
        val s = (System.currentTimeMillis() / 1000 - time.toLong())
        var day = s / (24 * 60 * 60)                        // 天
        val hour = (s % (24 * 60 * 60) / (60 * 60))          // 小时
        val minute = (s % (24 * 60 * 60) % (60 * 60) / 60)  // 分钟
        // The Long counts are turned to Int by printing and re-parsing them.
        val im = Integer.parseInt("$day")
        val ih = Integer.parseInt("$hour")
        val ii = Integer.parseInt("$minute")
        if (im != 0) return "${im}天前" else if (ih > 0) return "${ih}小时前" else if (ii > 0) return "${ii}分钟前" else return "刚刚"
    }

    /**
     * Formats both the given value and the current time, given as an epoch-seconds string, with
     * DateUtils.timedate2. str must therefore be in the same unit. When the two formatted strings
     * match it returns the label "今日", otherwise it returns the formatted str.
     */
    fun loveTime(str: String): String {
        val s11 = DateUtils.timedate2(str)
        val s3: String = (System.currentTimeMillis() / 1000).toString()
        val ss2: String = DateUtils.timedate2(s3)
        return if (s11 == ss2) "今日" else s11
    }

    /**
     * Formats a millisecond duration as "MM:SS". For example 125400 gives minute 2, remainder
     * 5400, second 5, so "02:05". Minutes are not wrapped into hours, so 3600000 gives "60:00",
     * and three-digit minutes simply grow wider.
     */
    fun formatMusicTime(duration: Long): String {
        var time = ""
        var minute = duration / 60000
        var seconds = duration % 60000

        // The remainder is divided as an Int before Math.round, so the fraction is already
        // truncated. A remainder of 59999 gives 59.
        var second = Math.round((seconds.toInt() / 1000).toFloat()).toLong()

        if (minute < 10) {
            time += "0"
        }
        time += minute.toString() + ":"

        if (second < 10) {
            time += "0"
        }
        time += second.toString()
        return time
    }


    fun getStoreOrder(): BaseQuickAdapter<StoreOrderBean.ResultBean.DataBean, BaseViewHolder> {
        return StoreOrderAdapter(R.layout.item_store_order)
    }

    fun getFanOrder(activity: Activity): BaseQuickAdapter<TaoOrderBean.ResultBean, BaseViewHolder> {
        return FanOrderAdapter(activity, R.layout.item_order)
    }

    fun getHotData(): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return HotDataAdapter(R.layout.item_hm_hot)
    }

    fun getMsg(): BaseQuickAdapter<FansListBean.ResultBean.ListBean, BaseViewHolder> {
        return MsgAdapter(R.layout.item_msg)
    }

    fun getMsgFank(): BaseQuickAdapter<FansListBean.ResultBean.ListBean, BaseViewHolder> {
        return MsgFankAdapter(R.layout.item_msg_fank)
    }

    fun getHotData2(): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return HotData2Adapter(R.layout.item_hm_hot)
    }

    /**
     * Callback handed to the adapter from getPoiSearch along with the search name.
     */
    interface PoionClick {
        fun onItem(item: PoiBean.BBean)
    }

    fun getPoiSearch(name: String, listener: Adapter2.PoionClick): BaseQuickAdapter<PoiBean.BBean, BaseViewHolder> {
        return PoiSearchAdapter(name, listener, R.layout.item_poi)
    }

    interface DelDateListener {
        fun delLove(bean: GoodsListBean.ResultBean, position: Int)
    }

    fun getRecyLove(activity: Activity, listener: Adapter2.DelDateListener): BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder> {
        return RecyLoveAdapter(activity, R.layout.item_love, listener)
    }

    /**
     * Called by the getCalls adapter only when an entry that is not selected is tapped. It runs
     * before the selection flags change, so mData still shows the old selection.
     */
    interface CallsListener {
        fun onItemClick(result: WithdrawBean.ResultBean)
    }

    /**
     * Builds a single-choice adapter. Each row's selected state mirrors the item's isSel flag, and
     * the amount is shown with the "元" suffix.
     */
    fun getCalls(activity: Context, listener: Adapter2.CallsListener): CommonBaseAdapter<WithdrawBean.ResultBean> {
        return object : CommonBaseAdapter<WithdrawBean.ResultBean>(activity, R.layout.item_calls) {
            override fun convert(viewHolder: CommonViewHolder?, item: WithdrawBean.ResultBean?, position: Int) {
                viewHolder!!.setSelected(R.id.all, item!!.isSel)
                viewHolder.setTextView(R.id.single_theme_one, item.money.toString() + "元")
                        .setOnClickListener(R.id.all, View.OnClickListener {
                            // Tapping the entry that is already selected does nothing, so the
                            // listener is not called twice for one choice.
                            if (!item.isSel) {
                                listener.onItemClick(item)
                                // All flags are cleared and only the tapped one is set, so one
                                // item stays selected. notifyDataSetChanged then rebinds every row
                                // so the old row loses its selected look.
                                for (bean in mData) {
                                    bean.isSel = false
                                }
                                item.isSel = true
                                notifyDataSetChanged()
                            }
                        })
            }
        }
    }

    fun getDistricts2(listener: OnItemListener<DistrictBean.DistrictsBeanXX.DistrictsBeanX.DistrictsBean>): BaseQuickAdapter<DistrictBean.DistrictsBeanXX.DistrictsBeanX.DistrictsBean, BaseViewHolder> {
        return District2Adapter(listener, R.layout.cate_item2)
    }

    fun getDistricts(listener: OnItemListener<DistrictBean.DistrictsBeanXX.DistrictsBeanX>): BaseQuickAdapter<DistrictBean.DistrictsBeanXX.DistrictsBeanX, BaseViewHolder> {
        return DistrictAdapter(listener, R.layout.cate_item2)
    }

    fun getEarList(): BaseQuick2Adapter<WithdrawBean.ResultBean> {
        return EarListAdapter(R.layout.item_withdraw)
    }

    fun getKitList(): BaseQuickAdapter<WithdrawBean.ResultBean, BaseViewHolder> {
        return KitListAdapter(R.layout.item_withdraw)
    }

    /**
     * Unlike getFansList and getFansList3, this returns a BaseQuick2Adapter over the same layout.
     */
    fun getFansList2(activity: Activity, cPresenter: CPresenter): BaseQuick2Adapter<FansListBean.ResultBean> {
        return FansListAdapter2(cPresenter, activity, R.layout.item_fans)
    }

    fun getFansList3(activity: Activity, cPresenter: CPresenter, sortType: String): BaseQuickAdapter<FansListBean.ResultBean, BaseViewHolder> {
        return FansListSortAdapter(sortType, cPresenter, activity, R.layout.item_fans)
    }

    fun getFansList(activity: Activity, cPresenter: CPresenter): BaseQuickAdapter<FansListBean.ResultBean, BaseViewHolder> {
        return FansListAdapter(cPresenter, activity, R.layout.item_fans)
    }


    interface TextOnClick<T> {
        fun text(str: T)
    }

    /**
     * Each call makes and shows a new dialog; img may be null and is passed on as is.
     */
    fun dialogWX(context: Activity, name: String, img: String?) {
        val csDialog = SelfKeFuDialog(context, name, img)
        csDialog.show()
    }


    fun getNearbyLove(): BaseQuickAdapter<ShopDetBean.ResultBean.GoodsBean, BaseViewHolder> {
        return NearbyLoveAdapter(R.layout.item_homelist)
    }


    fun getHis(lis: TextOnClick<String>): BaseQuickAdapter<String, BaseViewHolder> {
        return HisAdapter(lis, R.layout.item_his)
    }

    fun getHot(lis: TextOnClick<HomeCateBean.ResultBean>): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return HotAdapter(lis, R.layout.item_his)
    }

    fun getHomeStoreData(): BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder> {
        return HomeStoreAdapter(R.layout.item_home_store_goods)
    }

    fun getShopGv(): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return ShopGvAdapter(R.layout.shop_menu_type)
    }

    fun getShopGv2(): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return ShopGv2Adapter(R.layout.shop_menu_type)
    }

    /**
     * Each category row shows its name and a three-column grid of its childlist.
     */
    fun getCate(option: Int): BaseQuickAdapter<HomeCateBean.ResultBean?, BaseViewHolder> {
        return object : BaseQuickAdapter<HomeCateBean.ResultBean?, BaseViewHolder>(R.layout.item_cate) {

            override fun convert(holder: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
                holder!!.setText(R.id.title, item!!.name)
                // Each bind makes a new layout manager and a new inner adapter. Recycled rows
                // therefore never reuse the previous category's grid state.
                val recyclerView = holder!!.getView<RecyclerView>(R.id.recy)
                // nested grid that does not scroll on its own
                val gridLayoutManager = object : GridLayoutManager(mContext, 3) {
                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }

                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                recyclerView.layoutManager = gridLayoutManager
                // The inner grid shows this category's children.
                recyclerView.adapter = getCateItem(option).apply { setNewData(item.childlist) }
            }
        }
    }

    fun getNearbyHot(): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return NearbyHotAdapter(R.layout.item_nearby_hot)
    }

    fun getNearbyCate1(activity: Activity): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return NearbyCate1Adapter(R.layout.item_catee_nearby)
    }


    /**
     * Binds each child category's image and name. A tap on the row opens GoodsListActivity with
     * that item's id and name and the fixed value 10.
     */
    fun getCateItem(option: Int): BaseQuickAdapter<HomeCateBean.ResultBean?, BaseViewHolder> {
        return object : BaseQuickAdapter<HomeCateBean.ResultBean?, BaseViewHolder>(R.layout.item_grid_cate) {

            override fun convert(viewHolder: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
                AdapterUtil.setImgB(viewHolder!!.getView<SimpleDraweeView>(R.id.img), item!!.image)
                viewHolder!!.setTextView(R.id.title, item.name)
                        .setOnClickListener(R.id.all, View.OnClickListener {
                            Logger.e("getCateItem", "getCateItem + $option")
                            // mContext is the adapter's context and is forced non-null here.
                            GoodsListActivity.openMain(mContext!!, item.id, item.name, 10)
                        })
            }
        }
    }

    /**
     * archives is required: a null list throws NullPointerException at !!. The same list is then
     * passed both as data and as an extra argument.
     */
    fun getSchoolList(archives: List<SchoolHomeBean.ResultBean.ArchivesBean>?): BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder> {
        return SchoolListAdapter(archives!!,R.layout.item_school_list_recy, archives)
    }

    /**
     * Passed to SongListAdapter from getSongList; it reports a clicked position.
     */
    interface OnItemClickListenre {
        fun onClickListener(position: Int)
    }

    fun getSongList(archives: List<SchoolHomeBean.ResultBean.ArchivesBean>?, listener: OnItemClickListenre): BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder> {
        return SongListAdapter(listener, archives!!,R.layout.item_song, archives)
    }


    fun getSchoolList2(archives: List<SchoolHomeBean.ResultBean.ArchivesBean>?): BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder> {
        return SchoolList2Adapter(archives!!,R.layout.item_school_list_recy, archives)
    }

    fun getSchoolYin(archives: List<SchoolHomeBean.ResultBean.ArchivesBean>?): BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder> {
        return SchoolYinAdapter(archives!!,R.layout.item_school_sound_recy, archives)
    }

    fun getSchoolVideo(archives: List<SchoolHomeBean.ResultBean.ArchivesBean>?): BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder> {
        return SchoolVideoAdapter(archives!!,R.layout.item_school_video_recy, archives)
    }


    /**
     * Chooses the screen by the type string of the item at position, and an unknown type does
     * nothing. position must be a valid index, or list[position] throws.
     */
    fun onSchoolItem(context: Context, list: List<SchoolHomeBean.ResultBean.ArchivesBean>, position: Int) {
        when (list[position].type) {
            "shipin" -> {
                // The activity's static list is cleared and refilled with the whole list before
                // openMain. openMain itself only gets the index, so this order must stay.
                SchoolVideoActivity.list.clear()
                SchoolVideoActivity.list.addAll(list)
                SchoolVideoActivity.openMain(context, position)
            }
            "yinpin" -> {
                VoiceActivity.list.clear()
                VoiceActivity.list.addAll(list)
                VoiceActivity.openMain(context, position)
            }
            "tuwen" -> {
                // biaoti and h5 must both be non-null for this type, or !! throws
                // NullPointerException.
                val biaoti = list[position].biaoti
                val h5 = list[position].h5
                WebActivity.openMain(context, biaoti!!, h5!!)
            }
        }
    }

    interface CateClickeListener {
        fun onClicke(option: Int)
    }

    fun getCateL(option: Int, listener: CateClickeListener): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return CateAdapter(listener, R.layout.item_cate_l)
    }

    /**
     * Loads url into image through Picasso's shared instance.
     */
    fun setImagePAuto(image: ImageView, url: String) {
        // Loading goes through a custom target, so the view is updated by ImagePAutoTarget
        // rather than by Picasso placing the image directly.
        val target = ImagePAutoTarget(image)
        Picasso.get().load(url).into(target)

    }

}
