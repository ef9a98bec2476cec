/*
 * Base activity that makes the status bar translucent before calling super.onCreate, then
 * overwrites the window's system UI visibility flags with a fixed value.
 */
package com.zendeza.velrono.store

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zendeza.velrono.store.http.StorePresenter
import com.jaeger.library.StatusBarUtil

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {
    /**
     * Declared lateinit, so reading it before a subclass assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var storePresenter: StorePresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null)
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = 0x00002400
    }
}
