package app.sync2;

/**
 * Suspend state of {@link AuthRepository#registerWithToken}.
 */
public final class PairCheckContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object first;
    public int label;
    public Object result;
    public Object second;
    public final AuthRepository step;

    public PairCheckContinuation(AuthRepository authRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object registerWithToken = this.step.registerWithToken(null, null, this);
        if (registerWithToken == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return registerWithToken;
        }
        return registerWithToken;
    }
}
