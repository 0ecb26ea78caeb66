package com.ubixnow.adtype.splash.api;

/**
 * Stand-in for the Ubix SDK's splash info (a callback parameter type only).
 */
public class UMNSplashInfo {
}
