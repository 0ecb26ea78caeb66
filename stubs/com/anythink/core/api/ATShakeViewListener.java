package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's listener of a native ad's shake view (a parameter type only: the
 * stand-in material has no shake view).
 */
public interface ATShakeViewListener {
}
