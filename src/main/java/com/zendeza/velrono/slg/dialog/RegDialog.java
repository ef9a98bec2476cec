/*
 * Shows a full-size two-button prompt whose title and button labels callers can change through
 * setTitle, setClose and setGo. Those setters use views found in onCreate, so they must run after
 * show(). Close and go each dismiss the dialog and then call dismiss() or go() on the listener
 * passed to the constructor.
 */
package com.zendeza.velrono.slg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendeza.velrono.slg.App;
import com.zendeza.velrono.slg.R;

public class RegDialog extends Dialog {


    Context context;

    TextView go, close, title;


    public RegDialog(@NonNull Context context, OnClick listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    public void setClose(String str) {
        close.setText(str);
    }

    public void setGo(String str) {
        go.setText(str);
    }

    public interface OnClick {
        void go();

        void dismiss();
    }

    OnClick listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialag_reg);
        LinearLayout all = findViewById(R.id.all);


        all.getLayoutParams().width = App.Companion.getWidth();
        all.getLayoutParams().height = App.Companion.getHeight();

        go = findViewById(R.id.go);
        close = findViewById(R.id.close);
        title = findViewById(R.id.title);

        // The close view is both the label that setClose changes and this button. The listener is
        // called without a null check, so a null listener throws on either tap.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.dismiss();
            }
        });

        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.go();
            }
        });

    }
}
