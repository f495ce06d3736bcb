/*
 * Stand-in for the Kakao SDK (not served by any registry here; sign-in services are not rebuilt):
 * the Kakao user that UserApiClient.me() reports.
 */
package com.kakao.sdk.user.model;

public class User {
    private final Long id;

    public User(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
