package app.sync2;

/**
 * Suspend state of {@link AuthRepository#getCredentials}.
 */
public final class StepCreateContinuation extends c5.c_2 {
    public int label;
    public Object result;
    public final AuthRepository step;

    public StepCreateContinuation(AuthRepository authRepository, a5.e_2 continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // Flags a resumption; whatever getCredentials returns, the suspend marker included, is
        // handed back unwrapped.
        this.label |= Integer.MIN_VALUE;
        return this.step.getCredentials(this);
    }
}
