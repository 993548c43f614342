package app.sync2;

/**
 * Adds an "Accept: application/json" header to every request.
 */
public final class JsonAcceptInterceptor implements okhttp3.Interceptor {
    public final int kind;

    public JsonAcceptInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public final okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        // Both branches add the same header, so the value of kind does not change the outcome.
        switch (kind) {
            case 0: {
                okhttp3.Request request = chain.request();
                okhttp3.Request.Builder newBuilder = request.newBuilder();
                // Every request passed on down the chain carries the Accept header.
                newBuilder.header("Accept", "application/json");
                return chain.proceed(newBuilder.build());
            }
            default: {
                okhttp3.Request request2 = chain.request();
                okhttp3.Request.Builder newBuilder2 = request2.newBuilder();
                newBuilder2.header("Accept", "application/json");
                return chain.proceed(newBuilder2.build());
            }
        }
    }
}
