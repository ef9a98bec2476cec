/*
 * Shows one goods item from a DetailBean in a full-screen dialog: picture, title, coupon value,
 * earnings, monthly sales, coupon price and struck-through original price, with a shop-type icon
 * for "tm" shops. onCreate fills every view once from the bean given to the constructor. The goDet
 * button opens GoodDetailsActivity with the item id and goods type and then dismisses, while
 * cancel only dismisses.
 */
package com.zendeza.velrono.slg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendeza.velrono.slg.App;
import com.zendeza.velrono.slg.R;
import com.zendeza.velrono.slg.activity.GoodDetailsActivity;
import com.zendeza.velrono.slg.adapter.AdapterUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.callemex.ccyui.bean.GoodsDetBean;

public class TaoDetDialog extends Dialog {

    Context context;
    GoodsDetBean.ResultBean.DetailBean data;

    public TaoDetDialog(@NonNull Context context, GoodsDetBean.ResultBean.DetailBean data) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tao_det);
        RelativeLayout all = (RelativeLayout) findViewById(com.jaeger.library.R.id.all);
        all.getLayoutParams().width = App.Companion.getWidth();
        all.getLayoutParams().height = App.Companion.getHeight();
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.goDet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodDetailsActivity.Companion.openMain(context, data.getItem_id(), data.getGoods_type());
                dismiss();
            }
        });
        SimpleDraweeView pic = findViewById(R.id.sdvPic);
        ImageView img = findViewById(2131296787);
        TextView title = findViewById(R.id.title);
        TextView tvQuan = findViewById(R.id.tvQuan);
        TextView tvVelrono = findViewById(R.id.tvVelroNo);
        TextView tvPrice2 = findViewById(R.id.tvPrice2);
        TextView tvPrice = findViewById(R.id.tvPrice);
        TextView tvXl = findViewById(R.id.tvXL);

        // Loads the picture for 80% of App's width; a width of 1080 gives (int) 864.0 = 864.
        AdapterUtil.INSTANCE.setControllerListener(pic, data.getPict_url(), (int) (App.Companion.getWidth() * 0.8));
        title.setText("           " + data.getTitle());
        // String concatenation prints "null" for any null bean value rather than failing.
        tvQuan.setText(data.getCoupon_money() + "元券");
        tvVelrono.setText("赚" + data.getVelrono_money() + "元");

        tvXl.setText("月销" + data.getVolume());
        tvPrice2.setText("¥" + data.getCoupon_price());
        tvPrice.setText("¥" + data.getPrice());
        // setFlags replaces all paint flags with the strike-through flag and so clears
        // anti-aliasing, which is why the next line turns it back on.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPrice.getPaint().setAntiAlias(true);//抗锯齿
        // With no shop, the icon stays as the layout has it; only the shop type "tm" changes it.
        if (data.getShop() != null)
            if (data.getShop().getShop_type().equals("tm")) {
                img.setImageResource(R.mipmap.icon_tm2);

            }
    }
}
