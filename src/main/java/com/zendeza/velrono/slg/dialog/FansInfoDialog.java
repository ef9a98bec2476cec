/*
 * Shows a profile card for one fan entry, binding the fields of the FansListBean.ResultBean given
 * to the constructor to text views and loading the avatar image. Everything is bound once in
 * onCreate. The copy button copies the invitation code using the Activity held by the dialog, and
 * close only dismisses.
 */
package com.zendeza.velrono.slg.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendeza.velrono.slg.R;
import com.zendeza.velrono.slg.adapter.AdapterUtil;
import com.zendeza.velrono.slg.bean.FansListBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.callemex.ccyui.utli.DateUtils;
import com.callemex.ccyui.utli.StringUtils;

public class FansInfoDialog extends Dialog {

    Activity context;

    /**
     * Held for the dialog's lifetime. onCreate dereferences it without a null check, so a null
     * result fails when the dialog is first shown.
     */
    FansListBean.ResultBean result;

    public FansInfoDialog(@NonNull Activity context, FansListBean.ResultBean result) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.result = result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fans);
        RelativeLayout all = findViewById(R.id.all);


        ((TextView) findViewById(R.id.name)).setText(result.getNickname());
        ((TextView) findViewById(R.id.vip)).setText(result.getGroup_name());
        ((TextView) findViewById(R.id.code)).setText(result.getInvitation());
        TextView txt = findViewById(R.id.weixin);

        // Null and empty weixin values both fall back to the placeholder text; any other string,
        // including whitespace only, is shown as is.
        if (result.getWeixin_user() != null && !result.getWeixin_user().equals("")) {
            txt.setText(result.getWeixin_user());
        } else {
            txt.setText("未填写");
        }
        ((TextView) findViewById(R.id.fans)).setText(result.getFans_num());
        ((TextView) findViewById(R.id.month_money)).setText(result.getAll_money() + "元");
        ((TextView) findViewById(R.id.all_money)).setText(result.getAll_money() + "元");

        ((TextView) findViewById(R.id.time)).setText("注册时间：" + DateUtils.Companion.time(result.getCreatetime()));

        // The avatar is loaded into the Fresco SimpleDraweeView through AdapterUtil.setImgB, with
        // getAvatar() passed as returned.
        AdapterUtil.INSTANCE.setImgB((SimpleDraweeView) findViewById(R.id.face), result.getAvatar());
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the invitation code from the same result object at click time, so the
                // copied value matches what the code view shows.
                StringUtils.setCopy(result.getInvitation(), context);
            }
        });

    }


}
