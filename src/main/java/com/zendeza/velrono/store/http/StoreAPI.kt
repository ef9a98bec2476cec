/*
 * Holds the relative request paths for the shop's category, product, ordering, payment,
 * delivery-address and order calls, as read-only properties of a singleton object. Each path
 * starts with a slash and carries no host.
 */
package com.zendeza.velrono.store.http

object StoreAPI {

    val CATEGORY = "/addons/xshop/category/index"//商品分类
    val HOMEGOODS = "/addons/xshop/product/getList"//获取商品列表
    val SHOP_DETAIL = "/addons/xshop/shop/detail"//获取商品详情
    val SHOP_ORDER = "/addons/xshop/order/add"//商品下单
    val SHOP_PAY ="/addons/xshop/pay"//商品支付


    val GETADDRESS="/addons/xshop/user/getAddress"//获取收货地址
    val EDITADDRESS="/addons/xshop/user/editAddress"//新增收货地址
    val SET_DEFAULT="/addons/xshop/user/set_default"//设置默认地址
    val DELADDRESS="/addons/xshop/user/delAddress"//删除地址

    val ORDER_LIST="/addons/xshop/order/index"//列表
    val ORDER_COMMENT="/addons/xshop/order/review"//评价
    val ORDER_INFO="/addons/xshop/order/info"//订单详情
    val GRADE_ORDER_INFO="/addons/sshop/order/info"//团购详情
    val ORDER_CANCEL="/addons/xshop/order/cancel"//取消订单


}
