/*
 * Builds the account screen: it inflates its layout, sizes the promotional areas from the screen
 * width, and wires each entry point to another activity, most of them behind a login check.
 * onViewCreated must run first because it assigns cPresenter, bannerV and adapter, which the
 * refresh listener, onResume's ifLogin and the shared infoView callback all use with !!. infoView
 * is the one place user data arrives. It stops the pull-to-refresh spinner, fills the profile and
 * earnings text, and copies the profile into MainToken's shared fields; on a non-200 code it logs
 * out and opens LoginActivity instead. The ad slots come from getAdImage through setData, and the
 * top banner comes from MainToken.meImage through initBanner.
 */
package com.zendeza.velrono.slg.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baoyz.widget.PullRefreshLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.AboutActivity
import com.zendeza.velrono.slg.activity.IdeaActivity
import com.zendeza.velrono.slg.activity.LoginActivity
import com.zendeza.velrono.slg.activity.RecyActivity
import com.zendeza.velrono.slg.activity.SetActivity
import com.zendeza.velrono.slg.activity.ShareHBActivity
import com.zendeza.velrono.slg.activity.store.StoreApplyActivity
import com.zendeza.velrono.slg.activity.user.EarActivity
import com.zendeza.velrono.slg.activity.user.LoveActivity
import com.zendeza.velrono.slg.activity.user.OrderActivity
import com.zendeza.velrono.slg.activity.user.Team2Activity
import com.zendeza.velrono.slg.activity.user.UserActivity
import com.zendeza.velrono.slg.activity.user.WXInfoActivity
import com.zendeza.velrono.slg.activity.web.WebActivity
import com.zendeza.velrono.slg.activity.web.WebKFActivity
import com.zendeza.velrono.slg.activity.web.WebTokenActivity
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.adapter.ImageHolderStr
import com.zendeza.velrono.slg.base.BaseFragment
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.bean.UserMessageBean
import com.zendeza.velrono.slg.dialog.NickNameDialog
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.view.HomeBannerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.StringUtils
import com.squareup.picasso.Picasso

class MeFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself; attaching here as well would add it twice.
        return inflater.inflate(R.layout.fragment_me, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before anything else in this method because the refresh listener, the ad request
        // and the upgrade dialog all reach it through cPresenter!!.
        cPresenter = CPresenter(requireContext())

        //轮播
        bannerV = requireView().findViewById<HomeBannerView<String>>(R.id.banner)
        // The card is 96% of the screen width, and its height is 0.4265 of that width; with
        // App.width 1080 this gives 1036.8 and 442.19, truncated by toInt to 1036 by 442 pixels.
        requireView().findViewById<RelativeLayout>(R.id.relative2).layoutParams.width =
            (App.width * 0.96).toInt()
        requireView().findViewById<RelativeLayout>(R.id.relative2).layoutParams.height =
            (App.width * 0.96 * 0.4265).toInt()
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(2)
        // A pull re-requests the profile through infoView, whose result and error both call
        // setRefreshing(false), so the spinner stops whichever way the request ends.
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)
            .setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
                override fun onMove(ismove: Boolean) {

                }

                override fun onRefresh() {
                    cPresenter!!.getUserInfo(infoView);
                }
            })

        // initBanner dereferences bannerV, so it must come after the banner assignment above; it
        // shows whatever MainToken.meImage holds at this moment.
        initBanner()
        // Only a 200 response reaches setData; on any other code, or on error, the two ad slots
        // are left untouched.
        cPresenter!!.getAdImage("29", object : BaseView<HomeCateBean> {
            override fun result(bannerInfo: HomeCateBean) {
                if (bannerInfo.code == 200) {
                    setData(bannerInfo.result!!)
                }
            }

            override fun error() {
            }
        })
        requireView().findViewById<ImageView>(R.id.meSet).setOnClickListener {
            startActivity(Intent(requireContext(), SetActivity::class.java))
        }
        // upData and up_grade lead to the same upgrade page; isLoginActivity gates both, and when
        // it returns false nothing is opened here.
        requireView().findViewById<RelativeLayout>(R.id.upData).setOnClickListener {
            if (MainToken.isLoginActivity(requireContext()))
                WebTokenActivity.openMain(requireContext(), "会员升级", MainToken.upgrade_member!!)
        }
        requireView().findViewById<LinearLayout>(R.id.up_grade).setOnClickListener {
            if (MainToken.isLoginActivity(requireContext())) WebTokenActivity.openMain(
                requireContext(),
                "会员升级",
                MainToken.upgrade_member!!
            )
        }
        // Opens a NickNameDialog whose confirm button sends the entered dialog.txt to upGradeCode.
        requireView().findViewById<TextView>(R.id.upGrade).setOnClickListener {
            if (MainToken.isLoginActivity(requireContext())) {
                val dialog = NickNameDialog(context, 2);
                //设置Dialog的点击接口
                dialog.setYesOnclickListener(object : NickNameDialog.onYesOnclickListener {
                    override fun onYesClick() {
                        cPresenter!!.upGradeCode(dialog.txt, object : BaseView<BaseBean> {
                            override fun result(bean: BaseBean) {
                                ToastUtils.toast(bean.msg)
                                // The server message is toasted in every case, but only a 200
                                // reloads the profile and dismisses the dialog, so a rejected code
                                // leaves the dialog open for another try.
                                if (bean.code == 200) {
                                    cPresenter!!.getUserInfo(infoView)
                                    dialog.dismiss()
                                }
                            }

                            override fun error() {

                            }
                        })

                    }
                })
                dialog.show()

            }
        }
        // Four columns with scrolling turned off in both directions: the eight entries from data
        // fill two fixed rows that never scroll on their own.
        requireView().findViewById<RecyclerView>(R.id.review).isFocusable = false
        requireView().findViewById<RecyclerView>(R.id.review).layoutManager =
            object : GridLayoutManager(context, 4) {
                override fun canScrollVertically(): Boolean { // 禁止滑动
                    return false
                }

                override fun canScrollHorizontally(): Boolean { // 禁止滑动
                    return false
                }
            }
        // The adapter starts with a fresh list from the data getter; each cell's tap is routed by
        // item.option, not by the cell's position.
        adapter =
            object : BaseQuickAdapter<HomeCateBean, BaseViewHolder>(R.layout.item_me_fuwu, data) {
                override fun convert(helper: BaseViewHolder, item: HomeCateBean, position: Int) {
                    helper.setImageResource(R.id.image, item.img)
                        .setTextView(R.id.name, item.name)
                        .setOnClickListener(R.id.all, View.OnClickListener {
                            // Options are the codes set in the data getter, not list indices:
                            // index 6 carries option 7 and index 7 carries option 8.
                            when (item.option) {
                                0 -> startActivity(
                                    Intent(
                                        this@MeFragment.context,
                                        StoreApplyActivity::class.java
                                    )
                                )
                                1 -> WebActivity.openMain(
                                    requireContext(),
                                    "常见问题",
                                    MainToken.common_problem
                                )
                                2 -> RecyActivity.openMain(requireContext(), 17)
                                // Options 3 and 8 both open MainToken.kefu in WebKFActivity under
                                // different titles; when kefu equals the empty string, a toast is
                                // shown instead.
                                3 -> if (MainToken.kefu == "") {
                                    ToastUtils.toast("敬请期待")
                                } else {
                                    WebKFActivity.openMain(
                                        requireContext(),
                                        "专属客服",
                                        MainToken.kefu!!
                                    )
                                }
                                // Options 4 and 5 both open LoveActivity, and the extra
                                // LoveActivity=1 added here is the only difference between them;
                                // both go to LoginActivity when MainToken.isLogin() is false.
                                4 -> {
                                    if (MainToken.isLogin()
                                    ) {
                                        startActivity(
                                            Intent(
                                                this@MeFragment.context,
                                                LoveActivity::class.java
                                            ).putExtra(
                                                "LoveActivity",
                                                1
                                            )
                                        )
                                    } else {
                                        startActivity(
                                            Intent(
                                                this@MeFragment.context,
                                                LoginActivity::class.java
                                            )
                                        )
                                    }
                                }
                                5 -> {
                                    if (MainToken.isLogin()
                                    ) {
                                        startActivity(
                                            Intent(
                                                this@MeFragment.context,
                                                LoveActivity::class.java
                                            )
                                        )
                                    } else {
                                        startActivity(
                                            Intent(
                                                this@MeFragment.context,
                                                LoginActivity::class.java
                                            )
                                        )
                                    }
                                }
                                6 -> {
                                    if (MainToken.isLogin()
                                    ) {
                                        startActivity(
                                            Intent(
                                                this@MeFragment.context,
                                                IdeaActivity::class.java
                                            )
                                        )
                                    } else {
                                        startActivity(
                                            Intent(
                                                this@MeFragment.context,
                                                LoginActivity::class.java
                                            )
                                        )
                                    }
                                }
                                // Unlike the neighbouring branches, the about page opens without a
                                // login check.
                                7 -> {
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            AboutActivity::class.java
                                        )
                                    )
                                }
                                8 -> if (MainToken.kefu == "") {
                                    ToastUtils.toast("敬请期待")
                                } else {
                                    WebKFActivity.openMain(
                                        requireContext(),
                                        "商务合作",
                                        MainToken.kefu!!
                                    )
                                }
                            }
                        })
                }
            }
        requireView().findViewById<RecyclerView>(R.id.review).adapter = adapter
        // ear, ear3 and ear2 are three tap targets for the same EarActivity, each behind the same
        // isLoginActivity check.
        requireView().findViewById<LinearLayout>(R.id.ear)
            .setOnClickListener {
                if (MainToken.isLoginActivity(requireActivity())) startActivity(
                    Intent(
                        requireContext(),
                        EarActivity::class.java
                    )
                )
            }
        requireView().findViewById<LinearLayout>(R.id.ear3)
            .setOnClickListener {
                if (MainToken.isLoginActivity(requireActivity())) startActivity(
                    Intent(
                        requireContext(),
                        EarActivity::class.java
                    )
                )
            }
        requireView().findViewById<LinearLayout>(R.id.ear2)
            .setOnClickListener {
                if (MainToken.isLoginActivity(requireActivity())) startActivity(
                    Intent(
                        requireContext(),
                        EarActivity::class.java
                    )
                )
            }

        // The team, order, invite, avatar and WeChat-binding taps follow one pattern:
        // isLoginActivity must return true before the activity starts.
        requireView().findViewById<LinearLayout>(R.id.team)
            .setOnClickListener {
                if (MainToken.isLoginActivity(requireActivity())
                ) startActivity(Intent(context, Team2Activity::class.java))
            }

        requireView().findViewById<LinearLayout>(R.id.order)
            .setOnClickListener {
                if (MainToken.isLoginActivity(requireActivity())
                ) startActivity(Intent(context, OrderActivity::class.java))
            }

        requireView().findViewById<LinearLayout>(R.id.yaoq)
            .setOnClickListener {
                if (MainToken.isLoginActivity(requireActivity()))
                    startActivity(
                        Intent(
                            context,
                            ShareHBActivity::class.java
                        )
                    )

            }
        requireView().findViewById<SimpleDraweeView>(R.id.face).setOnClickListener {
            if (MainToken.isLoginActivity(requireActivity()))
                startActivity(
                    Intent(context, UserActivity::class.java)
                )
        }
        requireView().findViewById<LinearLayout>(R.id.wxBind).setOnClickListener {
            if (MainToken.isLoginActivity(requireActivity()))
                startActivity(
                    Intent(context, WXInfoActivity::class.java)
                )
        }
    }

    /**
     * Fills at most two fixed ad slots. Index 0 drives iv4, gtxt1, gtxt2 and the gaoe tap; index 1
     * drives iv5, bu_txt1, bu_txt2 and the bu_order tap, and also makes huodong visible. An empty
     * list changes nothing, a one-item list leaves huodong as the layout set it, and items past
     * index 1 are ignored.
     */
    private fun setData(result: ArrayList<HomeCateBean.ResultBean>) {

        if (result.size > 0) {
            Picasso.get().load(result[0].pic_image).into(requireView().findViewById<ImageView>(R.id.iv4))
            requireView().findViewById<TextView>(R.id.gtxt1).text = result[0].name;
            requireView().findViewById<TextView>(R.id.gtxt2).text = result[0].maincontent;
            requireView().findViewById<RelativeLayout>(R.id.gaoe)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Each tap hands its own ResultBean, together with the host activity, to
                        // AdapterUtil.onDataOnClick.
                        AdapterUtil.onDataOnClick(
                            requireActivity(),
                            result[0]
                        )
                    }
                })

        }
        if (result.size > 1) {
            Picasso.get().load(result[1].pic_image).into(requireView().findViewById<ImageView>(R.id.iv5))
            requireView().findViewById<TextView>(R.id.bu_txt1).text = result[1].name;
            requireView().findViewById<TextView>(R.id.bu_txt2).text = result[1].maincontent;
            requireView().findViewById<LinearLayout>(R.id.huodong).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.bu_order)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AdapterUtil.onDataOnClick(
                            requireActivity(),
                            result[1]
                        )
                    }
                })

        }
    }

    /**
     * Builds a new list on every read, so the adapter's initial data and each later
     * setNewData(data) get separate lists. List order sets grid position; with eight entries and
     * four columns, the grid shows two rows.
     */
    val data: ArrayList<HomeCateBean>
        get() {
            var data = ArrayList<HomeCateBean>()
            data.add(HomeCateBean(R.mipmap.dp, 0, "省利购小店"))
            data.add(HomeCateBean(R.mipmap.me_1, 1, "常见问题"))
            data.add(HomeCateBean(R.mipmap.me_2, 2, "官方公告"))
            data.add(HomeCateBean(R.mipmap.me_4, 3, "专属客服"))
            data.add(HomeCateBean(R.mipmap.me_5, 4, "足迹"))
            data.add(HomeCateBean(R.mipmap.me_3, 5, "我的收藏"))
            data.add(HomeCateBean(R.mipmap.me_7, 7, "关于我们"))
            data.add(HomeCateBean(R.mipmap.me_8, 8, "商务合作"))
            return data
        }

    /**
     * Null until onViewCreated assigns it; infoView uses it with !!, so a profile result must not
     * arrive before the view is set up.
     */
    var adapter: BaseQuickAdapter<HomeCateBean, BaseViewHolder>? = null

    /**
     * Reloads the profile each time the fragment resumes, but only while logged in, so coming back
     * from another screen shows current data.
     */
    override fun onResume() {
        super.onResume()
        ifLogin()
    }

    /**
     * Left empty: this screen draws no image through the showImg hook.
     */
    override fun showImg(image: String) {
    }

    /**
     * Assigned in onViewCreated before initBanner runs, which uses it with !!.
     */
    var bannerV: HomeBannerView<String>? = null

    /**
     * One shared callback for every getUserInfo call in this fragment: pull-to-refresh, onResume
     * and a successful upgrade code.
     */
    var infoView: BaseView<UserMessageBean> = object : BaseView<UserMessageBean> {
        override fun result(bean: UserMessageBean) {
            // Returns when the fragment currently has no view, for example when the response lands
            // after the view was destroyed; requireView below would throw in that case.
            val root = view ?: return
            root.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
            if (bean.code == 200) {
                if (requireView().findViewById<TextView>(R.id.nickname) == null) return
                // Re-sets the grid from a fresh data list, so it is restored if the failure branch
                // below emptied it through setNull.
                adapter!!.setNewData(data)
                var info = bean.result.userInfo
                val orderCount = bean.result.orderCount
                requireView().findViewById<TextView>(R.id.leiji).text = orderCount.total_money
                // These writes keep MainToken in step with the server's profile; total_money is
                // stored as all_mamey as well as shown on screen.
                MainToken.all_mamey = orderCount.total_money
                requireView().findViewById<TextView>(R.id.today).text = orderCount.today_profit
                requireView().findViewById<TextView>(R.id.month).text = orderCount.month_profit
                MainToken.phone = info.mobile
                MainToken.payment_password = info.payment_password
                MainToken.weixin_user = info.weixin_user
                MainToken.weixin_erweima = info.weixin_erweima
                MainToken.ali_account = info.ali_account
                MainToken.relation_id = info.relation_id
                MainToken.realName = info.name
                MainToken.wechat =
                    info.unionid
                requireView().findViewById<TextView>(R.id.nickname).text = info.nickname
                requireView().findViewById<TextView>(R.id.shareID).text = info.invitation
                // The listener is replaced on each successful load and copies the invitation
                // captured from that load.
                requireView().findViewById<TextView>(R.id.copy).setOnClickListener {
                    StringUtils.setCopy(
                        info.invitation,
                        activity
                    )
                }
                requireView().findViewById<TextView>(R.id.grade_name).text = info.userGroup_name!!
                // An empty weixin_user gets the label offering to bind WeChat; any other value
                // gets the already-bound label.
                if (info.weixin_user.equals("")) {
                    requireView().findViewById<TextView>(R.id.wxCode).text = "绑定微信"
                } else {
                    requireView().findViewById<TextView>(R.id.wxCode).text = "已绑定微信"
                }
                MainToken.userId = info.id
                MainToken.invitation = info.invitation
                MainToken.level = info.level.toInt()
                // The avatar is only replaced when a URL is present, so an empty value keeps
                // whatever image the view already shows.
                if (!info.avatar.equals("")) {
                    requireView().findViewById<SimpleDraweeView>(R.id.face)
                        .setImageURI(info.avatar)
                }
            } else {
                // Any non-200 code ends the session here: MainToken is cleared, the name and
                // invite text are emptied, the grid is cleared, and LoginActivity is opened.
                MainToken.logout()
                requireView().findViewById<TextView>(R.id.shareID).text = ""
                requireView().findViewById<TextView>(R.id.nickname).text = ""
                adapter!!.setNull()
                startActivity(Intent(context, LoginActivity::class.java))
            }
        }

        // Errors only stop the spinner; the shown profile and MainToken's fields stay as they
        // were.
        override fun error() {
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
        }
    }

    /**
     * Skips the request when logged out, so a logged-out user sees the layout defaults and is not
     * sent to login from here.
     */
    fun ifLogin() {
        if (MainToken.isLogin()) cPresenter!!.getUserInfo(infoView)
    }

    /**
     * Builds the URL list in MainToken.meImage order, so the banner position i passed to the click
     * listener indexes the same element of meImage.
     */
    fun initBanner() {
        val networkImages: MutableList<String> = ArrayList<String>()
        MainToken.meImage.forEach { bean ->
            networkImages.add(bean.pic_image)
        }
        // The banner is the full screen width and one fifth as tall: App.width 1080 gives 1080 by
        // 216 pixels.
        requireView().findViewById<HomeBannerView<String>>(R.id.banner).layoutParams.width =
            App.width * 1
        requireView().findViewById<HomeBannerView<String>>(R.id.banner).layoutParams.height =
            (App.width * 1 * 0.2).toInt()
        // Each URL is rendered by an ImageHolderStr, with the two dot images as a horizontally
        // centred page indicator.
        bannerV!!.setPages(object : CBViewHolderCreator<ImageHolderStr> {
            override fun createHolder(): ImageHolderStr {
                return ImageHolderStr()
            }
        }, networkImages).setPageIndicator(
            intArrayOf(
                R.mipmap.ic_dot_normal,
                R.mipmap.ic_dot_pressed
            )
        ).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        //item的点击事件
        bannerV!!.setOnItemClickListener(OnItemClickListener { i ->
            AdapterUtil.onDataOnClick(
                requireActivity(),
                MainToken.meImage.get(i)
            )
        })
    }
}
