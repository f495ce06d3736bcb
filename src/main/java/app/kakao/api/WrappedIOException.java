/*
 * Wraps a non-null origin as an IOException; ApiResponseHandler.b reports origin in its place.
 */
package app.kakao.api;

import java.io.IOException;

public final class WrappedIOException extends IOException {
    public final Throwable origin;

    public WrappedIOException(Throwable origin) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(origin, "origin");
        this.origin = origin;
    }
}
