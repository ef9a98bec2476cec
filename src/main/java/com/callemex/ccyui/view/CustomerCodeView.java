package com.callemex.ccyui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Digit-code entry built in code: a row of boxes, one per digit, under a transparent EditText that
 * takes the typing. Each typed character goes into the next free box; delete empties the last box
 * and reports deleteContent; filling the last box reports inputComplete(). Six boxes by
 * default (pay password); subclasses may ask for another count. Java, so Kotlin callers can read
 * editContent both as a property and as getEditContent().
 */
public class CustomerCodeView extends FrameLayout {

    private final EditText editText;
    private final TextView[] boxes;
    private final StringBuilder code = new StringBuilder();
    private boolean password;
    private InputCompleteListener inputCompleteListener;

    public CustomerCodeView(Context context) {
        this(context, null);
    }

    public CustomerCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 6);
    }

    protected CustomerCodeView(Context context, AttributeSet attrs, int count) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        boxes = new TextView[count];
        for (int i = 0; i < count; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke((int) density, Color.parseColor("#CCCCCC"));
            frame.setCornerRadius(4 * density);
            box.setBackground(frame);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (45 * density), 1f);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    return;
                }
                String typed = s.toString();
                s.clear();
                addTxt(typed);
            }
        });
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                deleteLast();
                return true;
            }
            return false;
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The code entered so far.
     */
    public String getEditContent() {
        return code.toString();
    }

    public String getContent() {
        return getEditContent();
    }

    /**
     * Replaces the code with the given text (e.g. pasted), keeping as many characters as there are
     * boxes.
     */
    public void setContent(String content) {
        code.setLength(0);
        addTxt(content);
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /**
     * A password variation shows each entered character as a dot; a type with an input class is
     * also given to the EditText (its keyboard).
     */
    public void setInputType(int type) {
        int variation = type & InputType.TYPE_MASK_VARIATION;
        password = variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
        if ((type & InputType.TYPE_MASK_CLASS) != 0) {
            editText.setInputType(type);
        }
        refresh();
    }

    /**
     * Appends characters (e.g. from an on-screen keypad) into the free boxes; the last box filled
     * reports inputComplete().
     */
    public void addTxt(String s) {
        if (s == null || code.length() >= boxes.length) {
            return;
        }
        int room = boxes.length - code.length();
        code.append(s.length() > room ? s.substring(0, room) : s);
        refresh();
        if (code.length() == boxes.length && inputCompleteListener != null) {
            inputCompleteListener.inputComplete();
        }
    }

    /**
     * Empties every box.
     */
    public void clearEditText() {
        code.setLength(0);
        refresh();
    }

    /**
     * Reports deleteContent(true) when a character was removed, false when the code was empty.
     */
    private void deleteLast() {
        boolean deleted = code.length() > 0;
        if (deleted) {
            code.setLength(code.length() - 1);
            refresh();
        }
        if (inputCompleteListener != null) {
            inputCompleteListener.deleteContent(deleted);
        }
    }

    private void refresh() {
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < code.length() ? (password ? "●" : String.valueOf(code.charAt(i))) : "");
        }
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent(boolean isDelete);
    }
}
