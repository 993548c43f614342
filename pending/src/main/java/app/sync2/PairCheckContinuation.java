package app.sync2;

/**
 * Suspend state of {@link AuthRepository#registerWithToken}.
 */
public final class PairCheckContinuation extends c5.c_2 {
    public Object first;
    public int label;
    public Object result;
    public Object second;
    public final AuthRepository step;

    public PairCheckContinuation(AuthRepository authRepository, a5.e_2 continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object registerWithToken = this.step.registerWithToken(null, null, this);
        if (registerWithToken == b5.a_2.COROUTINE_SUSPENDED) {
            return registerWithToken;
        }
        return new w4.g_2(registerWithToken);
    }
}
