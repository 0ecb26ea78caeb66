package com.ubixnow.core.api;

/**
 * Stand-in for the Ubix SDK's error: a code and a message (the sub-platform fields stay empty).
 */
public class UMNError {
    public String code;
    public String msg;
    public String platFormCode = "";
    public String platFormMsg = "";

    public UMNError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() { return code; }
    public String getDesc() { return msg; }

    @Override
    public String toString() {
        return code + " " + msg;
    }
}
