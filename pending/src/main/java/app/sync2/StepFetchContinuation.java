package app.sync2;

/**
 * Suspend state of {@link AuthRepository#saveSession}.
 */
public final class StepFetchContinuation extends c5.c_2 {
    public int label;
    public Object result;
    public final AuthRepository step;

    public StepFetchContinuation(AuthRepository authRepository, a5.e_2 continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.step.saveSession(null, null, null, this);
    }
}
