/*
 * Stand-in for the Facebook SDK (no Facebook app id exists for this app, so the real SDK could not
 * initialise; sign-in services are not rebuilt): the token of a Facebook login. This stand-in never
 * issues one.
 */
package com.facebook;

public class AccessToken {
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
