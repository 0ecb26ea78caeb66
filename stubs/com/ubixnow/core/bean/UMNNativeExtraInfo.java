package com.ubixnow.core.bean;

/**
 * Stand-in for the Ubix SDK's extra info of a native ad's registration.
 */
public class UMNNativeExtraInfo {
}
