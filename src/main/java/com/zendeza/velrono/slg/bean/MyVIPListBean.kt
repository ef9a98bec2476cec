package com.zendeza.velrono.slg.bean

/**
 * Reply of the team list call CPresenter.getVIPListNet; nothing reads a field of it.
 */
class MyVIPListBean
