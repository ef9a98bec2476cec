/*
 * Shows a full-size consent dialog with a privacy notice and a sentence whose two bracketed titles
 * are tappable links that open web pages in WebActivity. The caller passes an OnClick listener to
 * the constructor. The close button and the go button each dismiss the dialog and then report the
 * choice through dismiss() or go() on that listener. All views are looked up and wired in
 * onCreate, so nothing here runs until the dialog is shown.
 */
package com.zendeza.velrono.slg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendeza.velrono.slg.R;
import com.zendeza.velrono.slg.activity.web.WebActivity;
import com.callemex.ccyui.CApp;

public class AgreeDialog extends Dialog {

    Context context;

    public interface OnClick {
        void go();

        void dismiss();
    }

    OnClick listener;

    /**
     * listener is stored without a null check and both buttons call it unconditionally, so passing
     * null makes either tap throw a NullPointerException.
     */
    public AgreeDialog(@NonNull Context context, OnClick listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree);
        LinearLayout all = findViewById(R.id.all);
        TextView title = findViewById(R.id.title);
        TextView txt1 = findViewById(R.id.txt1);
        TextView txt2 = findViewById(R.id.txt2);
        TextView txt3 = findViewById(R.id.txt3);
        TextView txt4 = findViewById(R.id.txt4);
        TextView txt5 = findViewById(R.id.txt5);

        // Overwrites the root layout's params in place with CApp's width and height before the
        // first layout pass, so the dialog takes that size instead of the one from the XML.
        all.getLayoutParams().width = CApp.INSTANCE.getWidth();
        all.getLayoutParams().height = CApp.INSTANCE.getHeight();
        txt1.setText("感谢您信任并使用省利购！\n" +
                "我们深知个人信息对您的重要性，我们将按法律法规要求，采取相应安全保护措施，尽力保护您的个人信息安全可控。");
        txt2.setText("鉴此,省利购（或简称”我们”）制定本隐私权政策并提醒您：");
        txt3.setText("1.您在使用省利购各项产品或服务时，将会提供与具体功能相关的个人信息（可能涉及账户,位置，交易等信息）" + "\n" +
                "2.您可以对上述信息进行访问，更正，删除以及撤回同意等。" + "\n" +
                "3.未经您的再次同意，我们不会将上述信息用于您未授权的其他用途或目的。" + "\n" +
                "4.未经监护人同意，我们不会使用14周岁以下（包含）未成年人个人信息，且不会利用其信息推送新闻，时政信息，广告等定向推送活动。");
        String text = "点击同意即表示已阅读" + "《省利购用户注册协议》" + "和" + "《省利购隐私政策》";
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // Both bracketed titles are literal parts of text, so neither indexOf result can be -1.
        int index = text.indexOf("《省利购用户注册协议》");
        int index1 = text.indexOf("《省利购隐私政策》");
        // The span runs from index to index + 11 because the bracketed agreement title is 11
        // characters long including both brackets; if the title wording changes, this length must
        // change with it.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.Companion.openMain(context, "用户协议", CApp.INSTANCE.getYONGHU());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link look from super with red text and no underline.
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
                //去掉下划线
            }
        }, index, index + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same pattern for the privacy title, which is 9 characters long including its brackets,
        // so this span ends at index1 + 9.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.Companion.openMain(context, "隐私协议", CApp.INSTANCE.getYINSI());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
                //去掉下划线
            }
        }, index1, index1 + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        txt4.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so the
        // links would be drawn red but do nothing.
        txt4.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then notifies the listener, so listener code runs after the
                // dialog has started closing.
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
