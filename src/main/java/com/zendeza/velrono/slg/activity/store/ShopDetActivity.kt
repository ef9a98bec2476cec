/*
 * Shows one shop's details. On creation it builds the comment and product lists, then asks the
 * presenter for the shop's data using the id from the launching intent. On a 200 response it fills
 * the header, the two-picture banner, the monthly sales and the product grid, and enables the
 * order button. The phone, coordinates and name stored by that callback are what the call and map
 * actions use later. Dialing goes through a permission check whose grant arrives in
 * onRequestPermissionsResult, and comments posted from a dialog refresh the list through the
 * shared commentView callback.
 */
package com.zendeza.velrono.slg.activity.store

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.map.MyMapActivity
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.adapter.ImageHolderStr
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.CommentBean
import com.zendeza.velrono.slg.bean.ShopDetBean
import com.zendeza.velrono.slg.dialog.SelfCommDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils

import java.util.ArrayList

class ShopDetActivity : BaseActivity() {
    /**
     * Assigned in initData and given its pages in initView, so it is null until initData runs.
     */
    var bannerV: ConvenientBanner<String>? = null
    private var lastClickTime: Long = 0
    /**
     * Holds the shop from the latest detail response; the order button hands it to
     * MakeOrderActivity.
     */
    var shopDet: ShopDetBean.ResultBean.ShopInfoBean? = null
    var comAdapter: BaseQuickAdapter<CommentBean.ResultBean, BaseViewHolder>? = null
    var loveAdapter: BaseQuickAdapter<ShopDetBean.ResultBean.GoodsBean, BaseViewHolder>? =
        null
    var lat: Double? = null
    var longitude: Double? = null
    var name: String = ""
    /**
     * Shop id taken from the intent; used for the detail request, for posting a comment and for
     * reloading comments.
     */
    var id: String = ""
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val MY_PERMISSIONS_REQUEST_CALL_PHONE = 1
    /**
     * Shared callback for comment-list requests: on code 200 it replaces comAdapter's whole list,
     * and it ignores other codes and errors, so comAdapter must already exist when it fires.
     */
    internal var commentView: BaseView<CommentBean> = object : BaseView<CommentBean> {
        override fun result(bean: CommentBean) {
            if (bean.code == 200) {
                comAdapter!!.setNewData(bean.result!!)
            }
        }

        override fun error() {

        }
    }
    val MIN_CLICK_DELAY_TIME = 2000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_det)
        initData()
    }


    fun initData() {
        findViewById<TextView>(R.id.tvTitle)!!.text = "商铺详情"
        bannerV = findViewById(R.id.banner)
        // The banner takes the full App.width and a height of 0.5626 times it; a width of 1080
        // gives 607.608, truncated by toInt to 607.
        findViewById<ConvenientBanner<String>>(R.id.banner).layoutParams.width = App.width
        findViewById<ConvenientBanner<String>>(R.id.banner).layoutParams.height = (App.width * 0.5626).toInt()
        // Runs before the detail request so that loveAdapter and comAdapter exist when any
        // callback uses them.
        initRecy()

        findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            this.finish()
        }

        // The presenter must be set before any getCPresenter call, here and in saveMsg, because
        // those calls use !!.
        cPresenter = CPresenter(this)
        // Throws if the extra is missing or was not stored as a String.
        id = intent.getStringExtra(POSITION)!!
        cPresenter!!.getShopDet(id, object : BaseView<ShopDetBean> {
            override fun result(bean: ShopDetBean) {
                if (bean.code == 200) {
                    shopDet = bean.result.shop_info
                    // The coordinates and name are copied out so the address click can open the
                    // map; the platform and merchant fields sit at the result level and are copied
                    // onto shopDet so MakeOrderActivity receives them with the shop.
                    lat = shopDet!!.latitude!!.toDouble()
                    shopDet!!.pingtai = bean.result.pingtai
                    shopDet!!.shangjia = bean.result.shangjia
                    longitude = shopDet!!.longitude!!.toDouble()
                    name = shopDet!!.shop_name!!
                    findViewById<TextView>(R.id.sale).text ="月销"+bean.result.dindan_num
                    initView(bean.result!!.shop_info!!)
                    loveAdapter!!.setNewData(bean.result!!.goods)
                    // The order listener is attached only after a successful response, so shopDet
                    // is set whenever it runs.
                    findViewById<TextView>(R.id.goBtn).setOnClickListener {
                        MakeOrderActivity.openMain(this@ShopDetActivity, shopDet!!,0)

                    }
                }

            }

            override fun error() {

            }
        })
        findViewById<TextView>(R.id.comm).setOnClickListener {
        }
        // After initView, phone holds shop_phone, and the literal compared here marks a shop that
        // has no number.
        findViewById<LinearLayout>(R.id.telBtn).setOnClickListener {
            if(phone=="暂无电话"){
                ToastUtils.toast("暂未提供联系方式")
            }else {
                call()
            }
        }
        findViewById<TextView>(R.id.addree).setOnClickListener {
            if(findViewById<TextView>(R.id.addree).text.toString()=="暂无地址"){
                ToastUtils.toast("暂未提供店铺地址")
            }else {
                // Passes lat and longitude as Double extras together with the shop name.
                startActivity(
                    Intent(this, MyMapActivity::class.java).putExtra(
                        "lat",
                        lat
                    ).putExtra("longitude", longitude).putExtra("name", name)
                )
            }
        }
        // The confirm button hands the typed text and star count to saveMsg and dismisses the
        // dialog whatever saveMsg decides; the cancel button only dismisses it.
        findViewById<LinearLayout>(R.id.comm1).setOnClickListener {
            var dialog= SelfCommDialog(this)
            dialog.setNoOnclickListener(object : SelfCommDialog.onNoOnclickListener{
                override fun onNoClick() {
                    dialog.dismiss()
                }
            })
            dialog.setYesOnclickListener(object : SelfCommDialog.onYesOnclickListener{
                override fun onYesClick() {
                    saveMsg(dialog.getTxt(),dialog.getStars())
                    dialog.dismiss()
                }
            })
            dialog.show()
        }
    }

    /**
     * Empty text stops with a toast and sends no request. After a 200 reply it reloads page 1 of
     * the comments only while the list holds fewer than 9 items, so with 8 shown it reloads and
     * with 9 or more it does not.
     */
    fun saveMsg(str:String,state:Int) {
        if (str == "") {
            ToastUtils.toast("内容不能为空")
        } else {
            cPresenter!!.addComment(id, state.toString(), str, object : BaseView<BaseBean> {
                override fun result(bean: BaseBean) {
                    ToastUtils.toast(bean.msg)
                    if (bean.code == 200) {
                        if (comAdapter!!.itemCount < 9) {
                            cPresenter!!.getCommentList(id, 1, commentView)
                        }
                    }
                }

                override fun error() {
                }
            })
        }
    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED, then makes the saveConntent field focusable and
     * gives it focus.
     */
    private fun imm() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
            0,
            InputMethodManager.SHOW_FORCED
        )
        findViewById<EditText>(R.id.saveConntent).isFocusable = true
        findViewById<EditText>(R.id.saveConntent).requestFocus()
    }

    /**
     * Stays empty until initView copies shop_phone into it.
     */
    var phone = ""
    /**
     * When the permission is already granted it dials at once. Otherwise, if a rationale should be
     * shown, it shows a toast and opens this app's settings page; if not, it requests CALL_PHONE,
     * and dialing continues in onRequestPermissionsResult.
     */
    fun call() {
        //首先，检查有无拨打电话的权限
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CALL_PHONE
                )
            ) {
                Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show()
                //跳转到应用设置界面
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    MY_PERMISSIONS_REQUEST_CALL_PHONE
                )
            }
        } else {
            //有调取电话权限、拨打电话
            callPhone(phone)
        }
    }

    /**
     * 拨打电话(直接拨打电话)
     * @param phone 电话号码
     */
    private fun callPhone(phone: String?) {
        // ACTION_CALL dials directly rather than opening the dialer, which is why CALL_PHONE is
        // needed; without it the check below returns silently.
        val intent = Intent(Intent.ACTION_CALL)
        //url:统一资源定位符
        //uri:统一资源标示符（更广）
        intent.data = Uri.parse("tel:${phone!!}")
        //开启系统拨号器
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        startActivity(intent)
    }

    fun initView(shopInfo: ShopDetBean.ResultBean.ShopInfoBean) {
        // shop_phone must be non-null or !! throws, and the value becomes the number used by call.
        shopInfo.shop_phone!!.apply {
            phone = this
        }
        findViewById<TextView>(R.id.shopTitle).text = shopInfo.shop_name
        findViewById<TextView>(R.id.tel).text = shopInfo.shop_phone
        title = shopInfo.shop_name
        findViewById<TextView>(R.id.addree).text = shopInfo.pinpoint
        findViewById<TextView>(R.id.cate).text = shopInfo.industry
        var list = ArrayList<String>()
        // Each picture path is prefixed with HttpAPI.HOST, which gives exactly two banner pages:
        // the door picture, then the environment picture.
        list.add(HttpAPI.HOST + shopInfo.shop_door_picture)
        list.add(HttpAPI.HOST + shopInfo.shop_environment_picture)

        // ImageHolderStr builds each page's view, and the indicator alternates the two dot images,
        // centred horizontally.
        bannerV!!.setPages(
            object : CBViewHolderCreator<Any> {
                override fun createHolder(): ImageHolderStr? {
                    return ImageHolderStr()
                }
            }, list
        )
            .setPageIndicator(
                intArrayOf(
                    R.mipmap.ic_dot_normal,
                    R.mipmap.ic_dot_pressed
                )
            )
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)

    }

    private fun initRecy() {
        comAdapter =
            object : BaseQuickAdapter<CommentBean.ResultBean, BaseViewHolder>(R.layout.item_shopcom) {
                override fun convert(
                    helper: BaseViewHolder,
                    item: CommentBean.ResultBean?,
                    position: Int
                ) {
                    // The avatar is set only when present, the name is always the fixed anonymous
                    // label, and the score string is converted to an Int for the star view.
                    if (item!!.avatar != null) {
                        AdapterUtil.setImgB(helper.getView<SimpleDraweeView>(com.callemex.ccyui.R.id.face), item.avatar)
                    }
                    helper.setText(com.callemex.ccyui.R.id.name, "匿名")
                        .setText(R.id.time, item.date)
                        .setText(R.id.content, item.content)
                    AdapterUtil.setLivit(
                        mContext,
                        item.score!!.toInt(),
                        helper.getView(R.id.livid)
                    )
                }
            }

        // Both layout managers report that they cannot scroll in either direction, so these
        // RecyclerViews never scroll their own content; the product grid has two columns.
        findViewById<RecyclerView>(R.id.recyCom).layoutManager =
            object : LinearLayoutManager(this) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        findViewById<RecyclerView>(R.id.recyLove).layoutManager =
            object : GridLayoutManager(this, 2) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        findViewById<RecyclerView>(R.id.recyCom).adapter = comAdapter
        // The product adapter comes ready-made from Adapter2, and the detail callback fills it
        // with the response's goods.
        loveAdapter = Adapter2.getNearbyLove()
        findViewById<RecyclerView>(R.id.recyLove).adapter = loveAdapter
    }

    companion object {
        /**
         * Intent extra key shared by both openMain overloads and initData; it can be changed only
         * inside this class.
         */
        var POSITION: String = "ShopDetActivity"
            private set
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
         */
        fun openMain(context: Context, position: String?) {
            val intent = Intent(context, ShopDetActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * This overload stores a GoodsBean under the same key, while initData reads that key with
         * getStringExtra.
         */
        fun openMain(context: Context, position: ShopDetBean.ResultBean.GoodsBean?) {
            val intent = Intent(context, ShopDetActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Only the first result is checked because only CALL_PHONE is requested; an empty
            // array, as when the request is interrupted, is treated as a failure.
            MY_PERMISSIONS_REQUEST_CALL_PHONE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
//有调取电话权限、拨打电话
                callPhone(phone)
            } else {
                Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show()
            }
            else -> {
            }
        }
    }
}
