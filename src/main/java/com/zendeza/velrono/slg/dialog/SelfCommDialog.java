/*
 * Shows a rating dialog with a title, five tappable star images, a text field and yes/no buttons,
 * and lets the caller read back the chosen star count and the typed text. The caller stores a
 * title and the two click listeners before the dialog is first shown. onCreate then inflates the
 * layout, finds the views, applies the title and wires the buttons. Tapping image k (1 to 5) calls
 * setImg(k), which records the count and redraws all five images, and the caller reads the results
 * through getStars and getTxt.
 */
package com.zendeza.velrono.slg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.velrono.slg.R;

import java.util.ArrayList;
import java.util.List;

public class SelfCommDialog extends Dialog {

    private TextView yes;
    private TextView no;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private TextView tel;
    private TextView titleTv;
    private String telMsg;
    private String titleStr;
    private final Context context;
    public static int TEL = 1;

    public static int LOGIN = 2;
    public static int MEMORY = 0;
    private int finalI;


    private List<ImageView> list;
    EditText pw_ev;

    public SelfCommDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * 标识选项
     */
    int option = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_comm);

        // Only outside touches are blocked; the back key can still cancel the dialog, because a
        // dialog stays cancelable by default.
        setCanceledOnTouchOutside(false);
        // initView must run first, because initData and initEvent both use the views it looks up.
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
                // The buttons never dismiss the dialog themselves, so a listener that wants it
                // closed must call dismiss; with no listener set, a tap does nothing.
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

    }

    private void initData() {

        // The title is applied only here, during onCreate, so setTitle has an effect only when it
        // is called before the dialog is first shown; a null title keeps the layout's text.
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
    }

    private void initView() {
        yes = (TextView) findViewById(R.id.dialog_OK);
        no = (TextView) findViewById(R.id.dialog_NO);
        titleTv = (TextView) findViewById(R.id.title);
        final ImageView img1 = (ImageView) findViewById(R.id.img1);
        final ImageView img2 = (ImageView) findViewById(R.id.img2);
        final ImageView img3 = (ImageView) findViewById(R.id.img3);
        final ImageView img4 = (ImageView) findViewById(R.id.img4);
        final ImageView img5 = (ImageView) findViewById(R.id.img5);
        pw_ev = (EditText) findViewById(R.id.pw_ev);
        list = new ArrayList<>();
        list.add(img1);
        list.add(img2);
        list.add(img3);
        list.add(img4);
        list.add(img5);
        for (int i = 0; i < list.size(); i++) {
            // Copies the loop index into a final local so each listener keeps its own position:
            // the image at index 0 sets one star, and the one at index 4 sets five.
            final int finalI = i;
            list.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setImg(finalI + 1);

                }
            });
        }
    }

    private int stars;

    /**
     * Sets the star count to i, shows images 0 to i-1 with liv2 and shows the rest with liv1. For
     * i = 3, indexes 0, 1 and 2 get liv2 and indexes 3 and 4 get liv1. i = 0 shows all liv1, and
     * any i of 5 or more shows all liv2. It needs the image list built in onCreate and reads
     * entries 0 to 4 directly.
     */
    public void setImg(int i) {

        stars = i;

        for (int n = 0; n < 5; n++) {
            if (n >= i) {
                list.get(n).setImageResource(R.mipmap.liv1);
                continue;
            }
            list.get(n).setImageResource(R.mipmap.liv2);
        }


    }





    public void setTel(String msg) {
        this.telMsg = msg;
    }

    public int getStars() {
        return stars;
    }
    /**
     * Reads the field that onCreate creates, so it must be called after the dialog has been shown.
     */
    public String getTxt() {
        return pw_ev.getText().toString();
    }

    public void setTitle(String msg) {
        titleStr = msg;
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
