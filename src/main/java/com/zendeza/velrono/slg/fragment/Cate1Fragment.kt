/*
 * Shows a category browser with a vertical list of top-level categories and a swipeable pager that
 * has one page per category, each page a four-column grid of that category's subcategories. Once
 * the view exists, the presenter fetches the categories. On code 200 the list gets the data, and
 * setDataR builds the pages in the same order and requests each page's subcategories separately.
 * Tapping a row moves the pager, and swiping the pager moves the highlight, so row index and page
 * index must stay aligned. bind must be called before the view is created, because option is read
 * in initRecy and setDataR.
 */
package com.zendeza.velrono.slg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.ViewPager1Adapter
import com.callemex.ccyui.view.YViewPager

class Cate1Fragment :Fragment(){
    /**
     * Passed to the Adapter2 factories to choose the adapter variant. It is set only through bind.
     */
    var option = 0
    /**
     * Replaced by each successful getCate result. It is the list handed to adapterL.
     */
    var cateBean=ArrayList<HomeCateBean.ResultBean>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cate1,container,false)
    }
    /**
     * Returns this so that creating and configuring can be one expression, e.g.
     * Cate1Fragment().bind(1).
     */
    fun bind(option: Int):Cate1Fragment{
         this.option =option
        return this
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created first because the click handler and the initial fetch below both dereference it
        // with !!. context!! throws if the fragment is detached.
        cPresenter= CPresenter(context!!)
        // Must run before any getCate result is handled, because those handlers use adapterL!!.
        initRecy()
        requireView().findViewById<LinearLayout>(R.id.sou).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                 // Clicking the sou view repeats the initial load, so every success replaces the
                 // list data and rebuilds all pages. Failures keep the current content.
                 cPresenter!!.getCate(object :BaseView<HomeCateBean>{
                     override fun result(bean: HomeCateBean) {
                         if (bean.code==200){
                             cateBean= bean.result as ArrayList<HomeCateBean.ResultBean>
                             adapterL!!.setNewData(cateBean)
                             setDataR(bean)
                         }
                     }
                     override fun error() {
                     }

                 })


            }
        })
        // Initial load. Only code 200 updates the view. Other codes and error() leave the list and
        // pager empty.
        cPresenter!!.getCate(object :BaseView<HomeCateBean>{
            override fun result(bean: HomeCateBean) {
                if (bean.code==200){
                    cateBean= bean.result as ArrayList<HomeCateBean.ResultBean>
                    adapterL!!.setNewData(cateBean)
                    setDataR(bean)
                }
            }
            override fun error() {
            }

        })
    }
    /**
     * Adapter for the category list. Its row positions double as pager page indexes in both
     * directions.
     */
    var adapterL: BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>?=null
    /**
     * Kept so that a rebuild can remove the previous listener before adding a new one. Otherwise
     * each refresh would stack another listener on the pager.
     */
    private var pageListener: ViewPager.OnPageChangeListener?=null
    var cPresenter: CPresenter?=null
    private fun initRecy() {
        requireView().findViewById<RecyclerView>(R.id.reCate).layoutManager=LinearLayoutManager(activity)
        // The callback gets a row position and jumps the pager to the same index, which relies on
        // one page per row in the same order.
        adapterL=Adapter2.getCateL(option,object :Adapter2.CateClickeListener{
            override fun onClicke(option: Int) {
              requireView().findViewById<YViewPager>(R.id.yVp).currentItem=option
            }
        })
        requireView().findViewById<RecyclerView>(R.id.reCate).adapter=adapterL
    }

    /**
     * Builds one page per entry of bean.result, then installs a fresh pager adapter and page
     * listener. Throws if result is null.
     */
    fun setDataR(bean: HomeCateBean){
        // Highlights the first row before any page is selected. Nothing is highlighted when the
        // result is empty.
        adapterL!!.data.firstOrNull()?.sel=true
        var vs =ArrayList<View>()

        // The loop variable shadows the parameter, so inside the loop bean is a single category.
        for (bean in bean.result!!){
          var view=  LayoutInflater.from(context).inflate(R.layout.item_cate_r,null)
            view.findViewById<TextView>(com.callemex.ccyui.R.id.name).text=bean.name
            view.findViewById<RecyclerView>(R.id.grid).layoutManager=GridLayoutManager(context,4)
            view.findViewById<View>(R.id.topImg).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                }
            })
           // Each page has its own adapter, so each grid fills independently when its own request
           // returns.
           var adapter=Adapter2.getCateItem(option)
            // Sends one request per category, e.g. five categories make five requests. The code is
            // not checked, errors are ignored, and the update is skipped if the fragment has no
            // activity.
            cPresenter!!.getTwoCate(bean.id!!,object :BaseView<HomeCateBean>{
                override fun result(bean: HomeCateBean) {
                    activity?.runOnUiThread {
                        adapter.setNewData(bean.result)
                    }
                }
                override fun error() {
                }

            })

            // Attached before the data arrives. setNewData later refreshes the grid in place.
            view.findViewById<RecyclerView>(R.id.grid).adapter=adapter
            vs.add(view)
        }
        // A new adapter replaces any earlier pages on every call.
        requireView().findViewById<YViewPager>(R.id.yVp).adapter=ViewPager1Adapter(vs)
        pageListener?.let { requireView().findViewById<YViewPager>(R.id.yVp).removeOnPageChangeListener(it) }
        pageListener=object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Clears every highlight, then marks the row at the page position, e.g. selecting page
            // 2 highlights only row 2. The list must have at least as many rows as the pager has
            // pages.
            override fun onPageSelected(position: Int) {
                adapterL!!.data.forEach {
                    it.sel=false
                }
                adapterL!!.data[position].sel=true
                adapterL!!.notifyDataSetChanged()
            }


        }
        requireView().findViewById<YViewPager>(R.id.yVp).addOnPageChangeListener(pageListener!!)
    }
}
