/*
 * Wraps one private SharedPreferences file, named by CApp.spName, behind a process-wide singleton.
 * Every put method calls commit, which writes synchronously, and returns the instance so calls can
 * be chained. Each get method returns the caller's default when the key is missing.
 */
package com.callemex.ccyui.utli

import android.content.Context
import android.content.SharedPreferences

import com.callemex.ccyui.CApp

/**
 * The constructor is private, so instances come only from getInstance.
 */
class SpUtils private constructor (context : Context) {
    private val sp: SharedPreferences;

    init {
        sp = context.getSharedPreferences(CApp.spName, Context.MODE_PRIVATE);
    }
    /**
     * 保存指定类型数据
     */
    fun putInt(key: String, value: Int): SpUtils {
        sp.edit().putInt(key, value).commit();
        return this;
    }

    fun getInt(key: String, dValue: Int) = sp.getInt(key, dValue);

    fun putLong(key: String, value: Long): SpUtils {
        sp.edit().putLong(key, value).commit();
        return this;
    }

    /**
     * dValue must not be null: the !! operator throws a NullPointerException before the
     * preferences are read.
     */
    fun getLong(key: String, dValue: Long?): Long = sp.getLong(key, dValue!!);


    fun putFloat(key: String, value: Float): SpUtils {
        sp.edit().putFloat(key, value).commit();
        return this;
    }

    /**
     * As with getLong, a null default throws before the read.
     */
    fun getFloat(key: String, dValue: Float?): Float? =
        sp.getFloat(key, dValue!!);


    fun putBoolean(key: String, value: Boolean): SpUtils {
        sp.edit().putBoolean(key, value).commit();
        return this;
    }

    fun getBoolean(key: String, dValue: Boolean): Boolean? = sp.getBoolean(key, dValue);


    fun putString(key: String, value: String): SpUtils {
        sp.edit().putString(key, value).commit();
        return this;
    }

    fun getString(key: String, dValue: String): String? = sp.getString(key, dValue);

    /**
     * 如果key存在，删除
     */
    fun remove(key: String) {
        // A missing key is skipped without opening an editor.
        if (isExist(key)) {
            sp.edit().also {
                it.remove(key);
                it.commit();
            }
        }
    }


    /**
     * 判断sp里面是否存在该key
     */
    fun isExist(key: String): Boolean {
        return sp.contains(key);
    }

    companion object {
        private var instance : SpUtils? = null;

        /**
         * Synchronized, so concurrent first calls still create only one instance. Only the
         * application context is kept, so an Activity passed here is not retained, and later
         * context arguments are ignored.
         */
        @Synchronized
        fun getInstance(context: Context) : SpUtils {
            if(instance == null){
                instance = SpUtils(context.applicationContext);
            }
            return instance!!;
        }
    }
}
