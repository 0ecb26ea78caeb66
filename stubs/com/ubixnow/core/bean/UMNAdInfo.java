package com.ubixnow.core.bean;

/**
 * Stand-in for the Ubix SDK's ad info (a callback parameter type only).
 */
public class UMNAdInfo {
}
