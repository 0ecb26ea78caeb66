package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

/**
 * Stand-in for the TopOn SDK's base of a custom native adapter; its ads (CustomNativeAd) carry
 * their own events.
 */
public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
