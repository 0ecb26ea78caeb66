package com.ubixnow.adtype.nativead.api;

import java.util.HashMap;

/**
 * Stand-in for the Ubix SDK's native request parameters: the slot id.
 */
public class UMNNativeParams {
    final String slotId;

    private UMNNativeParams(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) { this.slotId = slotId; return this; }
        /**
         * This stub drops extra, width and style; only the slot id reaches the built params,
         * unlike the SDK's builder.
         */
        public Builder setExtra(HashMap<String, Object> extra) { return this; }
        public Builder setWidth(int width) { return this; }
        public Builder setAdStyle(int adStyle) { return this; }
        public UMNNativeParams build() { return new UMNNativeParams(slotId); }
    }
}
