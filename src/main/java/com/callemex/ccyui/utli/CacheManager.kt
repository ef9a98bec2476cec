package com.callemex.ccyui.utli

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Size and clearing of the app's cache folders: the internal cache dir and, when external storage
 * is mounted, the external cache dir.
 */
object CacheManager {

    /**
     * Total size as text, e.g. "0K", "12.50KB", "3.20MB".
     */
    fun getTotalCacheSize(context: Context?): String {
        var size = 0L
        for (dir in cacheDirs(context!!)) size += folderSize(dir)
        return formatSize(size)
    }

    fun clearAllCache(context: Context) {
        for (dir in cacheDirs(context)) dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun cacheDirs(context: Context): List<File> {
        val dirs = ArrayList<File>()
        context.cacheDir?.let { dirs.add(it) }
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir?.let { dirs.add(it) }
        }
        return dirs
    }

    private fun folderSize(file: File): Long {
        if (!file.isDirectory) return file.length()
        var size = 0L
        file.listFiles()?.forEach { size += folderSize(it) }
        return size
    }

    private fun formatSize(size: Long): String {
        val kb = size / 1024.0
        if (kb < 1) return "0K"
        val mb = kb / 1024
        if (mb < 1) return String.format("%.2fKB", kb)
        val gb = mb / 1024
        if (gb < 1) return String.format("%.2fMB", mb)
        return String.format("%.2fGB", gb)
    }
}
