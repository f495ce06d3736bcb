/*
 * Stand-in for the Kakao SDK (not served by any registry here; sign-in services are not rebuilt):
 * why the SDK refused a call on the device itself.
 */
package com.kakao.sdk.common.model;

public enum ClientErrorCause {
    /** The feature (KakaoTalk login, account login) can't be used on this device. */
    NotSupported
}
