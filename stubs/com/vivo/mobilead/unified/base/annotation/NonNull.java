package com.vivo.mobilead.unified.base.annotation;

/**
 * Stand-in for the vivo ad SDK's non-null annotation.
 */
public @interface NonNull {
}
