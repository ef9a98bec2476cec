/*
 * Displays a full-size message dialog whose body text is parsed as HTML and whose go button closes
 * it by default. The views are found in onCreate, so setContext, setContextHtml, setTitle and
 * setGoClick must be called only after show() has run onCreate; before that the fields are null.
 */
package com.zendeza.velrono.slg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendeza.velrono.slg.App;
import com.zendeza.velrono.slg.R;

public class EarDialog extends Dialog {


    Context context;

    TextView go, content, title;

    int option = 0;

    public EarDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public EarDialog(@NonNull Context context, int option) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.option = option;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ear);
        LinearLayout all = findViewById(R.id.all);
        go = findViewById(R.id.go);
        content = findViewById(R.id.content);
        title = findViewById(R.id.title);

        all.getLayoutParams().width = App.Companion.getWidth();
        all.getLayoutParams().height = App.Companion.getHeight();

        // This is only the default handler. setGoClick replaces it on the same view, so a custom
        // listener must call dismiss() itself if the dialog should close.
        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * Both text setters pass their argument through Html.fromHtml, so markup such as <br> is
     * interpreted rather than shown literally.
     */
    public void setContext(String context) {
        content.setText(Html.fromHtml(context));
    }

    public void setContextHtml(String c) {
        content.setText(Html.fromHtml(c));
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    public void setGoClick(View.OnClickListener click) {
        go.setOnClickListener(click);
    }

}
