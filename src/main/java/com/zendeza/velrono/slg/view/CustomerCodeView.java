package com.zendeza.velrono.slg.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's SMS code entry: the UI library's CustomerCodeView with four boxes (the SMS code has 4
 * digits). Its own InputCompleteListener lets callers name it through this class.
 */
public class CustomerCodeView extends com.callemex.ccyui.view.CustomerCodeView {

    public CustomerCodeView(Context context) {
        this(context, null);
    }

    public CustomerCodeView(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }

    public interface InputCompleteListener extends com.callemex.ccyui.view.CustomerCodeView.InputCompleteListener {
    }
}
