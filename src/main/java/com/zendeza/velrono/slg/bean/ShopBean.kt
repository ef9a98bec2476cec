package com.zendeza.velrono.slg.bean

/**
 * Reply of the nearby shops call CPresenter.getShop2; nothing reads a field of it.
 */
class ShopBean
