package com.zendeza.velrono.slg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zendeza.velrono.slg.R;

/**
 * Tells the user the network request failed. "重新加载" closes the dialog and calls the listener's
 * wifi() to try again; "取消" only closes it. The listener must not be null.
 */
public class WifiDialog extends Dialog {

    WifiLintener listener;

    public WifiDialog(Context context, WifiLintener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
    }

    public interface WifiLintener {
        void wifi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.wifi();
            }
        });
    }
}
