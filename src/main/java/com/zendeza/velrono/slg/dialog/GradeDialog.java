/*
 * Shows a full-size dialog in which option 1 to 3 selects one of three method labels and the
 * matching action label for the go button. Both buttons dismiss the dialog and then call go() or
 * dismiss() on the listener passed to the constructor. setContext writes the body text and works
 * only after onCreate has found the content view.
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

public class GradeDialog extends Dialog {

    Context context;

    public interface OnClick {
        void go();

        void dismiss();
    }

    OnClick listener;

    TextView content;
    int option = 0;

    public GradeDialog(@NonNull Context context, int option, OnClick listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
        this.option = option;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grade);
        LinearLayout all = findViewById(R.id.all);
        TextView go = findViewById(R.id.go);
        TextView type = findViewById(R.id.type);
        content = findViewById(R.id.content);

        all.getLayoutParams().width = App.Companion.getWidth();
        all.getLayoutParams().height = App.Companion.getHeight();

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

        // Any option other than 1, 2 or 3, including the default 0, leaves the labels from the
        // layout unchanged. For example, option 2 sets the button to 去赚佣 and the type to 方式二.
        if (option == 1) {
            go.setText("去邀请");
            type.setText("方式一");
        }
        if (option == 2) {
            go.setText("去赚佣");
            type.setText("方式二");
        }
        if (option == 3) {
            go.setText("去支付");
            type.setText("方式三");
        }
    }


    /**
     * content is assigned in onCreate, so calling this before show() throws a
     * NullPointerException.
     */
    public void setContext(String txt) {
        content.setText(txt);
    }

}
