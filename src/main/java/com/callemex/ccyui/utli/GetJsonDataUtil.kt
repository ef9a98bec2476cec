package com.callemex.ccyui.utli

import android.content.Context
import java.io.IOException

/**
 * Reads an asset file as UTF-8 text; a missing or unreadable asset gives "", which the caller's
 * parser then reports as a failed load.
 */
class GetJsonDataUtil {

    fun getJson(context: Context, fileName: String): String {
        return try {
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            Logger.e("GetJsonDataUtil", "Exception == $e")
            ""
        }
    }
}
