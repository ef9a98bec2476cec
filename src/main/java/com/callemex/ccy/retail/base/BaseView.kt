/*
 * Callback contract delivering a typed result; error defaults to doing nothing.
 */
package com.callemex.ccy.retail.base

interface BaseView<in T>{
    fun result(bean: T)
    fun error(){

    }
}
