/*
 * Turns the two callbacks of ud.d_2 into one handleResult(data, error) call for subclasses. A
 * non-null response body in a is passed straight on as data. Otherwise a parses the error body
 * into an ApiError and sends it through b, so every failure shares b's unwrapping of
 * WrappedIOException before handleResult sees it.
 */
package app.kakao.api;

import bd.g0_2;

import com.kakao.sdk.common.model.ApiError;
import com.kakao.sdk.common.model.ApiErrorCause;
import com.kakao.sdk.common.model.ApiErrorResponse;

import ud.m_2;
import ud.z_2;

public abstract class ApiResponseHandler implements ud.d_2 {

    public abstract void handleResult(Object data, Throwable err);

    @Override
    public void a(ud.b_2 call, z_2 response) {
        nc.f_2.g("call", call);
        nc.f_2.g("response", response);

        Object body = response.b;

        if (body != null) {
            ya.g_2.f.getClass();
            ya.g_2.b_2.c(body);
            handleResult(body, null);
            return;
        }

        m_2 wrapper = new m_2(response);

        Throwable error;
        try {
            g0_2 errorBody;
            z_2 rawResponse = wrapper.q;
            String errorBodyString = (rawResponse == null || (errorBody = rawResponse.c) == null) ? null : errorBody.H();
            if (errorBodyString == null) {
                nc.f_2.l();
                throw null;
            }

            ApiErrorResponse errorResponse = (ApiErrorResponse) ya.e.a(errorBodyString, ApiErrorResponse.class);

            ApiErrorCause errorCause = (ApiErrorCause) ya.e.a(String.valueOf(errorResponse.a()), ApiErrorCause.class);
            if (errorCause == null) {
                errorCause = ApiErrorCause.Unknown;
            }
            error = new ApiError(wrapper.p, errorCause, errorResponse);
        } catch (Throwable t) {
            error = t;
        }

        b(call, error);
    }

    @Override
    public void b(ud.b_2 call, Throwable throwable) {
        nc.f_2.g("call", call);
        nc.f_2.g("t", throwable);

        // Callers receive the wrapped origin, not the WrappedIOException itself.
        Throwable cause = throwable;
        if (throwable instanceof WrappedIOException) {
            cause = ((WrappedIOException) throwable).origin;
        }

        ya.g_2.f.getClass();
        ya.g_2.b_2.a(cause);
        handleResult(null, cause);
    }
}
