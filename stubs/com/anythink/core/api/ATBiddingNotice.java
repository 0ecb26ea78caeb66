package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's win/loss notice of a bid (a parameter type only).
 */
public interface ATBiddingNotice {
}
