/*
 * Shows a two-choice popup from photo_window_view with a cancel button, and hands both choice taps
 * to one caller-supplied click listener. When selectType equals SXE the two buttons are
 * relabelled; any other value keeps the layout's text.
 */
package com.zendeza.velrono.slg.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendeza.velrono.slg.R;

/**
 * app功能弹窗
 */
public class SelectHeadPopupwindow extends PopupWindow {

    /**
     * Only SXE is compared in the constructor; PHOTO, SHOP or any other value leave the button
     * labels as the layout sets them.
     */
    public static int PHOTO = 1;
    public static int SHOP = 2;
    public static int SXE = 3;
    private  TextView btn_take_photo, btn_pick_photo, btn_cancel;
    private View mMenuView;

    public SelectHeadPopupwindow(Context context, OnClickListener itemsOnClick, int selectType) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.photo_window_view, null);


        btn_take_photo = (TextView) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (TextView) mMenuView.findViewById(R.id.btn_pick_photo);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);
        if(selectType==SXE){
            btn_take_photo.setText("女");
            btn_pick_photo.setText("男");
        }
        // Cancel dismisses the popup itself, but the two choice buttons do not, so the caller's
        // listener has to dismiss it and can tell the buttons apart by view id.
        btn_cancel.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        // Full screen width, but only as tall as the inflated content.
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupAnimation);
        // 0xaa000000 is black with alpha 0xaa (170 of 255), about two-thirds opaque, drawn behind
        // the content.
        ColorDrawable dw = new ColorDrawable(0xaa000000);
        this.setBackgroundDrawable(dw);

    }

}
