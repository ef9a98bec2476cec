/*
 * Builds a full-screen share popup from the share_url layout and maps each button tap to one
 * method of the caller's OnShareClickListener. The constructor inflates the layout, shows one of
 * two rows depending on the flag, attaches the click handlers and sets the window's size, focus,
 * animation and background; showing it is left to the caller. Every share button closes the popup
 * before its callback, and cancel just closes it.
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
public class ShareUrlPopupwindow extends PopupWindow {

    private ImageView pen;
    private ImageView weixin;
    private ImageView more;
    private View mMenuView;
    private LinearLayout llMore;
    /**
     * kj and llMore are toggled against each other, so exactly one of them is visible after
     * construction.
     */
    private LinearLayout kj;

    /**
     * The listener is not checked for null and is only used inside the click handlers, so a null
     * one fails at the first share tap. flag true shows llMore and hides kj; flag false shows kj
     * and hides llMore.
     */
    public ShareUrlPopupwindow(Context context, final OnShareClickListener listener, boolean flag) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the layout's own root size is ignored, so the window size comes only
        // from setWidth and setHeight below.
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
        // The popup is dismissed before the callback, so it is already closed while the listener
        // runs.
        pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupwindow.this.dismiss();
                listener.pengyou();

            }
        });
        mMenuView.findViewById(R.id.cancl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupwindow.this.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupwindow.this.dismiss();
                listener.weixin();
            }
        });
        mMenuView.findViewById(com.callemex.ccyui.R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupwindow.this.dismiss();
                listener.qq();
            }
        });
        mMenuView.findViewById(com.callemex.ccyui.R.id.kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupwindow.this.dismiss();
                listener.zone();
            }
        });
        // This button and the kj row both end in zone(), so the listener gets the same call
        // whichever row the flag made visible.
        mMenuView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupwindow.this.dismiss();
                listener.zone();
            }
        });
        mMenuView.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUrlPopupwindow.this.dismiss();
                listener.wb();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup receive key events such as back instead of the activity
        // below it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupAnimation2);
        // ARGB colour 0 is fully transparent, so the full-screen window shows nothing but the
        // layout's own content.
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
     * Both overrides here simply call the PopupWindow versions without adding anything.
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
