package app.sync2;

/**
 * Adds an "Accept: application/json" header to every request.
 */
public final class JsonAcceptInterceptor implements g6.x_2 {
    public final int kind;

    public JsonAcceptInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public final g6.k0_2 a(l6.f_2 chain) {
        // Both branches add the same header, so the value of kind does not change the outcome.
        switch (kind) {
            case 0: {
                j.w_2 request = chain.e;
                g6.f0_2 newBuilder = request.e();
                // Every request passed on down the chain carries the Accept header.
                newBuilder.b("Accept", "application/json");
                return chain.b(newBuilder.a());
            }
            default: {
                j.w_2 request2 = chain.e;
                g6.f0_2 newBuilder2 = request2.e();
                newBuilder2.b("Accept", "application/json");
                return chain.b(newBuilder2.a());
            }
        }
    }
}
