/*
 * Shows a paged list of school archive items for one category id, filtered by content type.
 * onCreate reads the id and title extras, then wires pull-to-refresh, load-more and a type radio
 * group. Each of these sets or advances the page counter before calling shuaxin. shuaxin clears
 * the adapter on page 1, asks CPresenter for that page using the current id and type, and appends
 * the results. It also tells the adapter whether more pages may follow. SchoolAdapter chooses a
 * row layout per item type and routes taps to Adapter2.onSchoolItem, and openMain builds the
 * launching intent.
 */
package com.zendeza.velrono.slg.activity.school

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.SchoolHomeBean
import com.zendeza.velrono.slg.bean.SchoolListBean
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Constants

class SchoolListActivity : BaseActivity() {
    /**
     * Category id sent with every getSchoolListData request; onCreate fills it from the intent
     * before the first load.
     */
    var id = ""

    /**
     * Starts as "quanbu" to match the All button checked in onCreate; the radio listener can also
     * set "yinpin".
     */
    var type = "quanbu"//tuwen-图文，shipin-视频
    var listData = ArrayList<SchoolHomeBean.ResultBean.ArchivesBean>()
    private var requestSeq = 0
    var adapter: BaseMultiItemQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder>? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(POSITION)
        // The !! throws if the extra is missing; openMain always puts it.
        this.id = id!!
        setContentView(R.layout.activity_school_list)
        // The title key is POSITION followed by "1", because Kotlin turns String + Int into string
        // concatenation.
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(POSITION + 1)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        cPresenter = CPresenter(this)
        findViewById<RecyclerView>(R.id.review).setLayoutManager(
            LinearLayoutManager(
                this,
            )
        )
        adapter = SchoolAdapter(listData)
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Advancing before shuaxin makes the first load-more request page 2, since the
                // initial load used page 1.
                page = page + 1
                shuaxin()
            }
        })
        findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(2)
        findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object :
            PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Going back to page 1 makes shuaxin empty the list, so refreshed results replace
                // the old rows.
                page = 1
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {
            }
        })
        // This is set before the listener is attached, so it starts no load; the explicit shuaxin
        // call at the end of onCreate does the first fetch.
        findViewById<RadioButton>(R.id.all).isChecked = true
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Ids other than these four leave type unchanged, but the list still reloads from
                // page 1.
                when (checkedId) {
                    R.id.all -> {
                        type = "quanbu"
                    }

                    R.id.tuwen -> {
                        type = "tuwen"
                    }

                    R.id.shipin -> {
                        type = "shipin"

                    }

                    R.id.yinpin -> {
                        type = "yinpin"
                    }


                }
                page = 1
                shuaxin()
            }

        })
        findViewById<RecyclerView>(R.id.review).setAdapter(adapter)
        shuaxin()
    }

    /**
     * Loads the current page of the list; the first page clears the adapter.
     */
    private fun shuaxin() {
        // Only the first page clears; later pages append to what is already shown.
        if (page == 1) {
            adapter!!.setNull()
        }
        val seq = ++requestSeq
        cPresenter!!.getSchoolListData(id, type, page, object : BaseView<SchoolListBean> {
            override fun result(bean: SchoolListBean) {
                if (seq != requestSeq) return
                //刷新结束
                findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
                // Any code other than 200 leaves the rows and load-more state untouched; only the
                // refresh spinner stops.
                if (bean.code == 200) {
                    adapter!!.addAll(bean.result!!.list)
                    // For example, if page 3 returns no items, loadMoreEnd stops further requests;
                    // a non-empty page lets the next scroll ask for page 4.
                    if (bean.result!!.list!!.size > 0) {
                        adapter!!.loadMoreComplete();
                    } else {
                        adapter!!.loadMoreEnd();
                    }
                }
            }

            override fun error() {
                if (seq != requestSeq) return
                findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
                // After an error, load-more is ended, so nothing more loads until a refresh or
                // type change resets page to 1.
                adapter!!.loadMoreEnd();
            }

        });
    }


    /**
     * Binds ArchivesBean rows by item view type; it shares listData with the activity, which fills
     * it through addAll.
     */
    class SchoolAdapter(data: MutableList<SchoolHomeBean.ResultBean.ArchivesBean>?) :
        BaseMultiItemQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder>(data) {
        init {
            addItemType(Constants.TUWEN, R.layout.item_school_tuwen)
            addItemType(Constants.YINPIN, R.layout.item_school_sound_recy)
            // Video rows reuse the text-and-image layout and differ only by showing the video
            // view.
            addItemType(Constants.SHIPIN, R.layout.item_school_tuwen)

        }


        override fun convert(
            helper: BaseViewHolder?,
            item: SchoolHomeBean.ResultBean.ArchivesBean?,
            position: Int
        ) {


            // Each type needs its own layout from the init block; a type not registered there has
            // no layout.
            when (helper!!.itemViewType) {
                Constants.TUWEN -> {
                    helper.getView<View>(R.id.video).visibility = View.GONE
                    AdapterUtil.setImgB(
                        helper.getView<SimpleDraweeView>(com.callemex.ccyui.R.id.face),
                        item!!.thumbnail
                    )
                    helper.setTextView(R.id.shuju, item!!.number_of_learners)
                        .setTextView(R.id.title, item!!.biaoti)
                        .setOnClickListener(R.id.all) {
                            // Passes the whole data list and the bound position, so the click
                            // handler resolves the tapped item from mData.
                            Adapter2.onSchoolItem(mContext, mData, position)

                        }
                }

                Constants.SHIPIN -> {
                    helper.getView<View>(R.id.video).visibility = View.VISIBLE
                    AdapterUtil.setImgB(
                        helper.getView<SimpleDraweeView>(com.callemex.ccyui.R.id.face),
                        item!!.thumbnail
                    )
                    helper.setTextView(R.id.shuju, item!!.number_of_learners)
                        .setTextView(R.id.title, item!!.biaoti)
                        .setOnClickListener(R.id.all) {
                            Adapter2.onSchoolItem(mContext, mData, position)

                        }

                }

                // The audio layout gets no thumbnail or video toggle, only the learner count,
                // title and click.
                Constants.YINPIN -> {
                    helper.setTextView(R.id.shuju, item!!.number_of_learners)
                        .setTextView(R.id.title, item!!.biaoti)
                        .setOnClickListener(R.id.all) {
                            Adapter2.onSchoolItem(mContext, mData, position)

                        }
                }
            }

        }
    }

    companion object {
        /**
         * Extra key for the id; with "1" appended it also keys the title.
         */
        val POSITION = "SchoolListActivity";

        fun openMain(context: Context, id: String, title: String) {
            val intent = Intent(context, SchoolListActivity::class.java);
            intent.putExtra(POSITION, id);
            intent.putExtra(POSITION + 1, title);
            // NEW_TASK lets callers start this from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
