/*
 * Callback for an item click that passes the item's data and its position.
 */
package com.zendeza.velrono.slg;

public interface OnItemListener<T> {

    void onClick(T data, int position);

}
