/*
 * Stand-in for the Kakao SDK (not served by any registry here; sign-in services are not rebuilt):
 * the hosts the SDK talks to. Nothing here reaches them.
 */
package com.kakao.sdk.common.model;

public class ServerHosts {
}
