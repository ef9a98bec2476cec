/*
 * Runs the store application screen: it shows an ad banner, fills the form from the store state
 * the server already holds, lets the user pick province, city and district, and submits the form.
 * initJsonData reads the bundled province.json into three parallel nested lists that feed the
 * three-column picker. It then posts MSG_LOAD_SUCCESS to mHandler, which sets isLoaded. Only after
 * that does the address field open the picker. The selected indices are kept in position1 to
 * position3, so the picker reopens on the last choice.
 */
package com.zendeza.velrono.slg.activity.store

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.adapter.ImageHolderStr
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.bean.JsonBean
import com.zendeza.velrono.slg.dialog.EarDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.GetJsonDataUtil

import kotlinx.android.synthetic.main.activity_store_apply.*

import org.json.JSONArray

class StoreApplyActivity : BaseActivity() {

    /**
     * Becomes true only when mHandler handles MSG_LOAD_SUCCESS, which happens after initJsonData
     * has returned, because sendEmptyMessage queues the message rather than handling it at once.
     */
    var isLoaded = false
    /**
     * Indices chosen in each picker column, passed back to setSelectOptions so the next opening
     * starts on the same province, city and district.
     */
    var position1 = 0
    var position2 = 0
    var position3 = 0
    /**
     * Worker thread for the MSG_LOAD_DATA path; it is kept so that a repeated message does not
     * start a second parse.
     */
    var thread: Thread? = null
    private var options1Items: List<JsonBean> = ArrayList()
    /**
     * options2Items[p] holds the city names of province p, so it always has one entry per entry of
     * options1Items.
     */
    private val options2Items = ArrayList<ArrayList<String>>()
    /**
     * options3Items[p][c] holds the districts of city c in province p, in the same order as
     * options2Items.
     */
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    val MSG_LOAD_DATA = 0x0001
    val MSG_LOAD_SUCCESS = 0x0002
    val MSG_LOAD_FAILED = 0x0003

    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * activity, which is the main thread; isLoaded and the toasts are therefore touched only
     * there.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = object : Thread() {
                            override fun run() {
                                // 子线程中解析省市区数据
                                initJsonData()
                            }
                        }
                        thread!!.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {
                    // Unlocks the address picker; see the click listener in onCreate.
                    isLoaded = true

                }
                MSG_LOAD_FAILED -> {
                    ToastUtils.toast("Parse Failed")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_apply)
        cPresenter = CPresenter(this)
        tvTitle.text = "商家入驻"
        // Parses on the main thread. Until the queued success message is handled, a tap on address
        // still shows the "parsing" toast.
        initJsonData()
        ivBack.setOnClickListener { finish() }
        come_in.setOnClickListener {
            bg_img.visibility = View.GONE
        }

        btn_ok.setOnClickListener { commit() }

        // If the data is not yet loaded, the click parses it again instead of waiting. The picker
        // appears only on a later tap.
        address.setOnClickListener {
            if (isLoaded) {
                showPickerView()
            } else {
                ToastUtils.toast("数据解析中")
                initJsonData()
            }
        }

        cPresenter!!.getStoreState(object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                if (bean.code == 200) {
                    // State "0" hides the cover image and fills every field from the server
                    // record; any other state shows bg_ok instead. Codes other than 200 and the
                    // error callback leave the screen unchanged.
                    if (bean.result.state == "0") {
                        bg_img.visibility = View.GONE
                        name.setText(bean.result.name!!)
                        phone.setText(bean.result.phone!!)
                        address.text = bean.result.position!!
                        store_det.setText(bean.result.address!!)
                        store_name.setText(bean.result.shop_name!!)
                    } else {
                        bg_ok.visibility = View.VISIBLE
                    }
                }
            }

