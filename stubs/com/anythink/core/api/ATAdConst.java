package com.anythink.core.api;

/**
 * Stand-in for the TopOn (AnyThink) SDK's constants: the bidding currency.
 */
public final class ATAdConst {
    public enum CURRENCY { RMB_CENT }

    private ATAdConst() {
    }
}
