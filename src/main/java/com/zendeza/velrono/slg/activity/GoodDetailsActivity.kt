/*
 * Shows one product's detail page and lets the user buy, share or save it. onCreate reads the
 * product id and type from the intent, builds the picture list and asks the presenter for the
 * details, and goodsView passes a 200 reply to setData. setData fills the views, keeps the product
 * in goodsDet and its purchase link in url, and wires the buy and share buttons. goPay and the
 * share button then read that shared state. For goods types other than "Pdd" and "Jd", setWebView
 * separately fills the picture list from the product's description HTML.
 */
package com.zendeza.velrono.slg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.convenientbanner.ConvenientBanner
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.web.WebShopActivity
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.adapter.ImageHolderGoods
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.GoodsHtml
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velrono.ccy.alibaic.AliManage
import com.kepler.jd.Listener.LoginListener
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.GoodsDetBean
import com.callemex.ccyui.utli.Logger
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_good_details.*

import java.util.regex.Pattern

class GoodDetailsActivity : BaseActivity() {

    /**
     * Both come from the intent extras written by openMain and are sent unchanged with the detail,
     * favourite and description requests.
     */
    var goods_id = ""
    var goods_type = ""
    /**
     * Empty until setData copies goodsDet.url. For tb and tm goods, an empty value makes buying
     * and sharing call tbLogin instead.
     */
    var url = ""
    /**
     * An empty bean until the first successful detail reply, so goPay before then matches no
     * shop_type branch.
     */
    var goodsDet = GoodsDetBean.ResultBean.DetailBean()
    private var adapterPic: BaseQuickAdapter<String, BaseViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_good_details)
        cPresenter = CPresenter(this)
        goods_id = intent.getStringExtra(POSITION)
        goods_type = intent.getStringExtra(POSITION + "1")

        ivBack.setOnClickListener { finish() }
        // This must run before any request is sent, because setData and setWebView use adapterPic
        // with !! when their replies arrive.
        initRcyPic()
        // The banner is made square, with both sides equal to App.width.
        banner.layoutParams.width = App.width
        banner.layoutParams.height = App.width
        cPresenter!!.getGoodsDet(goods_id, goods_type, goodsView)

        ll_love.setOnClickListener {
            if (MainToken.isLogin()) saveLove() else ToastUtils.toast("请先登录")
        }
        // Only types other than "Pdd" and "Jd" load their pictures from the description HTML. For
        // jd and pdd, setData fills the list from small_images.
        when (goods_type) {
            "Pdd" -> {
            }
            "Jd" -> {
            }
            else -> setWebView()
        }
    }

    override fun onResume() {
        super.onResume()

        Logger.e("ssssssss", "onResume == ${MainToken.relation_id}")

        // Runs on every resume, including the first. When a logged-in user has no relation_id yet,
        // it is fetched and stored, and the details are requested again so that setData runs once
        // more after it is set.
        if (MainToken.isLogin() && MainToken.relation_id == "") {
            cPresenter!!.getRelation(object : BaseView<BaseBean> {
                override fun result(bean: BaseBean) {
                    if (bean.code == 200) {
                        MainToken.relation_id = bean.result.relation_id
                        cPresenter!!.getGoodsDet(goods_id, goods_type, goodsView)
                    }
                }

                override fun error() {
                }
            })
        }
    }

    private fun setData(result: GoodsDetBean.ResultBean) {

        // The leading spaces are kept in the title text.
        tvName.text = "          ${result.detail.title}"
        goodsDet = result.detail
        url = goodsDet.url
        tvPrice.text = "¥${goodsDet.coupon_price}"
        tvOldPrice.text = "¥${goodsDet.price}"
        tv_xl.text = "月销" + goodsDet.volume

        // This visibility is provisional. The check further down sets re2 again and decides its
        // final state.
        if (goodsDet.upgrade_money.equals(goodsDet.velrono_money)) {
            re2.visibility = View.INVISIBLE
        } else {
            re2.visibility = View.VISIBLE
        }

        tv_up.text = "升级赚:" + goodsDet.upgrade_money + "元"
        tv_sharezhuan.text = "分享赚:" + goodsDet.velrono_money + "元"

        // The shop name and logo are filled only when the reply includes a shop object. Otherwise
        // those views keep their earlier content.
        when (goodsDet.shop) {
            null -> {
            }
            else -> goodsDet.shop.apply {
                tv_qjd.text = this.shop_title
                AdapterUtil.setImgB(img_dp, this.pict_url)
            }
        }

        when (goodsDet.shop_type) {
            "tb" -> {
                tv_qjd1.text = "淘宝"
                ivState.setImageResource(R.mipmap.icon_tb)
            }
            "tm" -> {
                tv_qjd1.text = "天猫"
                ivState.setImageResource(R.mipmap.icon_tm2)
            }
            "jd" -> {
                tv_qjd1.text = "京东"
                ivState.setImageResource(R.mipmap.ic_jd)
                // Only jd and pdd goods use small_images for the picture list. For tb and tm
                // goods, the list comes from setWebView.
                adapterPic!!.setNewData(goodsDet.small_images)
            }
            "pdd" -> {
                tv_qjd1.text = "拼多多"
                ivState.setImageResource(R.mipmap.icon_pdd)
                adapterPic!!.setNewData(goodsDet.small_images)
            }
        }
        setBannerData(goodsDet.small_images)

        tvBuy.setOnClickListener {
            goPay()
        }

        rlQuan.setOnClickListener {
            goPay()
        }

        tv_yhq.text = "${goodsDet.coupon_money}"
        // The coupon row and its divider are hidden only when coupon_money is exactly the string
        // "0".
        if (goodsDet.coupon_money.equals("0")) {
            rlQuan.visibility = View.GONE
            line.visibility = View.GONE
        } else {
            rlQuan.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
        }

        if (goodsDet.isCollect == 1) tvCollect.isSelected = true
        else tvCollect.isSelected = false

        // Final rule for the upgrade row: it is visible only when the user is logged in and
        // upgrade_money differs from velrono_money. For example, a logged-out user never sees it,
        // even if the amounts differ.
        if (MainToken.isLogin() && !goodsDet.velrono_money.equals(goodsDet.upgrade_money)) {
            tv_up.text = "升级赚: " + goodsDet.upgrade_money + "元"
            re2.visibility = View.VISIBLE
        } else {
            re2.visibility = View.INVISIBLE
        }

        tvSharePrice.setOnClickListener {
            if (isLogin())
                // Taobao and Tmall goods can be shared only after url has been filled. Otherwise
                // the user gets a toast and tbLogin("") is called. jd and pdd goods open the share
                // screen directly.
                when (goodsDet.shop_type) {
                    "jd" -> ShareGoodsActivity.openMain(this, goodsDet)
                    "pdd" -> ShareGoodsActivity.openMain(this, goodsDet)
                    "tm", "tb" -> {
                        if (url.equals("")) {
                            ToastUtils.toast("淘宝商品授权之后才可以分享")
                            tbLogin("")
                        } else ShareGoodsActivity.openMain(this, goodsDet)
                    }
                }
        }
    }

    private fun initRcyPic() {
        adapterPic = AdapterUtil.getGoodPicListAdapter()
        recycPic.layoutManager = LinearLayoutManager(this)
        recycPic.isFocusable = true
        recycPic.adapter = adapterPic
        recycPic.isNestedScrollingEnabled = false
    }

    /**
     * Does nothing unless isLogin() passes. Otherwise it chooses the buying route from
     * goodsDet.shop_type, and any other shop type does nothing.
     */
    fun goPay() {
        if (!isLogin()) return
        when (goodsDet.shop_type) {
            "tm", "tb" -> {
                if (url.equals("")) {
                    // With no link yet, tbLogin receives the product id. With a link, AliManage
                    // opens it.
                    tbLogin(goods_id)
                } else AliManage.getInstance(this).showUrl3(url)
            }
            "pdd" -> {
                WebShopActivity.openMain(this, "拼多多", url)
            }
            "jd" -> {

                Logger.e("ssssss", "sssss ${KeplerApiManager.getWebViewService().isKeplerLogined}")
                // If the Kepler session is already logged in, the JD page opens here. If not, a
                // Kepler login is started with mLoginListener.
                if (KeplerApiManager.getWebViewService().isKeplerLogined) {
                    val keplerAttachParmeter = KeplerAttachParameter()
                    try {
                        KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, keplerAttachParmeter)
                    } catch (e: KeplerBufferOverflowException) {
                        e.printStackTrace()
                    }
                } else {
                    KeplerApiManager.getWebViewService().login(this, mLoginListener)
                }
                val keplerAttachParmeter = KeplerAttachParameter()
                try {
                    KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, keplerAttachParmeter)
                } catch (e: KeplerBufferOverflowException) {
                    e.printStackTrace()
                    Logger.e("scccccccc", "KeplerBufferOverflowException == $e")
                }

            }
        }
    }

    /**
     * The callbacks only log the result, and no other step in this activity depends on them.
     */
    var mLoginListener: LoginListener<String> = object : LoginListener<String> {
        override fun authFailed(errorCode: Int) {
            Logger.e("fffffff", "-京东--errorCode == $errorCode")
        }

        override fun authSuccess(token: String) {
            Logger.e("fffffff", "-京东--成功")
        }
    }

    var goodsView = object : BaseView<GoodsDetBean> {
        override fun result(bean: GoodsDetBean) {

            if (bean.code == 200) {
                // On code 200 the result is unwrapped with !!, so a 200 reply without a result
                // throws here. Any other code shows bean.msg as a toast.
                setData(bean.result!!)
            } else {
                ToastUtils.toast(bean.msg)
            }
        }

        override fun error() {

        }
    }

    private fun setWebView() {
        val imgList = ArrayList<String>()
        cPresenter!!.getGoodsHtml("http://trade-acs.m.taobao.com/gw/mtop.taobao.detail.getdesc/6.0/?data={%22id%22:%22${goods_id}%22}", object : BaseView<GoodsHtml> {
            override fun result(bean: GoodsHtml) {
                if (bean.data != null) {
                    // collect the jpg image links from the img tags of the description html
                    val pattern = Pattern.compile("<img.*?>")

                    val m = pattern.matcher(bean.data.pcDescContent)

                    while (m.find()) {
                        val t = m.group()
                        val index = t.indexOf("src=\"")
                        val str2 = m.group().subSequence(index + 5, m.group().length)
                        val endIndex = str2.indexOf("jpg")
                        if (endIndex != -1) {
                            imgList.add("http:" + str2.subSequence(0, endIndex + 3))
                        }
                    }
                    // Replaces the picture list only when the reply has data. A null data field
                    // leaves the list unchanged.
                    adapterPic!!.setNewData(imgList)
                }
            }

            override fun error() {
            }
        })
    }

    private fun setBannerData(url: List<String>) {
        url.forEach {
            Picasso.get().load(it)
        }
        (banner as ConvenientBanner<String>).setPages({ ImageHolderGoods() }, url).setPageIndicator(intArrayOf(R.mipmap.ic_dot_normal, R.mipmap.ic_dot_pressed)).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
    }

    private fun saveLove() {
        cPresenter!!.getLove(goods_id, goods_type, object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                ToastUtils.toast(bean.msg)
                if (bean.code == 200) {
                    // On success the collect icon's selected state is flipped, so it stays in step
                    // with the isCollect value that setData showed.
                    findViewById<ImageView>(R.id.tvCollect).isSelected = !(findViewById<ImageView>(R.id.tvCollect).isSelected)
                }
            }

            override fun error() {
            }
        })
    }

    companion object {
        /**
         * Key for the product id extra. The same key with "1" appended holds the goods type, and
         * onCreate reads both.
         */
        val POSITION = "GoodDetailsActivity"

        fun openMain(context: Context, id: String, goods_type: String) {
            val intent = Intent(context, GoodDetailsActivity::class.java)
            intent.putExtra(POSITION, id)
            intent.putExtra(POSITION + "1", goods_type)
            // Android requires this flag when the caller's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
