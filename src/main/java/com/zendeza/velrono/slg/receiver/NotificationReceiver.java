/*
 * Reacts to a broadcast by showing a short toast with fixed text, ignoring any intent that carries
 * no action.
 */
package com.zendeza.velrono.slg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.isEmpty treats a null and an empty action alike, so both return early with no
        // toast.
        if(TextUtils.isEmpty(intent.getAction())){
            return;
        }
        Toast.makeText(context,"这是自定义通知栏点击事件",Toast.LENGTH_SHORT).show();
    }
}
