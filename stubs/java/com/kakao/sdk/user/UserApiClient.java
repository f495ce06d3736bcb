/*
 * Stand-in for the Kakao SDK's UserApiClient (v2-user is not served by any registry here; sign-in
 * services are not rebuilt). It answers as the SDK does when Kakao can't be reached from the device:
 * KakaoTalk login is available only if KakaoTalk is installed, every login and user request ends in
 * a ClientError on the main thread, and no token is ever held, so logout has nothing to revoke.
 */
package com.kakao.sdk.user;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.user.model.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class UserApiClient {
    private static final UserApiClient INSTANCE = new UserApiClient();

    public static UserApiClient getInstance() {
        return INSTANCE;
    }

    /** True when the KakaoTalk app is installed on the device. */
    public boolean isKakaoTalkLoginAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.kakao.talk", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void loginWithKakaoTalk(Context context, final Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        fail(callback, "KakaoTalk login is not available");
    }

    public void loginWithKakaoAccount(Context context, final Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        fail(callback, "Kakao account login is not available");
    }

    public void me(final Function2<? super User, ? super Throwable, Unit> callback) {
        fail(callback, "Kakao API is not reachable");
    }

    public void logout(final Function1<? super Throwable, Unit> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(null);
            }
        });
    }

    private <T> void fail(final Function2<? super T, ? super Throwable, Unit> callback, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(null, new ClientError(ClientErrorCause.NotSupported, message));
            }
        });
    }
}
