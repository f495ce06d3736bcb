/*
 * Stand-in for the Kakao SDK (not served by any registry here; sign-in services are not rebuilt):
 * the approval type the SDK sends with its requests.
 */
package com.kakao.sdk.common.model;

public class ApprovalType {
}
