// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog with three NumberPicker wheels
// (linked: the second follows the first, the third both) that reports the chosen indexes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private List<? extends T> items1 = Collections.emptyList();
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        items1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    public void show() {
        LinearLayout row = new LinearLayout(options.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // All three wheels always show. The library hides a wheel whose level list is null; here
        // that wheel shows one blank row.
        wheel1 = addWheel(row);
        wheel2 = addWheel(row);
        wheel3 = addWheel(row);
        fill(wheel1, items1, options.option1);
        fill(wheel2, level2(), options.option2);
        fill(wheel3, level3(), options.option3);
        wheel1.setOnValueChangedListener((p, o, n) -> {
            fill(wheel2, level2(), 0);
            fill(wheel3, level3(), 0);
        });
        wheel2.setOnValueChangedListener((p, o, n) -> fill(wheel3, level3(), 0));
        // Each call to show builds a new AlertDialog of NumberPickers in place of the library's
        // wheel layout. There is no dismiss or isShowing as in the library.
        new AlertDialog.Builder(options.context)
                .setTitle(options.title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> options.listener.onOptionsSelect(
                        wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), row))
                .show();
    }

    private NumberPicker addWheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize,
                    options.context.getResources().getDisplayMetrics()));
        }
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private List<?> level2() {
        int i = wheel1.getValue();
        return items2 != null && i < items2.size() ? items2.get(i) : null;
    }

    private List<?> level3() {
        int i = wheel1.getValue(), j = wheel2.getValue();
        if (items3 == null || i >= items3.size() || items3.get(i) == null || j >= items3.get(i).size()) return null;
        return items3.get(i).get(j);
    }

    /** An empty or missing level shows one blank row and reports index 0. */
    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(selected >= 0 && selected < texts.length ? selected : 0);
    }
}
