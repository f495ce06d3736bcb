/*
 * Stand-in for the Kakao SDK (not served by any registry here; sign-in services are not rebuilt):
 * the token a successful Kakao login hands to its callback. This stand-in never issues one.
 */
package com.kakao.sdk.auth.model;

public class OAuthToken {
}
