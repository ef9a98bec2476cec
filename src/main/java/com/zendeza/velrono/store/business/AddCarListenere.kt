/*
 * Callback for adding goods to the cart, with a flag saying whether to animate from the given
 * view.
 */
package com.zendeza.velrono.store.business

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zendeza.velrono.store.bean.StoreGoodsBean

interface AddCarListenere {
    fun addCar(isShow: Boolean, view: View, review: RecyclerView?,item: StoreGoodsBean.ResultBean)
}
