/*
 * Stand-in for the Kakao SDK (not served by any registry here; sign-in services are not rebuilt):
 * the error the SDK hands to a callback when it can't do a call on the device.
 */
package com.kakao.sdk.common.model;

public class ClientError extends RuntimeException {
    public ClientError(ClientErrorCause reason, String msg) {
        super(reason + ": " + msg);
    }
}
