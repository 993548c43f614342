package app.sync2;

/**
 * Suspend state of {@link AuthRepository#getCredentials}.
 */
public final class StepCreateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final AuthRepository step;

    public StepCreateContinuation(AuthRepository authRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags a resumption; whatever getCredentials returns, the suspend marker included, is
        // handed back unwrapped.
        this.label |= Integer.MIN_VALUE;
        return this.step.getSession(this);
    }
}
