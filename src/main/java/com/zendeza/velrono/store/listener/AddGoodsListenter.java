/*
 * Callback that reports a quantity change and its direction.
 */
package com.zendeza.velrono.store.listener;

public interface AddGoodsListenter {
    void numChange(int num,boolean isAdd);
}
