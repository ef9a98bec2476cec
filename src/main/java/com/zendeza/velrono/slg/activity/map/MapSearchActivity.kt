/*
 * Shows a map of nearby places so the user can pick one, which is then handed back to the calling
 * screen. The chosen point starts from MainToken and is replaced by the first location fix or by
 * any map tap. Each new point goes through drawMarkers, which sets latLonPoint, resets paging and
 * calls search. The search reply arrives in onPoiSearched. The two flag follows the search field's
 * focus and decides whether results fill the nearby list (adapter) or the keyword list (adapter2).
 * Both lists send a tapped item to postData, which closes the screen with result code 22.
 */
package com.zendeza.velrono.slg.activity.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.cloud.CloudItemDetail
import com.amap.api.services.cloud.CloudResult
import com.amap.api.services.cloud.CloudSearch
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.utli.MainToken
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.ccyui.bean.PoiBean
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.view.SimplePaddingDecoration
import com.zaaach.citypicker.CityPickerActivity

import java.text.SimpleDateFormat
import java.util.Date

class MapSearchActivity :
    BaseActivity(), PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener,
    AMapLocationListener, CloudSearch.OnCloudSearchListener {

    var query: PoiSearch.Query? = null
    /**
     * Centre point for POI queries, set only in drawMarkers; it stays null until a marker has been
     * drawn.
     */
    var latLonPoint: LatLonPoint? = null
    var aMap: AMap? = null
    var marker: Marker? = null
    /**
     * The chosen point: MainToken's position in onCreate, then the first location fix, then each
     * map tap.
     */
    var latLng: LatLng? = null

    /**
     * True while the search field has focus; it sends POI results and end-of-list signals to
     * adapter2 instead of adapter.
     */
    var two = false

    override fun onCloudItemDetailSearched(p0: CloudItemDetail?, p1: Int) {
        Logger.e("MapSearchActivity", "onCloudItemDetailSearched == ${Gson().toJson(p0)}")
    }

    /**
     * Reply to the cloud query sent by search1; like the detail callback above, it only logs the
     * result as JSON.
     */
    override fun onCloudSearched(p0: CloudResult?, p1: Int) {
        Logger.e("MapSearchActivity", "onCloudSearched == ${Gson().toJson(p0)}")
    }

    /**
     * Fixes arrive every 2000 ms until onPause stops the client, and an error code of 0 means
     * success.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                //可在其中解析amapLocation获取相应内容。
                val locationType = amapLocation.locationType//获取当前定位结果来源
                val latitude = amapLocation.latitude //获取纬度
                val longitude = amapLocation.longitude //获取经度
                val accuracy = amapLocation.accuracy //获取精度信息
                Logger.e("ffff", "amapLocation.getLatitude() ==  ${amapLocation.latitude}")
                Logger.e("ffff", "amapLocation.getLongitude() ==  ${amapLocation.longitude}")
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // Every successful fix overwrites city, including a city picked in the city
                // picker.
                city = amapLocation.city
                val date = Date(amapLocation.time)
                df.format(date) //定位时间
                // one starts true, so only the first fix moves the camera and draws a marker;
                // later fixes leave a tapped point alone.
                if (one) {
                    one = false
                    latLng = LatLng(amapLocation.latitude, amapLocation.longitude)
                    val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            latLng,
                            18f,
                            0f,
                            30f
                        )
                    )
                    aMap!!.moveCamera(cameraUpdate)
                    drawMarkers()
                }
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e(
                    "AmapError", "location Error, ErrCode:"
                            + amapLocation.errorCode + ", errInfo:"
                            + amapLocation.errorInfo
                )
            }
        }
    }

    //声明AMapLocationClient类对象
    var mlocationClient: AMapLocationClient? = null

    //声明AMapLocationClientOption对象
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * Turns the SDK result into a PoiBean by writing it to JSON with Gson and reading it back; the
     * b list is appended to the active list, and loadMoreComplete allows the next page to load.
     */
    override fun onPoiSearched(t: PoiResult?, p1: Int) {
        Logger.e("MapSearchActivity", "onPoiSearched == ${Gson().toJson(t)}")
        if (t != null) {
            val str = Gson().toJson(t)
            val poi = Gson().fromJson(str, PoiBean::class.java)
            // searchTwo is recorded when the request is made, so a reply lands in the list that
            // made the request.
            if (searchTwo) {
                adapter2!!.addAll(poi.b)
                adapter2!!.loadMoreComplete()
            } else {
                adapter!!.addAll(poi.b)
                adapter!!.loadMoreComplete()
            }

        } else {
            // A null result marks the requesting list as having no more pages.
            if (searchTwo) {
                adapter2!!.loadMoreEnd()
            } else {
                adapter!!.loadMoreEnd()
            }

        }
    }

    override fun onPoiItemSearched(t: PoiItem?, p1: Int) {
        Logger.e("MapSearchActivity", "onPoiItemSearched == ${Gson().toJson(t)}")
    }

    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {}
    /**
     * The reverse-geocode request from drawMarkers is answered here, and the answer is not used.
     */
    override fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int) {}
    /**
     * Name taken from the POSITION extra and given to both adapters; it stays empty when the extra
     * is missing.
     */
    var selName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_search)
        try {
            // getStringExtra gives null when the extra is absent, so !! throws, and the catch
            // keeps selName empty.
            selName = intent.getStringExtra(POSITION)!!
        } catch (e: Exception) {
        }
        // MapView must get the lifecycle calls; onSaveInstanceState, onPause and onDestroy below
        // forward them too.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvTitle).text = "选择收货地址"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // The field starts out not focusable (see below), so a tap here makes it focusable and
        // focuses it. The focus listener then sets two and shows the keyword panel, and the
        // keyboard is toggled open.
        findViewById<LinearLayout>(R.id.linear_et).setOnClickListener {
            findViewById<EditText>(R.id.et_search).isFocusable = true
            findViewById<EditText>(R.id.et_search).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.et_search).requestFocus()
            val imm = imm
            imm!!.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        // Making the focused field not focusable drops its focus, so the focus listener sets two
        // back to false. Setting empty text then runs the text watcher's clearing branch.
        findViewById<TextView>(R.id.close).setOnClickListener {
            findViewById<EditText>(R.id.et_search).isFocusable = false
            adapter2!!.setNull()
            findViewById<TextView>(R.id.close).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear).visibility = View.GONE
            findViewById<EditText>(R.id.et_search).setText("")
            keyword = ""
        }

        // No fix has arrived yet, so this shows MainToken's city.
        findViewById<TextView>(R.id.location).text = city

        // The picked city comes back in onActivityResult under REQUEST_CODE_PICK_CITY.
        findViewById<TextView>(R.id.location).setOnClickListener {
            startActivityForResult(
                Intent(this, CityPickerActivity::class.java),
                REQUEST_CODE_PICK_CITY
            )
        }

