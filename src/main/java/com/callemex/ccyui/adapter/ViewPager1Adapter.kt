/*
 * Pages through a list of views that are already built. instantiateItem adds the view at a
 * position to the container and returns that view as the page key, and destroyItem removes the key
 * as a view.
 */
package com.callemex.ccyui.adapter

import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewPager1Adapter(internal var list:ArrayList<View>) : PagerAdapter() {



    fun setData(list:ArrayList<View>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return list.size
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        container!!.addView(list[position])
        return list[position]
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        super.unregisterDataSetObserver(observer)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        container!!.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {

        // The identity check matches because each page key is the view itself.
        return view === `object`
    }
}
