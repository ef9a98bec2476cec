/*
 * Renders a sort bar with a default tab, a price tab, a sales tab and a separate toggle icon,
 * inflating its layout into itself and routing tab taps to onClick. Each tab tap clears all
 * selections, selects the tapped tab, sets its arrow icon and reports a sort key string to the
 * listener together with the toggle state. The field type holds the active key, while price_type
 * and sale_type keep each tab's last direction. setLickListener must be called before the first
 * tap, because every path that changes the sort reads lickListener.
 */
package com.zendeza.velrono.slg.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendeza.velrono.slg.R
import com.callemex.ccyui.utli.Logger

class SortView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    var show=false

    internal lateinit var zh: TextView
    internal lateinit var price: LinearLayout
    internal lateinit var sale: LinearLayout
    internal lateinit var priceIv: ImageView
    internal lateinit var ivState: ImageView
    internal lateinit var saleIv: ImageView

    internal lateinit var lickListener:SortonCLickListener
    /**
     * Holds the active sort key, which starts as "all" and otherwise equals price_type or
     * sale_type; comparing it to those fields tells whether a tab is already active.
     */
    internal var type = "all"
    /**
     * Keeps the price direction after leaving the tab. For example, tapping price twice gives
     * "price_des"; after tapping sales and then price again, the key is "price_des" with the down
     * arrow, and the direction does not flip.
     */
    internal var price_type = "price_asc"
    internal var sale_type = "total_sales_asc"

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        val root: View =
            LayoutInflater.from(mContext).inflate(R.layout.sort_view, this)


        zh = root.findViewById(R.id.zh)
        price = root.findViewById(R.id.price)
        sale = root.findViewById(R.id.sale)
        priceIv = root.findViewById(R.id.priceIv)
        ivState = root.findViewById(R.id.ivState)
        saleIv = root.findViewById(R.id.saleIv)

        zh.setSelected(true)
        price.setOnClickListener(this)
        zh.setOnClickListener(this)
        sale.setOnClickListener(this)

        ivState.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // The view's isSaveEnabled flag doubles as the toggle's on/off state: each tap
                // inverts it and reports it with the unchanged sort key.
                ivState.setSaveEnabled(!ivState.isSaveEnabled)
                lickListener.onClick(type,ivState.isSaveEnabled)
            }
        })
    }


    override fun onClick(v: View) {
        // All three tabs are deselected first, so exactly the tapped tab ends up selected.
        zh.setSelected(false)
        price.setSelected(false)
        sale.setSelected(false)


        try {

            if (v.id == R.id.zh) {

                // Tapping the default tab while it is already active only reselects it, and the
                // listener is not notified.
                if (type.equals("all")) {
                    zh.setSelected(true)
                } else {
                    type = "all"
                    zh.setSelected(true)

                    try {
                        lickListener.onClick(type,ivState.isSaveEnabled)
                    } catch (e: Exception) {
                        Logger.e("ddddd", "Exception 555 == " + e)
                    }

                }
                // The default tab has no direction, so both arrows are switched off.
                priceIv.setImageResource(R.mipmap.high_price_off)
                saleIv.setImageResource(R.mipmap.high_price_off)


            }
            if (v.id == R.id.price) {
                price.setSelected(true)
                saleIv.setImageResource(R.mipmap.high_price_off)
                // The direction flips only when the price tab was already active; the first tap
                // from another tab reuses the stored direction.
                if (type.equals(price_type)) {
                    if (price_type.equals("price_asc")) {
                        price_type = "price_des"
                        priceIv.setImageResource(R.mipmap.high_price_down)
                    } else {
                        price_type = "price_asc"
                        priceIv.setImageResource(R.mipmap.high_price_up)
                    }

                    type = price_type

                    lickListener.onClick(type,ivState.isSaveEnabled)
                } else {
                    type = price_type
                    if (price_type.equals("price_des")) {
                        priceIv.setImageResource(R.mipmap.high_price_down)
                    } else {
                        priceIv.setImageResource(R.mipmap.high_price_up)
                    }
                    lickListener.onClick(type,ivState.isSaveEnabled)
                }

            }
            if (v.id == R.id.sale) {
                // This mirrors the price branch: a repeat tap flips between "total_sales_asc" and
                // "total_sales_des", and a first tap restores the stored one.
                sale.setSelected(true)
                priceIv.setImageResource(R.mipmap.high_price_off)
                if (type.equals(sale_type)) {
                    if (sale_type.equals("total_sales_asc")) {
                        sale_type = "total_sales_des"
                        saleIv.setImageResource(R.mipmap.high_price_down)
                    } else {
                        sale_type = "total_sales_asc"
                        saleIv.setImageResource(R.mipmap.high_price_up)
                    }
                    type = sale_type
                    lickListener.onClick(type,ivState.isSaveEnabled)
                } else {
                    type = sale_type
                    if (sale_type.equals("total_sales_des")) {
                        saleIv.setImageResource(R.mipmap.high_price_down)
                    } else {
                        saleIv.setImageResource(R.mipmap.high_price_up)
                    }
                    lickListener.onClick(type,ivState.isSaveEnabled)
                }
            }

        } catch (e: Exception) {
            // Any exception raised while handling a tab tap is logged here and not rethrown.
            Logger.e("ddddd", "ssssss 333 == " + e)
        }

    }

    fun setLickListener(lickListener: SortonCLickListener) {
        this.lickListener = lickListener
    }


    /**
     * Receives one of "all", "price_asc", "price_des", "total_sales_asc" or "total_sales_des",
     * plus the toggle icon's current state.
     */
    interface SortonCLickListener{
        fun onClick(type:String,ivState:Boolean)
    }

}
