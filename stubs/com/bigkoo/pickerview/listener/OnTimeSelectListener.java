package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Replacement for the time picker's confirm callback: the chosen date and the view tapped.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
