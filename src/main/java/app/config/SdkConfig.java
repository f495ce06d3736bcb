/*
 * Sets the static SDK settings in one call. initialize stores a new ServerHosts and ApprovalType,
 * clears enabled, and builds an ApplicationContextInfo from the context, the app key and the
 * derived scheme. All four fields keep their defaults (null or false) until initialize runs.
 */
package app.config;

import android.content.Context;

import com.kakao.sdk.common.model.ApplicationContextInfo;
import com.kakao.sdk.common.model.ApprovalType;
import com.kakao.sdk.common.model.ServerHosts;

public final class SdkConfig {
    public static ApplicationContextInfo contextInfo;
    public static ServerHosts serverHosts;
    public static boolean enabled;
    public static ApprovalType approvalType;

    public static final void initialize(Context context, String appKey) {
        // The custom URL scheme is "kakao" followed by the app key
        String customScheme = "kakao".concat(appKey);
        ServerHosts hosts = new ServerHosts();
        ApprovalType type = new ApprovalType();
        serverHosts = hosts;
        enabled = false;
        approvalType = type;
        contextInfo = new ApplicationContextInfo(context, appKey, customScheme);
    }
}