//初始化定位
        mlocationClient = AMapLocationClient(this)
//初始化定位参数
        mLocationOption = AMapLocationClientOption()
//设置定位监听
        mlocationClient!!.setLocationListener(this)
//设置定位模式为高精度模式
        mLocationOption!!.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
//设置定位间隔,单位毫秒
        mLocationOption!!.interval = 2000
//设置定位参数
        mlocationClient!!.setLocationOption(mLocationOption)
//启动定位
        mlocationClient!!.startLocation()
        // Both lists are built the same way, and a tap on an item in either one returns that item
        // through postData.
        adapter = Adapter2.getPoiSearch(selName,
            object : Adapter2.PoionClick {
                override fun onItem(item: PoiBean.BBean) {
                    postData(item)
                }
            }
        )

        adapter2 = Adapter2.getPoiSearch(selName,
            object : Adapter2.PoionClick {
                override fun onItem(item: PoiBean.BBean) {
                    postData(item)
                }
            }
        )

        findViewById<EditText>(R.id.et_search).isFocusable = false
        // p1 is the new focus state; gaining focus also empties the keyword list.
        findViewById<EditText>(R.id.et_search).setOnFocusChangeListener { p0, p1 ->
            two = p1
            if (p1) {
                findViewById<TextView>(R.id.close).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linear).visibility = View.VISIBLE

                adapter2!!.setNull()
            } else {
                findViewById<TextView>(R.id.close).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linear).visibility = View.GONE
            }
        }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Each change empties the keyword list, and non-empty text starts a new search from
            // page 1 with the whole current text as keyword.
            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
                if (p0.toString() == "") {
                    adapter2!!.setNull()
                } else {
                    adapter2!!.setNull()
                    keyword = p0.toString()
                    Logger.e("ssssss", "sssssssss111")
                    pageNum = 1
                    search()
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        // aMap must be set before the camera moves below and before onLocationChanged uses it.
        aMap = findViewById<MapView>(R.id.mapView).map
        findViewById<RecyclerView>(R.id.review).addItemDecoration(
            SimplePaddingDecoration(
                this,
                2,
                resources.getColor(R.color.line)
            )
        )
        findViewById<RecyclerView>(R.id.review2).addItemDecoration(
            SimplePaddingDecoration(
                this,
                2,
                resources.getColor(R.color.line)
            )
        )
        findViewById<RecyclerView>(R.id.review).adapter = adapter
        findViewById<RecyclerView>(R.id.review2).adapter = adapter2
        // Scrolling to the end of either list raises the shared pageNum and repeats search, which
        // appends the next 20 results.
        adapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageNum++
            search()
        })

        adapter2!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageNum++
            search()
        })

        latLng = LatLng(MainToken.lat!!.toDouble(), MainToken.lng!!.toDouble())

        val cameraUpdate =
            CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 0f, 30f))
        aMap!!.moveCamera(cameraUpdate)

        // Each tap moves the chosen point and starts the nearby search again from page 1.
        aMap!!.setOnMapClickListener { p0 ->
            latLng = p0
            Logger.e("MapSearchActivity", "setOnMapClickListener == ${p0.toString()}")
            drawMarkers()
        }
    }

    companion object {
        val POSITION = "MapSearchActivity"
        /**
         * Starts the screen without a request code, so this caller gets no onActivityResult;
         * NEW_TASK lets a context that is not an activity start it.
         */
        fun openMain(context: Context, name: String) {
            val intent = Intent(context, MapSearchActivity::class.java)
            intent.putExtra(POSITION, name)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Puts the chosen item under "data" with result code 22 and closes the screen; putExtra needs
     * BBean to be Parcelable or Serializable.
     */
    private fun postData(item: PoiBean.BBean) {
        val intent = Intent()
        intent.putExtra("data", item)
        setResult(22, intent)
        finish()
    }

    var adapter: BaseQuickAdapter<PoiBean.BBean, BaseViewHolder>? = null
    var adapter2: BaseQuickAdapter<PoiBean.BBean, BaseViewHolder>? = null
    /**
     * Steps in order: clear the map, add one marker at latLng, set latLonPoint and ask for a
     * reverse geocode within 200 m, then search from page 1. latLonPoint must be set before
     * search, because the query reads it.
     */
    private fun drawMarkers() {
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        // defaultMarker takes a hue in degrees, here 210.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210f))
        markerOptions.draggable(false) //设置Marker不可拖动
        markerOptions.visible(true)
        aMap!!.clear()
        marker?.remove()
        marker = aMap!!.addMarker(markerOptions)
        marker!!.showInfoWindow()
        val geocodeSearch = GeocodeSearch(this)
        geocodeSearch.setOnGeocodeSearchListener(this)
        latLonPoint = LatLonPoint(latLng!!.latitude, latLng!!.longitude)
        geocodeSearch.getFromLocationAsyn(
            RegeocodeQuery(
                latLonPoint,
                200f,
                GeocodeSearch.AMAP
            )
        )
        // With pageNum at 1, search empties the nearby list before the new results arrive.
        pageNum = 1
        search()
        findViewById<TextView>(R.id.location).text = city
    }

    var city = MainToken.city
    var one = true
    private val REQUEST_CODE_PICK_CITY = 233

    /**
     * A picked city is stored and shown but no new search starts; the next search uses it. Null
     * data keeps the old city.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_PICK_CITY) {
            if (data != null) {
                city = data.getStringExtra(CityPickerActivity.KEY_PICKED_CITY)
                findViewById<TextView>(R.id.location).text = city.toString()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    var keyword = ""
    var pageNum = 1
    private var searchSeq = 0
    private var searchTwo = false

    /**
     * Builds a query for page pageNum from keyword, a type filter, city, a page size of 20 and
     * latLonPoint as centre. Only a nearby page 1 empties adapter, and the text watcher empties adapter2
     * itself. For example, a tap gives page 1 with 20 items, and scrolling to the end asks for
     * page 2 and appends 20 more.
     */
    fun search() {
        if (pageNum == 1 && !two) {
            adapter!!.setNull()
        }
        // The type filter is a comma-separated list of categories: residential, company, food and
        // bank.
        query = PoiSearch.Query(
            keyword, "住宅,公司,美食,银行",
            city
        )
        // 每页多少条数据
        query!!.pageSize = 20
        query!!.setLocation(latLonPoint)
        query!!.pageNum = pageNum
        val poiSearch = PoiSearch(this, query)
        val seq = ++searchSeq
        searchTwo = two
        // 设置回调
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(t: PoiResult?, p1: Int) {
                if (seq == searchSeq) this@MapSearchActivity.onPoiSearched(t, p1)
            }

            override fun onPoiItemSearched(t: PoiItem?, p1: Int) {
                this@MapSearchActivity.onPoiItemSearched(t, p1)
            }
        })
        poiSearch.searchPOIAsyn()
    }

    /**
     * Searches cloud table "1" for "公园" within 4000 m of latLonPoint; the results are only logged
     * in onCloudSearched.
     */
    @Throws(AMapException::class)
    fun search1() {
        val cloudSearch = CloudSearch(this)
        // 设置回调
        cloudSearch.setOnCloudSearchListener(this)
        val bound = CloudSearch.SearchBound(latLonPoint, 4000)
        // 异步搜索
        cloudSearch.searchCloudAsyn(CloudSearch.Query("1", "公园", bound))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    /**
     * Location updates stop here, and startLocation is called only in onCreate, so they do not
     * resume after a pause.
     */
    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
        if (mlocationClient != null) {
            mlocationClient!!.stopLocation()
        }

    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapView).onDestroy()
        mlocationClient?.onDestroy()
    }

}
