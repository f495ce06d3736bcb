/*
 * Stand-in for Google Mobile Ads (play-services-ads; ads are a service that is not rebuilt here, and the
 * served SDK needs Play services to run): an error code with its message.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
