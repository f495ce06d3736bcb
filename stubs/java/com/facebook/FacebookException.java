/*
 * Stand-in for the Facebook SDK (no Facebook app id exists for this app, so the real SDK could not
 * initialise; sign-in services are not rebuilt): the SDK's error type.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
