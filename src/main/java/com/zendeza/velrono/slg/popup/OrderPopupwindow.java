/*
 * Builds a full-screen share popup from the share_url layout and turns each button tap into one
 * call on the caller's OnShareClickListener. The constructor inflates the layout, chooses which of
 * two rows to show from the flag, wires every button and then configures the window; the caller
 * still has to show it, for example with showAtLocation. Each share handler dismisses the popup
 * before calling the listener, and the cancel button only dismisses it.
 */
package com.zendeza.velrono.slg.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zendeza.velrono.slg.R;

/**
 * 弹窗
 */
public class OrderPopupwindow extends PopupWindow {

    private ImageView pen;
    private ImageView weixin;
    private ImageView more;
    private View mMenuView;
    private LinearLayout llMore;
    /**
     * Only one of kj and llMore is visible at a time, chosen once in the constructor and never
     * changed afterwards.
     */
    private LinearLayout kj;

    /**
     * The listener is captured by the click handlers and is not checked here, so a null listener
     * only fails when a share button is tapped. With flag true the llMore row shows and kj is
     * hidden; with false it is the reverse.
     */
    public OrderPopupwindow(Context context, final OnShareClickListener listener, boolean flag) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout root's own size, so the width and height set
        // at the end decide the window's size.
        mMenuView = inflater.inflate(R.layout.share_url, null);
        pen = (ImageView) mMenuView.findViewById(R.id.pen);
        weixin = (ImageView) mMenuView.findViewById(com.callemex.ccyui.R.id.weixin);
        more = (ImageView) mMenuView.findViewById(R.id.more);
        llMore = (LinearLayout) mMenuView.findViewById(R.id.llMore);
        kj = (LinearLayout) mMenuView.findViewById(com.callemex.ccyui.R.id.kj);
        if(flag){
            kj.setVisibility(View.GONE);
            llMore.setVisibility(View.VISIBLE);
        }else{
            kj.setVisibility(View.VISIBLE);
            llMore.setVisibility(View.GONE);
        }
        // Dismissing first means the popup is already gone by the time the listener runs.
        pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPopupwindow.this.dismiss();
                listener.pengyou();

            }
        });
        mMenuView.findViewById(R.id.cancl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPopupwindow.this.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPopupwindow.this.dismiss();
                listener.weixin();
            }
        });
        mMenuView.findViewById(com.callemex.ccyui.R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPopupwindow.this.dismiss();
                listener.qq();
            }
        });
        mMenuView.findViewById(com.callemex.ccyui.R.id.kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPopupwindow.this.dismiss();
                listener.zone();
            }
        });
        // Both the kj row and this button call zone(), so whichever row the flag leaves visible,
        // the listener receives the same callback.
        mMenuView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPopupwindow.this.dismiss();
                listener.zone();
            }
        });
        mMenuView.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPopupwindow.this.dismiss();
                listener.wb();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // A focusable popup takes key input, so the back key goes to it rather than to the
        // activity beneath.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupAnimation2);
        // Colour 0 is fully transparent ARGB, so only the inflated layout's own drawing shows
        // across the full-screen window.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

    }
    public interface OnShareClickListener{
        void weixin();
        void pengyou();
        void zone();
        void qq();
        void wb();
    }

    /**
     * This override and showAtLocation below only pass through to PopupWindow and add no
     * behaviour.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