            override fun error() {
            }

        })

        banner.layoutParams.width = App.width
        // Keeps the banner's aspect ratio from the screen width, e.g. 1080 * 0.437 = 471.96,
        // truncated to 471 px.
        banner.layoutParams.height = (App.width.toDouble() * 0.437).toInt()

        cPresenter!!.getAdImage("24", object : BaseView<HomeCateBean> {
            override fun result(bannerInfo: HomeCateBean) {
                if (bannerInfo.code == 200) {
                    setBannerData(bannerInfo.result)
                }
            }

            override fun error() {
            }

        })


    }

    /**
     * Collects each entry's pic_image in order, so page index i matches beans[i], which the click
     * listener relies on.
     */
    private fun setBannerData(beans: List<HomeCateBean.ResultBean>) {
        val list = ArrayList<String>()
        for (i in beans.indices) {
            list.add(beans[i].pic_image)
        }
        (banner!! as ConvenientBanner<String>).setPages(object : CBViewHolderCreator<String> {
            override fun createHolder(): ImageHolderStr {
                return ImageHolderStr()
            }
        }, list)
                .setPageIndicator(intArrayOf(R.mipmap.ic_dot_normal, R.mipmap.ic_dot_pressed))
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)

        banner!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                AdapterUtil.onDataOnClick(this@StoreApplyActivity,beans[position])

            }

        })
    }

    /**
     * Checks the fields in a fixed order: name, phone, detail address, region, store name. Only
     * the first empty one is reported, and nothing is sent. Only exact emptiness is caught; a
     * field holding spaces passes.
     */
    fun commit() {
        var map = HashMap<String, String>()
        val name = name.text.toString()
        val phone = phone.text.toString()
        val store = store_name.text.toString()
        val det = store_det.text.toString()
        val add = address.text.toString()
        if (name == "") {
            ToastUtils.toast("请输入联系人姓名")
            return
        }
        if (phone == "") {
            ToastUtils.toast("请输入联系人手机号")
            return
        }
        if (det == "") {
            ToastUtils.toast("请输入店铺详细地址")
            return
        }
        if (add == "") {
            ToastUtils.toast("请选择地区")
            return
        }
        if (store == "") {
            ToastUtils.toast("请输入店铺名称")
            return
        }
        // Each map key names the server field for one form value. The region goes in as the joined
        // "province,city,district" text shown in address.
        map["name"] = name
        map["phone"] = phone
        map["position"] = add
        map["shop_name"] = store
        map["address"] = det
        cPresenter!!.commitStoreInfo(map, object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                if (bean.code == 200) {
                    var dialog = EarDialog(this@StoreApplyActivity)
                    dialog.show()
                    dialog.setContext("申请提交成功，我们将在1～3个工作日联系您，请保持手机畅通")
                    dialog.setTitle("温馨提示")
                    // The activity closes only when the success dialog is dismissed, not when the
                    // request returns.
                    dialog.setOnDismissListener { finish() }
                } else {
                    ToastUtils.toast(bean.msg)
                }
            }

            override fun error() {
            }

        })
    }


    var sheng = ""
    var shi = ""
    var qu = ""
    /**
     * Builds a new picker on every call, preselected at the last chosen indices, and writes the
     * chosen names into address and into sheng, shi and qu.
     */
    private fun showPickerView() {// 弹出选择器

        val pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                var tx = ""
                var tx2 = ""
                var tx3 = ""
                //返回的分别是三个级别的选中位置
                if (options1Items.size > 0) {
                    // Each level is read only when its list is non-empty. An empty level leaves
                    // its text as "" and its stored position unchanged.
                    tx = options1Items[options1].pickerViewText
                    position1 = options1
                }

                if (options2Items.size > 0 && options2Items[options1].size > 0) {
                    tx2 = options2Items[options1][options2]
                    position2 = options2
                }

                // Tests the size of options2Items but then indexes options3Items. This works
                // because both lists are filled together, one entry per province.
                if (options2Items.size > 0
                        && options3Items[options1].size > 0
                        && options3Items[options1][options2].size > 0) {
                    tx3 = options3Items[options1][options2][options3]
                    position3 = options3
                }
                sheng = tx
                shi = tx2
                qu = tx3.toString()
                // For example, choosing province A, city B and a city with no districts gives
                // "A,B,".
                address.text = "$tx,$tx2,$tx3"
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setSelectOptions(position1, position2, position3) //设置默认选中项
                .build<Any>()
        // The three lists must line up index by index, as initJsonData builds them.
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
    }

    /**
     * Fills the lists and always posts MSG_LOAD_SUCCESS, even when parseData has posted
     * MSG_LOAD_FAILED. In that case isLoaded still becomes true, with whatever provinces parsed
     * before the error.
     */
    fun initJsonData() {//解析数据

        val JsonData = GetJsonDataUtil().getJson(this, "province.json")//获取json文件数据

        val jsonBean = parseData(JsonData)//用Gson 转成实体


        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items=jsonBean

        // Every province adds exactly one city list and one district list, even when it has no
        // cities, which keeps the three levels aligned.
        for (i in jsonBean.indices) {//遍历省份
            val CityList = ArrayList<String>()//该省的城市列表（第二级）
            val Province_AreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）

            for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市
                val CityName = jsonBean[i].cityList[c].getName()
                CityList.add(CityName)//添加城市

                val City_AreaList = ArrayList<String>()//该城市的所有地区列表

                // Copies the area names into a new list, so the picker's lists do not share
                // storage with the parsed beans.
                City_AreaList.addAll(jsonBean[i].cityList[c].area)//添加该城市所有地区数据
                Province_AreaList.add(City_AreaList)//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList)

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList)
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)

    }

    /**
     * Converts each array element to a JsonBean with Gson. On any exception it stops, posts
     * MSG_LOAD_FAILED and returns the beans collected so far, so the result may be partial or
     * empty but is never null.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            var i = 0
            while (i < data.length()) {
                // Each element is turned back into a JSON string and read by Gson, so JsonBean's
                // field names must match the keys in province.json.
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }

        return detail
    }
}
