/*
 * Collects one line of text. The OK button calls the registered yes listener without closing the
 * dialog, while the cancel and close buttons only dismiss it. Option 1 relabels the dialog for
 * adding a weixin id. Option 2 relabels it for a cash code and hides the cancel button and the
 * linear view. Callers read the input with getTxt() and must close the dialog themselves. getTxt
 * and setPwEv use views found in onCreate, so they need show() to have run first.
 */
package com.zendeza.velrono.slg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendeza.velrono.slg.R;

public class NickNameDialog extends Dialog {

    int option = 0;

    public NickNameDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public NickNameDialog(Context context, int option) {
        super(context, R.style.MyDialog);
        this.option = option;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_email);
        // Outside taps are ignored, but setCancelable is left at its default, so the back key can
        // still cancel the dialog.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    private Button yes;
    private Button no;
    private EditText pwEv;

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public void setNoOnclickListener(NickNameDialog.onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(NickNameDialog.onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no yes listener set, the OK button does nothing, because it never
                // dismisses.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //取消按钮被点击后关闭对话框
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void initView() {
        yes = findViewById(R.id.dialogPw_OK);
        no = findViewById(R.id.dialogPw_NO);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        pwEv = findViewById(R.id.pw_ev);
        // Options other than 1 and 2, including the default 0, keep the texts from the layout.
        if (option == 1) {
            ((TextView) findViewById(R.id.title)).setText("添加微信号");
            ((TextView) findViewById(R.id.tv)).setText("请添加微信号，方便下级沟通");
        }
        if (option == 2) {
            ((TextView) findViewById(R.id.title)).setText("现金码升级");
            pwEv.setHint("请输入现金码升级");
            no.setVisibility(View.GONE);
            findViewById(R.id.linear).setVisibility(View.GONE);
        }
    }

    /**
     * Trims leading and trailing whitespace, so input made only of spaces comes back as an empty
     * string.
     */
    public String getTxt(){
       return pwEv.getText().toString().trim();
    }

    /**
     * This changes the hint, not the entered text. If called after show(), it overwrites the hint
     * that option 2 set.
     */
    public void setPwEv(String txt){
        pwEv.setHint(txt);
    }
}
