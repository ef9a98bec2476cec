package com.zendeza.velrono.slg

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** View helpers of the home, goods and search tests. */
object HomeUi {

    /** Lays [view] out [height] px tall, so a list binds every row down to there. */
    fun tall(view: View) = tall(view, 100000)

    fun tall(view: View, height: Int) {
        val width = view.resources.displayMetrics.widthPixels
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    /** Every view under [root] (root first). */
    fun all(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList()

    /** The first text view under [root] whose text contains [text]. */
    fun text(root: View, text: String): TextView =
            all(root).filterIsInstance<TextView>().firstOrNull { it.text.contains(text) } ?: error("no \"$text\" shown")

    /** Taps [view] or the nearest view above it that has the id [id]. */
    fun tapUp(view: View, id: Int) {
        var v: View = view
        while (v.id != id) v = v.parent as View
        v.performClick()
    }

    /** The field [name] of [obj] (declared in its class or a superclass), for state Kotlin keeps internal. */
    @Suppress("UNCHECKED_CAST")
    fun <T> field(obj: Any, name: String): T {
        var c: Class<*>? = obj.javaClass
        while (c != null) {
            try {
                return c.getDeclaredField(name).also { it.isAccessible = true }.get(obj) as T
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        error("no field $name")
    }

    /** The goods rows a BaseQuick2Adapter holds. */
    fun goods(adapter: Any): List<com.zendeza.velrono.slg.bean.GoodsListBean.ResultBean> = field(adapter, "mData")

    /** A finger pulls [layout] down from its top, as a pull to refresh. */
    fun pull(layout: View) {
        val t = SystemClock.uptimeMillis()
        val x = layout.width / 2f
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 80f,
                MotionEvent.ACTION_MOVE to 2000f, MotionEvent.ACTION_UP to 2000f)) {
            val e = MotionEvent.obtain(t, t, action, x, y, 0)
            layout.dispatchTouchEvent(e)
            e.recycle()
        }
    }
}
