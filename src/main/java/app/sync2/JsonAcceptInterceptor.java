/*
 * OkHttp interceptor that sets the Accept header of each outgoing request to application/json,
 * replacing any value already there, and passes the request down the chain.
 */
package app.sync2;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds an "Accept: application/json" header to every request.
 */
public final class JsonAcceptInterceptor implements Interceptor {
    public final int kind;

    public JsonAcceptInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // Both branches add the same header, so every kind value gives the same result.
        switch (kind) {
            case 0: {
                return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
            }
            default: {
                return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
            }
        }
    }
}
