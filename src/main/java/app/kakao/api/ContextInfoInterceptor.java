/*
 * Adds a "KA" header carrying contextInfo.a() to each request before passing it on. The
 * ContextInfo comes from wa.a_2.a at construction, which fails when that is null. a() is called
 * again for every request.
 */
package app.kakao.api;

import bd.a0_2;
import bd.e0_2;
import bd.u_2;

import com.kakao.sdk.common.model.ApplicationContextInfo;
import com.kakao.sdk.common.model.ContextInfo;

import java.io.IOException;

public final class ContextInfoInterceptor implements u_2 {
    public final ContextInfo contextInfo;

    public ContextInfoInterceptor() {
        ApplicationContextInfo contextInfo1 = wa.a_2.a;
        if (contextInfo1 == null) {
            nc.f_2.m("applicationContextInfo");
            throw null;
        }
        contextInfo = contextInfo1;
    }

    @Override
    public final e0_2 a(fd.f_2 chain) throws IOException {
        String value = contextInfo.a();

        a0_2 request = chain.f;
        request.getClass();
        a0_2.a_2 builder = new a0_2.a_2(request);

        builder.c.a("KA", value);

        e0_2 response = chain.a(builder.a());
        nc.f_2.b("chain.proceed(request)", response);
        return response;
    }
}
