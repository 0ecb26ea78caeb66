package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Replacement for the swipe-reveal row's binder helper: keeps each row's open or closed state by
 * the id its adapter binds it with, so a reused row shows its item's state; with open-only-one,
 * opening a row closes the others.
 */
public class ViewBinderHelper {
    private final Set<String> openIds = new HashSet<>();
    private final Map<SwipeRevealLayout, String> layoutIds = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, String id) {
        layoutIds.put(layout, id);
        layout.stateListener = null;
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.stateListener = (view, opened) -> {
            String viewId = layoutIds.get(view);
            if (!opened) {
                openIds.remove(viewId);
                return;
            }
            if (openOnlyOne) {
                openIds.clear();
                for (Map.Entry<SwipeRevealLayout, String> entry : layoutIds.entrySet()) {
                    if (entry.getKey() != view && entry.getKey().isOpened()) {
                        entry.getKey().close(true);
                    }
                }
            }
            openIds.add(viewId);
        };
    }
}
