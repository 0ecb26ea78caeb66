package com.windmill.sdk.reward;

/**
 * Stand-in for the WindMill SDK's reward info (the listener's parameter type only).
 */
public class WMRewardInfo {
}
