/*
 * Shows a payment result with the amount and a status chosen by type, and finishes the host
 * Activity whenever the dialog is dismissed. Types "1" and "3" keep the status text from the
 * layout, while "2" and "4" change it to a failure message. Types "3" and "4" also switch the icon
 * to the weixin image and color both text lines #5FAD47.
 */
package com.zendeza.velrono.slg.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.velrono.slg.R;

public class PayResultialog extends Dialog {

    private onYesOnclickListener listener;

    private final Activity context;

    private final String money;

    String type;

    private TextView txt, tv2;
    private EditText et;

    public PayResultialog(Activity context, String money, String type) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.money = money;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_pay_result);
        setCanceledOnTouchOutside(false);
        initView();
        initData();

    }


    private void initView() {
        ImageView im = findViewById(R.id.dw);
        TextView txt1 = findViewById(R.id.txt1);
        TextView txt2 = findViewById(R.id.txt2);

        // money is concatenated as given, so "9.9" is shown as 支付金额：9.9元.
        txt1.setText("支付金额：" + money + "元");


        // A switch on a String throws a NullPointerException if type is null. Any value outside
        // "1" to "4" leaves everything from the layout as it is, apart from the amount.
        switch (type) {
            case "1":
                break;
            case "2":
                txt2.setText("支付失败");
                break;
            case "3":
                im.setImageResource(R.mipmap.weixin);
                txt1.setTextColor(Color.parseColor("#5FAD47"));
                txt2.setTextColor(Color.parseColor("#5FAD47"));
                break;
            case "4":
                im.setImageResource(R.mipmap.weixin);
                txt1.setTextColor(Color.parseColor("#5FAD47"));
                txt2.setTextColor(Color.parseColor("#5FAD47"));
                txt2.setText("支付失败");
                break;
        }

        (findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {

        context.finish();
        super.dismiss();
    }

    private void initData() {

    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

}
