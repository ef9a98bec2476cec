package com.zendeza.velrono.slg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zendeza.velrono.slg.R;

/**
 * A spinner over "加载中..." held up while share images are prepared. Touches outside do not close
 * it; the caller dismisses it (dismiss may be called from a worker thread).
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load);
        setCanceledOnTouchOutside(false);
    }
}
