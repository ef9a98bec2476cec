/*
 * Shows and edits the signed-in user's profile. onCreate loads the profile through
 * cPresenter.getUserInfo, and userView passes it to setDataAll, which fills the avatar, nickname,
 * gender and birthday. Each row opens a dialog, popup, date picker or image picker. Each edit
 * sends a map holding the token and one field through upUserInfo, and most handlers change the
 * label only when the reply code is 200. The option field is shared: click handlers set it, and
 * showImg and saveNet's callback read it later to choose the target. cPresenter is assigned at the
 * start of onCreate, and every call that uses it depends on that.
 */
package com.zendeza.velrono.slg.activity.user

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.IdeaActivity
import com.zendeza.velrono.slg.activity.LoginActivity
import com.zendeza.velrono.slg.base.BasePhotoActivity
import com.zendeza.velrono.slg.bean.UserMessageBean
import com.zendeza.velrono.slg.dialog.NickNameDialog
import com.zendeza.velrono.slg.dialog.SelfDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.http.HttpAPI
import com.zendeza.velrono.slg.popup.SelectHeadPopupwindow
import com.zendeza.velrono.slg.utli.MainToken
import com.facebook.drawee.view.SimpleDraweeView
import com.velrono.ccy.alibaic.AliManage
import com.jaeger.library.StatusBarUtil
import com.kepler.jd.login.KeplerApiManager
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import java.io.File
import java.util.Calendar
import java.util.HashMap

class UserActivity : BasePhotoActivity() {
    private var selfDialog: SelfDialog? = null
    private var isExit = false
    var nickDialog: NickNameDialog? = null
    var sexDialog: SelectHeadPopupwindow? = null
    /**
     * Handlers write this before opening the image picker or saving a nickname. Its value is read
     * only when the result arrives, so the last tap decides the target.
     */
    var option = 1//1  头像  2 id
    /**
     * Callback for the initial profile load. Code 200 sends result.userInfo to setDataAll; any
     * other code shows msg as a toast. error does nothing, so the fields keep their layout
     * defaults.
     */
    var userView: BaseView<UserMessageBean> = object : BaseView<UserMessageBean> {
        override fun result(userInfoBean: UserMessageBean) {
            if (userInfoBean.code == 200) {
                setDataAll(userInfoBean.result.userInfo)
            } else ToastUtils.toast(userInfoBean.msg)
        }

        override fun error() {}
    }

