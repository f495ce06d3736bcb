/*
 * Stand-in for the Facebook SDK (no Facebook app id exists for this app, so the real SDK could not
 * initialise; sign-in services are not rebuilt): a successful login's result.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
