/*
 * Hands each message to ya.g_2.b_2.c, as ApiResponseHandler does with bodies.
 */
package app.kakao.api;

public final class LogListener implements md.a_2.a_3 {
    @Override
    public final void a(String message) {
        nc.f_2.g("message", message);
        ya.g_2.f.getClass();
        ya.g_2.b_2.c(message);
    }
}
