/*
 * A quantity stepper: it inflates add_goods into itself, then the add image raises goods_num,
 * shows the subtract image and the count text, and reports numChange(count, true), while the
 * subtract image lowers the count no further than zero and reports numChange(count, false).
 * setGooddsNum sets the starting count and the listener, and shows or hides the subtract image and
 * count text to match.
 */
package com.zendeza.velrono.store.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.listener.AddGoodsListenter

class AddGoodsLayout : FrameLayout {
    var goods_num = 0
    var listener: AddGoodsListenter? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.add_goods, this);
        initialData();
    }

    private fun initialData() {
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            goods_num += 1;
            findViewById<ImageView>(R.id.ivSub).visibility = View.VISIBLE
            findViewById<TextView>(R.id.goodsNum).visibility = View.VISIBLE
            findViewById<TextView>(R.id.goodsNum).text = goods_num.toString()
            // Clicks expect listener to have been set beforehand, through setGooddsNum or the
            // property.
            listener!!.numChange(goods_num, true)
        }
        findViewById<ImageView>(R.id.ivSub).setOnClickListener {
            if (goods_num != 0) {
                goods_num -= 1;
                findViewById<TextView>(R.id.goodsNum).text = goods_num.toString()
            }
            // This is checked after the decrement, so going from 1 to 0 hides both views in the
            // same click; the listener is still called when the count was already 0.
            if (goods_num == 0) {
                findViewById<ImageView>(R.id.ivSub).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.goodsNum).visibility = View.INVISIBLE
            }
            listener!!.numChange(goods_num, false)
        }
    }

    fun setGooddsNum(num: Int, listener: AddGoodsListenter) {
        this.listener = listener
        this.goods_num = num;
        findViewById<TextView>(R.id.goodsNum).text = goods_num.toString()
        if (goods_num == 0) {
            findViewById<ImageView>(R.id.ivSub).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.goodsNum).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.ivSub).visibility = View.VISIBLE
            findViewById<TextView>(R.id.goodsNum).visibility = View.VISIBLE
        }
    }
}
