package com.zendeza.velrono.store

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.store.utli.StoreToken
import com.zendeza.velrono.store.business.MerchantActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Tests of the shop screens: a tall screen so lists bind every row, and helpers to reach rows by their text. */
@Config(qualifiers = "w411dp-h2400dp")
abstract class StoreScreens : ServerTest() {

    /** Logged in as [phone], with the token a login would have given it. */
    fun login(phone: String = "13800000001") {
        val user = ServerTest.server.user(phone)!!
        if (user["token"]?.toString().isNullOrEmpty()) user["token"] = "tk-demo-$phone"
        MainToken.token = user["token"].toString()
        StoreToken.payment_password = user["payment_password"]?.toString() ?: ""
    }

    /** A new store order of [phone] in [status], a copy of the seed order [from]; its order_sn. */
    fun order(phone: String, status: Long, from: String = "X202401010001"): String {
        val orders = ServerTest.server.table("store_orders")
        val sn = "T" + System.nanoTime()
        orders.add(HashMap(orders.first { it["order_sn"] == from }).apply {
            put("order_sn", sn); put("id", System.nanoTime()); put("status", status)
            put("user_id", ServerTest.server.user(phone)!!["id"])
        })
        return sn
    }

    fun stored(sn: String) = ServerTest.server.table("store_orders").single { it["order_sn"] == sn }

    private fun find(v: View, text: String): View? = when {
        !v.isShown -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Taps the shown view whose text is [text] (or its nearest tappable parent), once it appears. */
    fun View.click(text: String) {
        waitFor { find(this, text) != null }
        generateSequence(find(this, text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /** The row of list [list] that shows [text], once it appears. */
    fun row(list: RecyclerView, text: String): View {
        waitFor { (0 until list.childCount).any { find(list.getChildAt(it), text) != null } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, text) != null }
    }

    /** The page of shop [id], as a nearby or order row opens it. */
    fun merchant(id: String = "2") = Robolectric.buildActivity(MerchantActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MerchantActivity::class.java).putExtra(MerchantActivity.POSITION, id)).setup()

    fun text(v: View, id: Int): String = v.findViewById<TextView>(id).text.toString()
}
