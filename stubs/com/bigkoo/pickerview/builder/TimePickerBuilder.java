package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * Replacement for the time picker's builder: collects the options its callers set (some also
 * under the obfuscated names MonthViewFragment calls) and builds a TimePickerView from them.
 */
public class TimePickerBuilder {
    // Read by TimePickerView.
    public final Context context;
    public final OnTimeSelectListener selectListener;
    public OnTimeSelectChangeListener changeListener;
    public View.OnClickListener cancelListener;
    /** Which wheels show: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, true, true, false};
    public boolean isDialog;
    public int itemVisibleCount = 7;
    public float lineSpacingMultiplier = 1.6f;
    public boolean alphaGradient;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        changeListener = listener;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder addOnCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int count) {
        itemVisibleCount = count;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerBuilder isAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        return this;
    }

    // The names MonthViewFragment calls, in the places of isDialog, addOnCancelClickListener,
    // setItemVisibleCount, setLineSpacingMultiplier and isAlphaGradient in HomeFragment's chain.

    public TimePickerBuilder 貜齇蠶癵鼕蠶籲龘(boolean isDialog) {
        return isDialog(isDialog);
    }

    public TimePickerBuilder 蠶鱅鼕(View.OnClickListener listener) {
        return addOnCancelClickListener(listener);
    }

    public TimePickerBuilder 籲蠶鱅矡(int count) {
        return setItemVisibleCount(count);
    }

    public TimePickerBuilder 竈爩(float multiplier) {
        return setLineSpacingMultiplier(multiplier);
    }

    public TimePickerBuilder 糴蠶竈颱癵籲鼕癵簾(boolean alphaGradient) {
        return isAlphaGradient(alphaGradient);
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
