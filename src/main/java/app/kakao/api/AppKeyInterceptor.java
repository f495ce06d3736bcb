/*
 * Adds an Authorization header of the form "KakaoAK " plus the app key to each request before
 * passing it down the chain. The key is read once from wa.a_2.a when the interceptor is built.
 * Construction fails when that value is null, and later changes to it are not seen.
 */
package app.kakao.api;

import bd.a0_2;
import bd.e0_2;
import bd.u_2;

import com.kakao.sdk.common.model.ApplicationContextInfo;

import java.io.IOException;

public final class AppKeyInterceptor implements u_2 {
    public final String appKey;

    public AppKeyInterceptor() {
        ApplicationContextInfo contextInfo1 = wa.a_2.a;
        if (contextInfo1 == null) {
            nc.f_2.m("applicationContextInfo");
            throw null;
        }
        String appKey = contextInfo1.b();
        nc.f_2.g("appKey", appKey);
        this.appKey = appKey;
    }

    @Override
    public final e0_2 a(fd.f_2 chain) throws IOException {
        a0_2 request = chain.f;
        request.getClass();
        a0_2.a_2 builder = new a0_2.a_2(request);

        StringBuilder authorization = new StringBuilder("KakaoAK ");
        authorization.append(appKey);
        String value = authorization.toString();

        builder.c.a("Authorization", value);

        e0_2 response = chain.a(builder.a());
        nc.f_2.b("chain.proceed(request)", response);
        return response;
    }
}
