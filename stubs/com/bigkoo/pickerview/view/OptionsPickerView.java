// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (not served by any
// registry): one to three linked wheels over the setPicker lists; confirm returns the chosen indexes.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private NumberPicker w1, w2, w3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        setPicker(items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items2 = options2Items;
        items3 = options3Items;
        wheels.removeAllViews();
        w1 = wheel();
        w2 = options2Items == null ? null : wheel();
        w3 = options2Items == null || options3Items == null ? null : wheel();
        fill(w1, texts(options1Items), options.option1);
        NumberPicker.OnValueChangeListener link = (p, oldValue, newValue) -> link();
        w1.setOnValueChangedListener(link);
        if (w2 != null) {
            w2.setOnValueChangedListener(link);
        }
        link();
    }

    private void link() {
        if (w2 != null) {
            fill(w2, texts(at(items2, w1.getValue())), w2.getValue());
        }
        if (w3 != null) {
            fill(w3, texts(at(at(items3, w1.getValue()), w2.getValue())), w3.getValue());
        }
    }

    private static <E> E at(List<E> list, int i) {
        return list != null && i < list.size() ? list.get(i) : null;
    }

    /**
     * Each item is shown through String.valueOf here, whereas the library's wheel shows
     * getPickerViewText() for items that implement its IPickerViewData.
     */
    private static String[] texts(List<?> list) {
        String[] s = new String[list == null ? 0 : list.size()];
        for (int i = 0; i < s.length; i++) {
            s[i] = String.valueOf(list.get(i));
        }
        return s;
    }

    @Override
    protected void returnData(View clickView) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(w1.getValue(), w2 == null ? 0 : w2.getValue(),
                    w3 == null ? 0 : w3.getValue(), clickView);
        }
    }
}
