/*
 * Click listener that passes the fragment's activity and pkData, reached through the PkAdapter, to
 * AdapterUtil.onDataOnClick.
 */
package com.zendeza.velrono.slg.fragment.home

import android.view.View

import com.zendeza.velrono.slg.adapter.AdapterUtil

class PkClickListener(private val adapter: PkAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        AdapterUtil.onDataOnClick(adapter.fragment.activity!!, adapter.fragment.pkData!!)
    }
}
