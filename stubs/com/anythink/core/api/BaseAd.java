package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's base of the ads a custom adapter hands back.
 */
public abstract class BaseAd {
}
