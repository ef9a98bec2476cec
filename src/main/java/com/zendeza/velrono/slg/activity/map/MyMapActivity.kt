/*
 * Shows one destination on an AMap MapView, labels it from the launching Intent, and asks the
 * route service for a driving route from the user's stored position so the trip time and distance
 * can be shown. initData runs once from onCreate. It reads the extras, fills the labels, centres
 * the camera, drops a marker, starts the asynchronous drive search through initRoute and wires the
 * navigation button. The route listener later writes its result into store_course on its own. The
 * lifecycle overrides pass each callback on to mapView, which the map needs in order to render and
 * release its resources.
 */
package com.zendeza.velrono.slg.activity.map

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.utli.AMapUtil
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import kotlinx.android.synthetic.main.activity_my_map.*
import java.util.ArrayList

/**
 * Acts as its own map-click and marker-click listener; initData and drawMarkers attach it to aMap.
 */
class MyMapActivity : BaseActivity(), AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /**
     * Destination coordinates. initData fills them before anything reads them, and initRoute
     * dereferences them with !!, so initRoute must not run earlier.
     */
    var lat: Double? = null
    var longitude: Double? = null
    var cameraUpdate: CameraUpdate? = null
    var aMap: AMap? = null
    var latLng: LatLng? = null
    var mEndPoint: LatLonPoint? = null
    var mStartPoint: LatLonPoint? = null
    /**
     * initData replaces this default with the destination.
     */
    private var latLonPoint: LatLonPoint = LatLonPoint(39.908650,116.397510) //默认天安门位置
    var myLocationStyle: MyLocationStyle? = null
    var routeSearch: RouteSearch? = null
    var name: String = ""
    /**
     * Returning false does not consume the tap, so the map's own marker-click handling still runs.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_map)
        // mapView must receive onCreate before initData calls getMap on it, so this order matters.
        mapView.onCreate(savedInstanceState)
        initData()
    }

    private fun drawMarkers() {
        // Puts a default pin tinted to hue 210 at latLng, titles it with the place name and opens
        // its info window at once.
        val markerOptions = MarkerOptions().position(latLng)
        markerOptions.title(name).icon(BitmapDescriptorFactory
            .defaultMarker(210f))
        markerOptions.draggable(false)
        markerOptions.visible(true)
        aMap!!.addMarker(markerOptions)
            .showInfoWindow()
        aMap!!.setOnMarkerClickListener(this)
    }

    /**
     * Each lifecycle override calls super and then passes the same event to mapView; without any
     * one of them the map misses its save, resume, pause or teardown step.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onMapClick(point: LatLng?) {
        // clear removes every overlay, including the hue-0 marker from initData, so the marker
        // added below is the only one left.
        aMap!!.clear()
        val uiSettings = aMap!!.uiSettings
        //隐藏默认缩放按钮
        uiSettings.isZoomControlsEnabled = false

        // Centres on the stored destination latLng, not on the tapped point: zoom 18, tilt 0 and
        // bearing 30, the same camera that initData sets.
        val mCameraPosition = CameraPosition(latLng,18f,0f,30f)
        cameraUpdate = CameraUpdateFactory.newCameraPosition(mCameraPosition)
        aMap!!.moveCamera(cameraUpdate)

        val myLocationStyle = MarkerOptions()
        myLocationStyle.position(latLng)
        myLocationStyle.visible(true)
        myLocationStyle.draggable(false)//设置为不可拖动

        aMap!!.addMarker(myLocationStyle).showInfoWindow()

    }

    private fun locationMe() {
        // Turns on the own-location layer, refreshed every 6000 ms, and shows the locate-me
        // button.
        myLocationStyle = MyLocationStyle()
        myLocationStyle!!.interval(6000L)
        aMap!!.setMyLocationStyle(myLocationStyle)
        aMap!!.uiSettings.isMyLocationButtonEnabled = true
        aMap!!.isMyLocationEnabled = true
    }

    private fun initRoute() {
        // The listener is registered before calculateDriveRouteAsyn is called, so the asynchronous
        // result always has a receiver.
        routeSearch = RouteSearch(this)
        routeSearch!!.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
                Logger.e("MyMapActivity","onDriveRouteSearched p1  == "+errorCode)
                // Only errorCode 1000 leads to a displayed result; any other code is just logged
                // and store_course keeps its earlier text.
                if (errorCode==1000) {
                    if (result!!.paths.size>0) {
                        // Only the first returned path is shown.
                        val path = result!!.paths[0]
                        if (path == null) {
                            return
                        }
                        // Example: a path with duration d and distance m becomes 驾车 followed by
                        // getFriendlyTime(d) and then getFriendlyLength(m) in parentheses.
                        val des = (AMapUtil.getFriendlyTime(path!!.duration.toInt()) + "("
                                + AMapUtil.getFriendlyLength(path!!.distance.toInt()) + ")")
                        store_course.text = "驾车 $des"
                    }
                }

            }

            // Bus and ride results are only logged; this screen shows neither.
            override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
                Logger.e("MyMapActivity","onBusRouteSearched p1  == "+errorCode)
                Logger.e("MyMapActivity","onBusRouteSearched p0  == "+result!!)
            }

            override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
                Logger.e("MyMapActivity","onRideRouteSearched p1  == "+errorCode)
                Logger.e("MyMapActivity","onRideRouteSearched p0  == "+result!!)
            }

            override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
                Logger.e("MyMapActivity","onWalkRouteSearched p1  == "+errorCode)
                if (errorCode==1000) {
                    if (result!!.paths.size>0) {
                        val path = result!!.paths[0]
                        if (path == null) {
                            return
                        }
                        val des = (AMapUtil.getFriendlyTime(path!!.duration.toInt()) + "("
                                + AMapUtil.getFriendlyLength(path!!.distance.toInt()) + ")")
                        // Walking results are shown without the 驾车 prefix that the driving text
                        // carries.
                        store_course.text = des
                    }
                }

            }

        })
        val startPoint = LatLonPoint(MainToken.lat!!.toDouble(), MainToken.lng!!.toDouble())
        val endPoint = LatLonPoint(lat!!, longitude!!)
        var fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
        val driveRouteQuery = RouteSearch.DriveRouteQuery(fromAndTo, 0,
            ArrayList<LatLonPoint>(), ArrayList<List<LatLonPoint>>(), "")//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        val walkRouteQuery = RouteSearch.WalkRouteQuery(fromAndTo, 0)
        // Only the drive query is submitted; its result arrives later in onDriveRouteSearched.
        routeSearch!!.calculateDriveRouteAsyn(driveRouteQuery)//异步路径规划驾车模式查询
    }

    fun initData() {
        // Missing extras default to 0.0.
        lat = intent.getDoubleExtra("lat", 0.0)
        longitude = intent.getDoubleExtra("longitude", 0.0)


        name = intent.getStringExtra("name")

        store_address.text = intent.getStringExtra("address")
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        store_name.text = name
        // getMap works here only because mapView.onCreate has already run in onCreate.
        aMap = mapView.getMap()

        // latLng is the one source for the camera, the markers and the navigation coordinates
        // below.
        latLng = LatLng(lat!!, longitude!!)

        latLonPoint = LatLonPoint(lat!!,longitude!!)
        mEndPoint = LatLonPoint(lat!!, longitude!!)
        mStartPoint = LatLonPoint(MainToken.lat!!.toDouble(), MainToken.lng!!.toDouble())
        // initRoute reads lat and longitude, so it must come after they are assigned above.
        initRoute()

        val uiSettings = aMap!!.uiSettings

        val mCameraPosition = CameraPosition(latLng,18f,0f,30f)
        val update = CameraUpdateFactory.newCameraPosition(mCameraPosition)
        aMap!!.moveCamera(update)

        // The default pin at hue 0 marks the destination; it stays until a map click clears the
        // overlays.
        aMap!!.addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
            .defaultMarker(0f)))

        aMap!!.setOnMapClickListener(this)

        // Picks the first installed navigation package, checking com.autonavi.minimap and then
        // com.baidu.BaiduMap. If neither is installed it falls back to a web map address handed to
        // whatever app opens it.
        btn_check.setOnClickListener {
            if (StringUtils.checkApkExist(this,"com.autonavi.minimap")) {
                val buffer = StringBuffer("androidamap://navi?sourceApplication=")
                // The destination goes in as the lat and lon query parameters; dev and style are
                // passed as the fixed values 1 and 0.
                buffer.append("yitu8_driver").append("&lat=").append(latLng!!.latitude).append("&lon=").
                    append(latLng!!.longitude).append("&dev=").append(1).append("&style=").append(0)
                val intent = Intent("android.intent.action.VIEW", Uri.parse(buffer.toString()))
                intent.addCategory("android.intent.category.DEFAULT")
                intent.setPackage("com.autonavi.minimap")
                startActivity(intent)
            } else if (StringUtils.checkApkExist(this,"com.baidu.BaiduMap")) {
                val buffer = StringBuffer("baidumap://map/navi?location=")
                // This form sends the destination as a single latitude,longitude pair.
                buffer.append(latLng!!.latitude).append(",").append(latLng!!.longitude).append("&type=TIME")
                val intent = Intent("android.intent.action.VIEW", Uri.parse(buffer.toString()))
                intent.setPackage("com.baidu.BaiduMap")
                startActivity(intent)
            } else {
                val buffer = StringBuffer("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=")
                buffer.append(latLng!!.latitude).append(",").append(latLng!!.longitude)
                val intent = Intent("android.intent.action.VIEW", Uri.parse(buffer.toString()))
                // No package is set, so the system chooses the handler; if no app can open the
                // address, startActivity throws ActivityNotFoundException.
                startActivity(intent)
            }
        }
    }
}
