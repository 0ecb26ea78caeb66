package com.talrevo.base.ybase;

import android.app.Application;

/**
 * Stand-in for the com.talrevo.base SDK's Application base class: a plain Application.
 */
public class YBastApp extends Application {
}
