package com.zendeza.velrono.slg.http

import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.FileAsyncHttpResponseHandler
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import cz.msebera.android.httpclient.Header
import java.io.File
import java.io.IOException

/**
 * The network access the updater is given: version checks go through the app's HttpClient (the
 * parameters as text), the new package is downloaded straight into path/fileName.
 */
class OKHttpUpdateHttpService : IUpdateHttpService {

    override fun asyncGet(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        HttpClient.getInstance().get(url, toText(params), answer(callBack))
    }

    override fun asyncPost(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        HttpClient.getInstance().post(url, toText(params), answer(callBack))
    }

    override fun download(url: String, path: String, fileName: String, callback: IUpdateHttpService.DownloadCallback) {
        File(path).mkdirs()
        callback.onStart()
        AsyncHttpClient().get(url, object : FileAsyncHttpResponseHandler(File(path, fileName)) {
            override fun onProgress(bytesWritten: Long, totalSize: Long) {
                // An unknown length (-1) reports no progress.
                if (totalSize > 0) {
                    callback.onProgress(bytesWritten.toFloat() / totalSize, totalSize)
                }
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, file: File) {
                callback.onSuccess(file)
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, file: File?) {
                callback.onError(throwable ?: IOException("HTTP $statusCode"))
            }
        })
    }

    private fun toText(params: Map<String, Any>): HashMap<String, String> {
        val map = HashMap<String, String>()
        for ((key, value) in params) {
            map[key] = value.toString()
        }
        return map
    }

    private fun answer(callBack: IUpdateHttpService.Callback): JsonHttpResponse {
        return object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                callBack.onSuccess(response ?: "")
            }

            override fun onFailure(throwable: String?) {
                callBack.onError(IOException(throwable))
            }
        }
    }
}
