/*
 * Stand-in for the Facebook SDK (no Facebook app id exists for this app, so the real SDK could not
 * initialise; sign-in services are not rebuilt): the outcome of a login.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
