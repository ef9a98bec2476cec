/*
 * Shows a full-screen dialog with the key text and three buttons, each choosing a type code: tb
 * "5", pdd "3", jd "4". When a TaoSearchListener is set, the chosen code goes to it and the dialog
 * closes. Without a listener, sou closes the dialog and starts a search for the key with that
 * code. show logs any exception raised while the window is attached instead of throwing it.
 */
package com.zendeza.velrono.slg.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.velrono.slg.App;
import com.zendeza.velrono.slg.R;
import com.zendeza.velrono.slg.activity.SearchActivity;
import com.zendeza.velrono.slg.utli.MainToken;
import com.callemex.ccyui.utli.Logger;

public class SelftaoSearchDialog extends Dialog {

    private TextView tv2;
    private EditText et;

    /**
     * The default matches the tb button's code; every button overwrites it before the value is
     * used.
     */
    String type = "5";
    private TextView txt;
    private final Activity context;
    private final String key;

    public SelftaoSearchDialog(Activity context, String key) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.key = key;
    }

    TaoSearchListener listener;

    public SelftaoSearchDialog(Activity context, String key, TaoSearchListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
        this.key = key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_tao);

        initView();
        initData();

    }

    @Override
    public void show() {
        // An exception from super.show, such as when the Activity's window is no longer valid, is
        // logged instead of thrown.
        try {
            super.show();
        } catch (Exception e) {
            Logger.INSTANCE.e("SelftaoSearchDialog", "show ==" + e);
        }
    }

    private void initView() {

        txt = (TextView) findViewById(R.id.txt);
        txt.setText(key);
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout all = (RelativeLayout) findViewById(com.jaeger.library.R.id.all);
        // Sizes the root layout to the width and height that App reports, so the dialog fills that
        // area.
        all.getLayoutParams().width = App.Companion.getWidth();
        all.getLayoutParams().height = App.Companion.getHeight();
        findViewById(R.id.tb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "5";
                if (listener != null) {
                    listener.data(type);
                    dismiss();
                } else {
                    sou();
                }

            }
        });
        findViewById(R.id.pdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "3";
                if (listener != null) {
                    listener.data(type);
                    dismiss();
                }else {
                    sou();
                }

            }
        });
        findViewById(R.id.jd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "4";
                if (listener != null) {
                    listener.data(type);
                    dismiss();

                } else {
                    sou();
                }
            }
        });
    }

    /**
     * Dismisses first, then searches only if the key does not contain a fixed phrase followed by
     * the app name; such text is neither added to history nor searched. Otherwise the key goes
     * into MainToken's history and SearchActivity opens with the key and the current type code.
     */
    void sou() {
        dismiss();
        if (key.indexOf("邀请您加入" + context.getResources().getString(R.string.app_name)) == -1) {
            MainToken.INSTANCE.addHistory(key);
            SearchActivity.Companion.openMain(context, key, type);
        }
    }


    /**
     * Sets, replaces or clears the listener after construction. The field is read on each button
     * tap, so a change takes effect on the next tap.
     */
    public void setListener(TaoSearchListener listener) {
        this.listener = listener;
    }

    private void initData() {

    }


    /**
     * 取消按钮接口
     */
    public interface onNoOnclickListener {
        void onNoClick();
    }

    /**
     * 确定按钮接口
     */
    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface TaoSearchListener {
        public void data(String type);

    }
}
