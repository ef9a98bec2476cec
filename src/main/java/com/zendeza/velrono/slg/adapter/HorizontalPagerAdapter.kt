/*
 * Builds ViewPager pages for a share poster. Each page gets a background loaded from a result's
 * pic_image, a QR bitmap made from MainToken.sharefriends joined with MainToken.invitation, and
 * the invitation text. instantiateItem inflates a page and adds it to the container, and
 * destroyItem removes it again. The page view itself serves as the key, which is why
 * isViewFromObject compares by equality. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page.
 */
package com.zendeza.velrono.slg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.utli.CodeUtils
import com.zendeza.velrono.slg.utli.MainToken
import com.squareup.picasso.Picasso

class HorizontalPagerAdapter(private val mContext: Context, internal var listData: List<HomeCateBean.ResultBean>) :
    PagerAdapter() {

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    private var mIsTwoWay = false

    override fun getCount(): Int {
        // With mIsTwoWay false, its starting value, the count follows listData.size. When it is
        // true, the count is fixed at 6.
        return if (mIsTwoWay) 6 else listData.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the view is added to the container explicitly below.
        val item = mLayoutInflater.inflate(R.layout.item_new_share_poster, container, false)
        setupItem(item, listData[position])
        container.addView(item)
        return item
    }

    private fun setupItem(view: View, info: HomeCateBean.ResultBean) {
        val ivBackground = view.findViewById<ImageView>(R.id.ivbackground)
        val rlBG=view.findViewById<View>(R.id.rlBG)
        val qrcover = view.findViewById<ImageView>(R.id.qrCover)
        val inCode=view.findViewById<TextView>(R.id.inCode)
        // A QR bitmap is created for every page, with 800 passed as its size.
        qrcover.setImageBitmap(CodeUtils.create2Code(MainToken.sharefriends+MainToken.invitation,800))
        // The background and its frame get the same size: 0.96 of App.width wide, and that width
        // times 1.7872 tall. For example, 1000 gives 960 by 1715.
        ivBackground.layoutParams.width=(App.width*0.96).toInt()
        ivBackground.layoutParams.height=(App.width* 0.96 * 1.7872).toInt()
        rlBG.layoutParams.width=(App.width*0.96).toInt()
        rlBG.layoutParams.height=(App.width* 0.96 * 1.7872).toInt()
        inCode.text= MainToken.invitation
        // Picasso loads the background asynchronously into the already sized view.
        Picasso
            .get()
            .load(info.pic_image)
            .into(ivBackground);
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the view that instantiateItem returned as the page key.
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
