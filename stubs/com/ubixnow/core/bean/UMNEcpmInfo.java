package com.ubixnow.core.bean;

/**
 * Stand-in for the Ubix SDK's price of a loaded ad (eCPM in cents, as a string; empty before a
 * load).
 */
public class UMNEcpmInfo {
    private final String ecpm;

    public UMNEcpmInfo(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpm() { return ecpm; }
}
