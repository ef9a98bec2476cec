/*
 * Shows the user's membership grade page: profile, progress toward the next level by direct
 * invitations and by settled earnings, and a paid upgrade. onViewCreated builds the CPresenter and
 * calls shuaxin, which sends user info to infoView and grade data to initView; pull-to-refresh and
 * a successful Alipay payment call shuaxin again. initView fills texts and progress bars, stores
 * level_id and wires the buttons. Every upgrade path goes through sendPay1, whose server reply
 * chooses Alipay (aliPay, with the result coming back through mHandler) or WeChat Pay
 * (genPayReq2).
 */
package com.zendeza.velrono.slg.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.ShareHBActivity
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseFragment
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.GradeNewBean
import com.zendeza.velrono.slg.bean.UserMessageBean
import com.zendeza.velrono.slg.dialog.GradeDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.store.bean.StoreGoodsBean
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class GradeFragment : BaseFragment() {
    /**
     * WeChat API handle, rebuilt from Constants.WX_ID on each WeChat payment before the app id is
     * registered.
     */
    var msgApi: IWXAPI? = null


    /**
     * Holds the most recently opened GradeDialog; each info tap replaces it with a new instance.
     */
    var dialog: GradeDialog? = null

    /**
     * Set from the grade data in initView and sent by sendPay1; it stays empty until the first
     * grade reply has been shown.
     */
    var level_id = ""

    /**
     * Receives the map returned by PayTask.payV2, posted from the worker thread in aliPay. Only
     * "9000" refreshes the page; "6001" shows a cancel toast; any other value, including a missing
     * key, shows the failure toast.
     */
    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
            val resultStatus = (msg.obj as Map<String, String>)["resultStatus"]
            // 判断resultStatus 为9000则代表支付成功
            if ("9000" == resultStatus) {
                ToastUtils.toast("支付成功")
                shuaxin()
            } else if ("6001" == resultStatus) {
                ToastUtils.toast("取消了支付")
            } else {
                ToastUtils.toast("支付失败")
            }
        }
    }

    /**
     * One PayReq shared and overwritten by both wechat and genPayReq2, so each call replaces every
     * field it sets.
     */
    internal var req = PayReq()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_grade, container, false)
    }


    override fun showImg(image: String) {

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before shuaxin: shuaxin uses safe calls and would silently send nothing, while
        // sendPay1 dereferences cPresenter with !! and would throw.
        cPresenter = CPresenter(context!!)
        // Shows the cached avatar at once and skips it when empty; the server avatar from infoView
        // later overwrites it.
        if (MainToken.face!! != "")
            requireView().findViewById<SimpleDraweeView>(R.id.face).setImageURI(MainToken.face!!)
        requireView().findViewById<TextView>(R.id.name).text = MainToken.nickName


        // Each area is 96% of App.width, truncated, e.g. 1080 gives 1036.8, so 1036 px.
        requireView().findViewById<LinearLayout>(R.id.grade_area1).layoutParams.width = (App.width * 0.96).toInt()
        requireView().findViewById<RelativeLayout>(R.id.grade_area2).layoutParams.width = (App.width * 0.96).toInt()
        requireView().findViewById<ImageView>(R.id.img).layoutParams.width = (App.width * 0.96).toInt()

        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(PullRefreshLayout.STYLE_WATER_DROP)
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setBackgroundResource(R.color.bean)
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(ismove: Boolean) {}
            override fun onRefresh() { //只有走了这个才是刷新
                shuaxin()
            }
        })


        // The first load, so the page is filled without a pull gesture.
        shuaxin()

        // Bound before any grade data arrives, so a tap now sends the empty level_id; initView
        // rebinds the same action.
        requireView().findViewById<TextView>(R.id.grade_up).setOnClickListener {
            sendPay1("1")
        }


    }

    /**
     * Fires two independent requests with no order between them; only the grade reply or its error
     * clears the refresh spinner. Each callback returns early once the view is gone, because
     * requireView would throw after the view is destroyed.
     */
    fun shuaxin() {
        cPresenter?.getUserInfo(infoView)
        cPresenter?.getGradeNew(object : BaseView<GradeNewBean> {
            override fun result(bean: GradeNewBean) {
                if (this@GradeFragment.view == null) return
                requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).isRefreshing = false
                if (bean.code == 200) {
                    initView(bean.result!!)
                } else {
                    ToastUtils.toast(bean.msg!!)
                }
            }

            override fun error() {
                if (this@GradeFragment.view == null) return
                requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).isRefreshing = false
            }
        })

    }


    override fun onResume() {
        super.onResume()
        requireView().findViewById<SimpleDraweeView>(R.id.face)
    }

    /**
     * 用户信息
     */
    var infoView: BaseView<UserMessageBean> = object : BaseView<UserMessageBean> {
        // On code 200 overwrites the avatar, name and grade label with server values; other codes
        // and errors keep what onViewCreated showed.
        override fun result(bean: UserMessageBean) {
            if (this@GradeFragment.view == null) return
            if (bean.code == 200) {
                requireView().findViewById<SimpleDraweeView>(R.id.face).setImageURI(bean.result.userInfo.avatar)
                requireView().findViewById<TextView>(R.id.name).text = bean.result.userInfo.nickname
                requireView().findViewById<TextView>(R.id.grade).text = bean.result.userInfo.grade_name

            }
        }

        override fun error() {

        }
    }


    /**
     * Expects the grade fields used here to be non-null numeric strings; a null throws through !!
     * and a non-numeric value throws when parsed. Invitations parse as Int, money as Double then
     * truncated, e.g. rebate_money "99.9" sets the max to 99 and lei_ji_shou_yi "50.5" sets
     * progress 50.
     */
    @SuppressLint("SetTextI18n")
    fun initView(data: GradeNewBean.ResultBean) {

        requireView().findViewById<SimpleDraweeView>(R.id.kf_face).setImageURI(data.system_customer_service_img)
        requireView().findViewById<TextView>(R.id.wx_code).text = "微信：" + data.system_customer_service
        requireView().findViewById<TextView>(R.id.copy).setOnClickListener {
            // Copies the customer-service WeChat account shown in wx_code.
            StringUtils.setCopy(data.system_customer_service, activity!!)
        }


        // The image URL is HttpAPI.HOST joined with the relative level_image, scaled to the same
        // 96% width as the areas.
        AdapterUtil.setControllerListener(requireView().findViewById<SimpleDraweeView>(R.id.grade_image), (HttpAPI.HOST
                + data.level_image), (App.width * 0.96).toInt())
        Logger.d("GradeFragment", "sss == " + Gson().toJson(data))
        requireView().findViewById<TextView>(R.id.grade_txt11).text = "邀请" + data.number_of_invitations + "个直属用户下载注册"
        // Shows progress as done/target, e.g. yao_qing_ren_shu "2" and number_of_invitations "3"
        // give "2/3人".
        requireView().findViewById<TextView>(R.id.grade_num11).text = data.yao_qing_ren_shu + "/" + data.number_of_invitations + "人"

        requireView().findViewById<TextView>(R.id.grade_txt21).text = "累计结算收益达到" + data.rebate_money + "元"
        requireView().findViewById<TextView>(R.id.grade_txt3).text = "支付" + data.rebate_money + "元，享受更高佣金等更多权益"
        requireView().findViewById<TextView>(R.id.grade_num21).text = data.lei_ji_shou_yi + "/" + data.rebate_money + "元"

        level_id = data.level_id!!
        requireView().findViewById<ProgressBar>(R.id.grade_pro11).max = data.number_of_invitations?.toInt()!!
        requireView().findViewById<ProgressBar>(R.id.grade_pro21).max = data.rebate_money?.toDouble()?.toInt()!!

        Logger.e("GradeFragment", "initView 111 ")

        requireView().findViewById<ProgressBar>(R.id.grade_pro11).progress = data.yao_qing_ren_shu?.toInt()!!
        requireView().findViewById<ProgressBar>(R.id.grade_pro21).progress = data.lei_ji_shou_yi?.toDouble()!!.toInt()

        Logger.e("GradeFragment", "initView 222 ")
        // Three info dialogs, types 1 to 3. Type 1's action opens ShareHBActivity for inviting,
        // types 2 and 3 start the upgrade payment. The text is set after show().
        requireView().findViewById<TextView>(R.id.grade_info1).setOnClickListener {
            dialog = GradeDialog(context!!, 1, object : GradeDialog.OnClick {
                override fun go() {
                    startActivity(Intent(context!!, ShareHBActivity::class.java))
                }

                override fun dismiss() {}
            })
            dialog!!.show()
            dialog!!.setContext("您直接邀请好友注册省利购达到" + data.number_of_invitations + "个，就可以免费升级为" + data.name + "并且享受更高佣金等更多权益")
        }
        requireView().findViewById<TextView>(R.id.grade_btn11).setOnClickListener {
            startActivity(Intent(context!!, ShareHBActivity::class.java))
        }
        // Both earnings buttons switch the host to tab 0; the cast requires the host to be
        // MainActivity.
        requireView().findViewById<TextView>(R.id.grade_btn21).setOnClickListener {
            (activity!! as MainActivity).selectedFragment(0)
        }
        requireView().findViewById<TextView>(R.id.grade_btn3).setOnClickListener {
            (activity!! as MainActivity).selectedFragment(0)
        }

        requireView().findViewById<TextView>(R.id.grade_info2).setOnClickListener {
            dialog = GradeDialog(context!!, 2, object : GradeDialog.OnClick {
                override fun go() {
                    sendPay1("1")
                }

                override fun dismiss() {}
            })
            dialog!!.show()
            dialog!!.setContext("您累计收益达到" + data.rebate_money + "元，就可以免费升级为" + data.name + "并且享受更高佣金等更多权益")


        }
        requireView().findViewById<TextView>(R.id.grade_info3).setOnClickListener {
            dialog = GradeDialog(context!!, 3, object : GradeDialog.OnClick {
                override fun go() {
                    sendPay1("1")
                }

                override fun dismiss() {}
            })
            dialog!!.show()
            dialog!!.setContext("您可直接支付" + data.rebate_money + "元，就可以升级为" + data.name + "并且享受更高佣金等更多权益")
        }

        Logger.e("GradeFragment", "initView 333 ")


        // The upgrade button shows when the settled earnings reach rebate_money, or when the
        // invitation count reaches number_of_invitations. For example, earnings 50 of 100 with 3
        // or 4 of 3 invites shows it, while 2 of 3 hides it.
        if (data.lei_ji_shou_yi!!.toDouble() < data.rebate_money!!.toDouble()) {
            if (data.yao_qing_ren_shu!!.toInt() < data.number_of_invitations!!.toInt()) {
                requireView().findViewById<TextView>(R.id.grade_up).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.grade_up).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.grade_up).visibility = View.VISIBLE
        }

        Logger.e("GradeFragment", "initView 444 ")
        // Replaces the listener set in onViewCreated; this time level_id holds the value just
        // stored.
        requireView().findViewById<TextView>(R.id.grade_up).setOnClickListener {
            sendPay1("1")
        }

    }


    /**
     * Every caller passes "1" as type. The reply code picks the path: 200 pays with Alipay using
     * result.sign, 201 shows the message and reloads, 202 starts WeChat Pay with result, anything
     * else shows the message. A request error is ignored.
     */
    fun sendPay1(type: String) {

        cPresenter!!.getUpGrade(level_id, type, object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                if (bean.code == 200) {
                    aliPay(bean.result!!.sign)
                } else if (bean.code == 201) {
                    ToastUtils.toast(bean.msg!!)
                    shuaxin()
                } else if (bean.code == 202) {
                    genPayReq2(bean.result!!)
                } else {
                    ToastUtils.toast(bean.msg!!)
                }
            }

            override fun error() {

            }
        }
        )

    }


    /**
     * 调起支付宝
     *
     * @param orderInfo
     */
    private fun aliPay(orderInfo: String?) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result
        // map to mHandler for the toast and refresh.
        val runnable = Runnable {
            val payTask = PayTask(activity!!)
            val result = payTask.payV2(orderInfo, true)
            val msg = Message()
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * Builds the same WeChat request as genPayReq2 from a store goods result and logs it as JSON
     * first. packageValue is fixed to "Sign=WXPay", the value the WeChat SDK expects for app
     * payments.
     */
    fun wechat(bean: StoreGoodsBean.ResultBean) {
        msgApi = WXAPIFactory.createWXAPI(activity, Constants.WX_ID)
        req.appId = bean.appid
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.packageValue = "Sign=WXPay"
        req.timeStamp = bean.timestamp
        req.nonceStr = bean.noncestr
        req.sign = bean.sign
        Logger.e("genPayReq  ", Gson().toJson(req))
        // The app id is registered before sendReq so the WeChat client accepts the request.
        msgApi!!.registerApp(req.appId)
        msgApi!!.sendReq(req)
    }

    /**
     * Starts WeChat Pay from the fields of a 202 upgrade reply; the payment outcome is not
     * delivered to this fragment.
     */
    private fun genPayReq2(bean: BaseBean.ResultBean) {

        msgApi = WXAPIFactory.createWXAPI(activity, Constants.WX_ID)
        req.appId = bean.appid
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.packageValue = "Sign=WXPay"
        req.timeStamp = bean.timestamp
        req.nonceStr = bean.noncestr
        req.sign = bean.sign
        msgApi!!.registerApp(req.appId)
        msgApi!!.sendReq(req)
    }


}
