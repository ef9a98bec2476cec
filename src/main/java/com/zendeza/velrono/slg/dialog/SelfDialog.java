/*
 * Shows a dialog built from one layout that holds two alternative panels: a message with yes/no
 * buttons, and a second panel with its own title, message and a single OK button. The type string
 * given to a constructor picks the visible panel when onCreate runs; the int constructor only sets
 * option and leaves type at "0". Setters store text that initData copies into the views, except
 * setTitle, which also updates the view once it exists. Yes and no taps go to caller listeners,
 * while the second panel's OK button dismisses unless setYes2 replaces that action.
 */
package com.zendeza.velrono.slg.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeza.velrono.slg.R;

public class SelfDialog extends Dialog {

    public static int LOGIN = 2;
    public static int LOGOUT;
    public static int TEL = 1;

    private TextView yes;
    private TextView no;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private TextView tel;
    private TextView titleTv;
    private String telMsg;
    private String titleStr;

    private LinearLayout set_dialog;
    private LinearLayout set_dialog2;
    private TextView yes2;
    private String content2;
    private TextView dialog_msg2;
    private TextView tvTitle2;
    private String title;

    public SelfDialog(Context context, String type) {
        super(context, R.style.MyDialog);
        this.type = type;
    }

    public SelfDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * 标示选项
     */
    int option = 0;
    /**
     * Field initializers run before each constructor body, so "0" is the type for constructors
     * that take none and is overwritten by those that take one.
     */
    String type = "0";

    public SelfDialog(Context context, int option) {
        super(context, R.style.MyDialog);
        this.option = option;
    }


    public SelfDialog(Context context, String type, String content2) {
        super(context, R.style.MyDialog);
        this.type = type;
        this.content2 = content2;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog);

        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    /**
     * 设置取消按钮的监听
     */
    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {

        this.noOnclickListener = noOnclickListener;


    }

    /**
     * 设置确定按钮的监听
     */
    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        // This is the default action of the second panel's button; setYes2, when called after
        // onCreate, replaces this listener.
        yes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void initData() {

        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        // TextUtils.isEmpty treats null and "" alike, so empty content or an empty title leaves
        // the layout's text in place. content2 and title are read only here, so their setters must
        // be called before the dialog is first shown.
        if (!TextUtils.isEmpty(content2)) {
            dialog_msg2.setText(content2);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle2.setText(title);
        }

    }

    private void initView() {
        yes = (TextView) findViewById(R.id.dialog_OK);
        no = (TextView) findViewById(R.id.dialog_NO);
        titleTv = (TextView) findViewById(R.id.dialog_msg);
        yes2 = (TextView) findViewById(R.id.dialog_OK2);
        set_dialog = (LinearLayout) findViewById(R.id.set_dialog);
        set_dialog2 = (LinearLayout) findViewById(R.id.set_dialog2);
        dialog_msg2 = (TextView) findViewById(R.id.dialog_msg2);
        tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
        // Type "0" shows the yes/no panel, "1" shows only the single-button panel, and "3" shows
        // the yes/no panel with the no button hidden. Any other value leaves both panels as the
        // layout declares them.
        switch (type) {
            case "0":
                set_dialog2.setVisibility(View.GONE);
                set_dialog.setVisibility(View.VISIBLE);
                break;
            case "1":
                set_dialog2.setVisibility(View.VISIBLE);
                set_dialog.setVisibility(View.GONE);
                break;
            case "3":
                set_dialog2.setVisibility(View.GONE);
                no.setVisibility(View.GONE);
                set_dialog.setVisibility(View.VISIBLE);
                break;
            default:

                break;
        }


    }

    /**
     * Makes the second panel's OK button finish the given activity. yes2 exists only after
     * onCreate, so a call made before the dialog is shown does nothing. The new listener does not
     * dismiss the dialog itself.
     */
    public void setYes2(final Activity activity) {

        if (yes2 != null)
            yes2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });

    }


    public void setTel(String msg) {
        this.telMsg = msg;
    }

    /**
     * Stores the title and, once the views exist, shows it at once; a title set before onCreate is
     * applied later by initData.
     */
    public void setTitle(String msg) {
        titleStr = msg;

        if (titleTv != null) {
            titleTv.setText(titleStr);
        }
    }

    public void setContent2(String s) {
        content2 = s;
    }

    public void setTitle2(String s) {
        title = s;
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
}
