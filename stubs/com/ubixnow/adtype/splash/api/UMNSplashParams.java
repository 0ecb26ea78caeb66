package com.ubixnow.adtype.splash.api;

/**
 * Stand-in for the Ubix SDK's splash request parameters: the slot id.
 */
public class UMNSplashParams {
    final String slotId;

    private UMNSplashParams(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) { this.slotId = slotId; return this; }
        /**
         * This stub drops the size; only the slot id reaches the built params, unlike the SDK's
         * builder.
         */
        public Builder setSplashHeight(int height) { return this; }
        public Builder setSplashWidth(int width) { return this; }
        public UMNSplashParams build() { return new UMNSplashParams(slotId); }
    }
}