    /**
     * Receives the picked image path. Only option 1 wraps it in a File and uploads it through
     * getHeadNet; with option 2 the path is only logged.
     */
    override fun showImg(image: String) {
        Log.e("hhhhhhhhh", "showImg: " + image)
        if (option == 1) {
            getHeadNet(File(image))
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters here. initClick runs before the listeners set below, so the later ones
        // for ivBack and llHead replace the ones it set.
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        setContentView(R.layout.activity_user_info)
        cPresenter = CPresenter(this)
        findViewById<TextView>(R.id.tvTitle).setText("个人资料")
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        initClick()
        sexPic(this)
        headPic(this)
        // This dialog saves through saveNet without setting option. The llNickName handler in
        // initClick builds a new dialog on every tap and overwrites this field.
        nickDialog = NickNameDialog(this)
        nickDialog!!.setYesOnclickListener(object : NickNameDialog.onYesOnclickListener {
            override fun onYesClick() {
                saveNet(nickDialog!!.txt)
                nickDialog!!.dismiss()
            }
        })
        nickDialog!!.setNoOnclickListener(object : NickNameDialog.onNoOnclickListener {
            override fun onNoClick() {
                nickDialog!!.dismiss()
            }
        })

        // The request is asynchronous; views are filled later in userView.result.
        cPresenter!!.getUserInfo(userView)
        findViewById<LinearLayout>(R.id.llsex).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // sexDialog is non-null here because sexPic ran earlier in onCreate.
                sexDialog!!.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        })
        findViewById<LinearLayout>(R.id.llbirthday).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                showtime()
            }
        })

        // This is registered after initClick, so it replaces the llHead listener set there. A head
        // tap sets option to 1 and opens the picker.
        findViewById<LinearLayout>(R.id.llHead).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                option = 1
                openImageSelect()
            }
        })

        findViewById<LinearLayout>(R.id.llidea).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Feedback needs a login; without one the user goes to LoginActivity instead.
                if (MainToken.isLogin()) {
                    startActivity(Intent(this@UserActivity, IdeaActivity::class.java))
                } else startActivity(Intent(this@UserActivity, LoginActivity::class.java))
            }
        })

    }

    //性别选择弹窗
    fun sexPic(context: Context) {
        // Builds the gender popup in SXE mode. btn_take_photo posts gender 2 and btn_pick_photo
        // posts gender 1. Any click, including other views, dismisses the popup.
        sexDialog = SelectHeadPopupwindow(context, object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.btn_take_photo -> {
                        postSex(2)
                    }
                    R.id.btn_pick_photo -> {
                        postSex(1)
                    }
                }
                sexDialog!!.dismiss()
            }
        }, SelectHeadPopupwindow.SXE)

    }

    /**
     * Empty text only shows a toast and sends nothing. The !! on getToken throws if no token is
     * stored. On code 200, option at reply time decides the target: 1 writes MainToken.nickName
     * and tvNickName, any other value writes MainToken.weixin_user and tvWX. The reply's msg is
     * shown whatever the code.
     */
    fun saveNet(txt: String) {
        if (!TextUtils.isEmpty(txt)) {
            val map = HashMap<String, String>()
            map.put("token", MainToken.getToken()!!)
            map.put("nickname", txt)
            cPresenter!!.upUserInfo(map, object : BaseView<UserMessageBean> {
                override fun result(baseBean: UserMessageBean) {
                    ToastUtils.toast(baseBean.msg)
                    if (baseBean.code == 200) {
                        if (option == 1) {
                            MainToken.nickName = txt
                            findViewById<TextView>(R.id.tvNickName).setText(txt)

                        } else {
                            MainToken.weixin_user = txt
                            findViewById<TextView>(R.id.tvWX).setText(txt)

                        }
                    }
                }

                override fun error() {
                }
            })
        } else ToastUtils.toast("请输入昵称")

    }


    /**
     * Sets the first listeners. The ivBack and llHead listeners are later replaced in onCreate.
     */
    private fun initClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.llHead).setOnClickListener {
            option = 1
            openImageSelect()
        }
        // Sets option to 2 before picking an image. showImg uploads nothing for this option.
        findViewById<LinearLayout>(R.id.llWX).setOnClickListener {
            option = 2
            openImageSelect()
        }
        findViewById<LinearLayout>(R.id.llNickName).setOnClickListener {
            // A new dialog is built on each tap. Its yes handler sets option to 1 first, so
            // saveNet updates the nickname label even after the llWX row set option to 2.
            nickDialog = NickNameDialog(this)
            nickDialog!!.setNoOnclickListener(object : NickNameDialog.onNoOnclickListener {
                override fun onNoClick() {
                    nickDialog!!.dismiss()
                }
            })
            nickDialog!!.setYesOnclickListener(object : NickNameDialog.onYesOnclickListener {
                override fun onYesClick() {
                    option = 1
                    saveNet(nickDialog!!.txt)
                    nickDialog!!.dismiss()
                }
            })
            nickDialog!!.show()
        }
    }




    /**
     * Local state is cleared right away: the Kepler auth is cancelled, App.wxInfo and MainToken
     * are reset, and MainActivity opens. This does not wait for AliManage.logOut, whose callback
     * only shows a toast on success and does nothing on failure.
     */
    private fun setExit() {
        KeplerApiManager.getWebViewService().cancelAuth(this)
        AliManage.logOut(this@UserActivity, object : AlibcLoginCallback {
            override fun onSuccess(code: Int, userId: String?, sessionId: String?) {
                ToastUtils.toast("退出成功")
            }

            override fun onFailure(code: Int, msg: String) {
            }
        })
        App.wxInfo = null
        MainToken.logout()
        startActivity(Intent(this@UserActivity, MainActivity::class.java))
        finish()
    }


    /**
     * Gender 1 shows the male label, 2 the female label and 0 the placeholder; any other value
     * leaves tvSex unchanged. An empty birthday shows the placeholder, and an empty avatar keeps
     * the current image.
     */
    private fun setDataAll(result: UserMessageBean.ResultBean) {
        if (result.avatar != "") {
            findViewById<SimpleDraweeView>(R.id.sdvHead).setImageURI(result.avatar)
        }
        findViewById<TextView>(R.id.tvNickName).setText(result.nickname)
        when (result.gender) {
            1 -> {
                findViewById<TextView>(R.id.tvSex).setText("男")
            }
            0 -> {
                findViewById<TextView>(R.id.tvSex).setText("请选择")
            }
            2 -> {
                findViewById<TextView>(R.id.tvSex).setText("女")
            }
        }
        if (result.birthday == "") {
            findViewById<TextView>(R.id.tvbirthday).setText("请选择")
        } else findViewById<TextView>(R.id.tvbirthday).setText(result.birthday)
    }

    /**
     * The gender goes out as a string, for example 2 becomes "2". On code 200 the label is set
     * from the local sex argument, not from the reply.
     */
    fun postSex(sex: Int) {
        val map = HashMap<String, String>()
        map.put("token", MainToken.getToken()!!)
        map.put("gender", "$sex")
        cPresenter!!.upUserInfo(map, object : BaseView<UserMessageBean> {
            override fun result(baseBean: UserMessageBean) {
                ToastUtils.toast(baseBean.msg)
                if (baseBean.code == 200) {
                    when (sex) {
                        1 -> {
                            findViewById<TextView>(R.id.tvSex).setText("男")
                        }
                        0 -> {
                            findViewById<TextView>(R.id.tvSex).setText("请选择")
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tvSex).setText("女")
                        }
                    }
                }
            }

            override fun error() {
            }
        })
    }


    /**
     * The avatar is saved in two requests. The file is uploaded first, and its returned pic_image
     * is then saved as the avatar through upUserInfo. A non-200 upload stops silently with no
     * toast, and both error callbacks do nothing.
     */
    fun getHeadNet(file: File) {
        cPresenter!!.upUserImg(file, object : BaseView<UserMessageBean> {
            override fun result(infoHeead: UserMessageBean) {
                if (infoHeead.code == 200) {
                    val map = HashMap<String, String>()
                    map.put("token", MainToken.getToken()!!)
                    map.put("avatar", infoHeead.result.pic_image)
                    cPresenter!!.upUserInfo(map, object : BaseView<UserMessageBean> {
                        override fun result(baseBean: UserMessageBean) {
                            ToastUtils.toast(baseBean.msg)
                            if (baseBean.code == 200) {
                                // The stored pic_image is joined to HttpAPI.HOST before
                                // display, while setDataAll passes result.avatar to the view
                                // unchanged.
                                findViewById<SimpleDraweeView>(R.id.sdvHead).setImageURI(HttpAPI.HOST + infoHeead.result.pic_image)
                            }
                        }

                        override fun error() {
                        }
                    })
                }
            }

            override fun error() {
            }


        })
    }

    private fun showtime() {
        // The picker opens on today's date from Calendar.getInstance.
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        val dp = DatePickerDialog(
            this@UserActivity,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePicker?,
                    year: Int,
                    monthOfYear: Int,
                    dayOfMonth: Int
                ) {
                    // DatePicker months start at 0, hence the +1. monthOfYear 0 and dayOfMonth 7
                    // give "<year>-1-7", with no zero padding. The label is set before the
                    // request, and the map then reads its text back.
                    findViewById<TextView>(R.id.tvbirthday)!!.text =
                        "$year-" + (monthOfYear + 1) + "-" + dayOfMonth
                    val map = HashMap<String, String>()
                    map.put("token", MainToken.getToken()!!)
                    map.put(
                        "birthday",
                        findViewById<TextView>(R.id.tvbirthday)!!.text.toString()
                    )
                    cPresenter!!.upUserInfo(map, object : BaseView<UserMessageBean> {
                        override fun result(baseBean: UserMessageBean) {
                            // The reply's msg is shown whatever the code. The label set above is
                            // never reverted, even if the save fails.
                            ToastUtils.toast(baseBean.msg)

                        }

                        override fun error() {

                        }


                    })
                }
            },
            year,
            month,
            day
        )
        dp.show()
    }

}
