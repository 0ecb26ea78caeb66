package com.vivo.ad.nativead;

/**
 * Stand-in for the vivo ad SDK's native response (a field type only).
 */
public interface NativeResponse {
}
