/*
 * Receives push SDK broadcasts, logs each intent's extras through printBundle, then branches on
 * the intent action. Most branches only log. A notification-opened intent is the one that acts:
 * its EXTRA JSON is parsed by Gson into MsgBean, and type "2" opens WebActivity with goodtitle and
 * url. Custom messages are logged and passed with the whole bundle to processCustomMessage. All
 * handling runs inside one try, so any exception ends the broadcast with a single error log.
 */
package com.zendeza.velrono.slg.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zendeza.velrono.slg.activity.web.WebActivity
import com.google.gson.Gson
import com.callemex.ccyui.utli.Logger
import org.json.JSONException
import org.json.JSONObject

class MyReceiver : BroadcastReceiver() {

    companion object{
        private var TAG:String="JIGUANG-Example"
        /**
         * Builds one "\nkey:…, value:…" line per bundle key, reading NOTIFICATION_ID as Int and
         * CONNECTION_CHANGE as Boolean and every other key through the untyped bundle get; for
         * example {NOTIFICATION_ID=5} gives "\nkey:cn.jpush.android.NOTIFICATION_ID, value:5".
         */
        private fun printBundle(bundle: Bundle):String{
            var sb=StringBuilder()
            for (key in bundle.keySet()){
                if (key == "cn.jpush.android.NOTIFICATION_ID") {
                    sb.append("\nkey:$key, value:${bundle.getInt(key)}")
                } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                    sb.append("\nkey:$key, value:${bundle.getBoolean(key)}")
                } else if (key == "cn.jpush.android.EXTRA") {
                    // A missing or empty EXTRA adds no line; continue moves on to the next key.
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Logger.i(TAG, "This message has no Extra data")
                        continue
                    }

                    try {
                        var json = JSONObject(bundle.getString("cn.jpush.android.EXTRA")!!)
                        val it = json.keys()

                        // Each top-level JSON key gets its own line, so EXTRA {"type":"2"} yields
                        // "\nkey:cn.jpush.android.EXTRA, value: [type - 2]".
                        while (it.hasNext()) {
                            var myKey = it.next()
                            sb.append("\nkey:$key, value: [$myKey - ${json.optString(myKey)}]")
                        }
                    } catch (e: JSONException) {
                        // Malformed JSON is logged, lines already appended for this key stay, and
                        // the loop goes on with the remaining keys.
                        Logger.e(TAG, "Get message extra JSON error!")
                    }

                } else {
                    sb.append("\nkey:$key, value:${bundle[key]}")
                }

            }
            return sb.toString()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        try{
            // Every step below sits inside this try, so an exception from any null assertion or
            // from parsing ends handling, and the error is logged.
            val bundle=intent.extras!!
            // printBundle runs for every broadcast before any action check.
            Logger.d(TAG, "[MyReceiver] onReceive - ${intent.action}, extras: ${printBundle(bundle)}")
            var extras = bundle.getString("cn.jpush.android.EXTRA")
            var notificationTitle = bundle.getString("cn.jpush.android.ALERT")
         // This logs the extra string for every action; a broadcast without it still reaches the
         // action dispatch.
         Logger.d(TAG, "[MyReceiver] Unhandled${bundle.getString("cn.jpush.android.EXTRA")}")
            when {
                "cn.jpush.android.intent.REGISTRATION" == intent.action -> {
                   var regId = bundle.getString("cn.jpush.android.REGISTRATION_ID")
                    // The !! throws when the registration id is null, and the outer catch logs it.
                    Logger.d(TAG, "[MyReceiver] 接收Registration Id : ${regId!!}")

                }
                "cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action -> {//自定义消息
                    Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: ${bundle.getString("cn.jpush.android.MESSAGE")!!}")
                    processCustomMessage(context, bundle)
                }
                "cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action -> {
                }
                "cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action -> {
                    Logger.d(TAG, "[MyReceiver] 用户点击打开了通知")
                    // 打开自定义的Activity
                    Logger.d(TAG, "[MyReceiver] Unhandled${bundle.getString("cn.jpush.android.EXTRA")!!}")

                    // EXTRA has already been asserted non-null by the log above, and a malformed
                    // JSON string throws from fromJson into the outer catch.
                    val msg = Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), MsgBean::class.java)


                    // The type is compared as a string; only "2" does anything, while "1" and any
                    // other value fall through silently.
                    when (msg.type) {
                        "1" -> {

                        }
                        "2" -> {
                            WebActivity.openMain(context, msg.goodtitle, msg.url)

                        }
                        else->{

                        }
                    }
                }
                "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action -> {
                    Logger.d(TAG,
                            "[MyReceiver] 用户收到到RICH PUSH CALLBACK: ${bundle.getString("cn.jpush.android.EXTRA")!!}")

                }
                "cn.jpush.android.intent.CONNECTION" == intent.action -> {
                    // The connection flag is read from the intent itself and is false when absent.
                    var connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                    Logger.w(TAG, "[MyReceiver]${intent.action} connected state change to $connected")
                }
                else -> {
                    // A null action makes the !! throw, which the outer catch logs.
                    Logger.d(TAG, "[MyReceiver] Unhandled intent - ${intent.action!!}")
                }
            }
        }catch (e:Exception){
            // Only the exception message is logged; the broadcast is then dropped.
            Logger.e(TAG, "[MyReceiver] onReceive error: ${e.message}")
        }

    }

    private fun processCustomMessage(context: Context, bundle: Bundle) {

    }
}
