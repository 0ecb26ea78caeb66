package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Replacement for the time picker's change callback: the date the wheels show after each move.
 */
public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
