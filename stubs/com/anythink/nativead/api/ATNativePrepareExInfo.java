package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the TopOn SDK's fuller description of a self-rendered native ad's views, with the
 * creative (call-to-action), permission and privacy click views.
 */
public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    public List<View> creativeClickViewList;
    public List<View> permissionClickViewList;
    public List<View> privacyClickViewList;
}
