/*
 * Callback that reports a changed goods item, its direction and the view involved.
 */
package com.zendeza.velrono.store.listener;

import android.view.View;

import com.zendeza.velrono.store.bean.StoreGoodsBean;

public interface AddSkuGoodsListenter {
    void numChange(StoreGoodsBean.ResultBean num,boolean isAdd, View view);
}
