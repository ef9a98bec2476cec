package com.callemex.ccyui.http

/**
 * The answer of one HttpClient request, handed over on the main thread: the body as text, or the
 * failure's message.
 */
abstract class JsonHttpResponse {
    abstract fun onSuccess(response: String?)

    abstract fun onFailure(throwable: String?)
}
