package com.ubixnow.adtype.interstital.api;

/**
 * Stand-in for the Ubix SDK's interstitial request parameters: the slot id.
 */
public class UMNInterstitalParams {
    final String slotId;

    private UMNInterstitalParams(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) { this.slotId = slotId; return this; }
        /**
         * This stub drops the size; only the slot id reaches the built params, unlike the SDK's
         * builder, which keeps it.
         */
        public Builder setInterstitalHeight(int height) { return this; }
        public Builder setInterstitalWidth(int width) { return this; }
        public UMNInterstitalParams build() { return new UMNInterstitalParams(slotId); }
    }
}
