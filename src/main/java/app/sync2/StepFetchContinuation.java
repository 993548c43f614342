package app.sync2;

/**
 * Suspend state of {@link AuthRepository#saveSession}.
 */
public final class StepFetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final AuthRepository step;

    public StepFetchContinuation(AuthRepository authRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.step.saveSession(null, null, null, this);
    }
}
