/*
 * Shows a popup image built from one HomeCateBean.ResultBean. Tapping the image passes the bean to
 * AdapterUtil.onDataOnClick along with the host Activity and then closes the dialog, while the
 * close button only closes it. Back presses and outside touches are disabled, so the user can
 * leave only through those two views.
 */
package com.zendeza.velrono.slg.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zendeza.velrono.slg.App;
import com.zendeza.velrono.slg.R;
import com.zendeza.velrono.slg.adapter.AdapterUtil;
import com.zendeza.velrono.slg.bean.HomeCateBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeBallDialog extends Dialog {

    private final Activity context;

    HomeCateBean.ResultBean data;

    public HomeBallDialog(Activity context, HomeCateBean.ResultBean data) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_home);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        SimpleDraweeView dw = findViewById(R.id.dw);
        // The image is sized to 70 percent of App's width, and the int cast truncates; for
        // example, a width of 1080 gives 756.
        AdapterUtil.INSTANCE.setControllerListener(dw, data.getPic_image(), (int) (App.Companion.getWidth() * 0.7));
        dw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click action runs before dismiss() and receives the Activity, not the
                // dialog, as its context.
                AdapterUtil.INSTANCE.onDataOnClick(context, data);
                dismiss();
            }
        });

        (findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
