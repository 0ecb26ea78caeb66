package com.ubixnow.adtype.reward.api;

/**
 * Stand-in for the Ubix SDK's rewarded video request parameters: the slot id.
 */
public class UMNRewardParams {
    final String slotId;

    private UMNRewardParams(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) { this.slotId = slotId; return this; }
        public Builder setRewardHeight(int height) { return this; }
        public Builder setRewardWidth(int width) { return this; }
        public UMNRewardParams build() { return new UMNRewardParams(slotId); }
    }
}
