package app.sync2;

/**
 * Suspend state of {@link AuthRepository#getDirectLoginUrl}.
 */
public final class StepRunContinuation extends c5.c_2 {
    public AuthRepository current;
    public int label;
    public Object result;
    public final AuthRepository step;

    public StepRunContinuation(AuthRepository authRepository, a5.e_2 continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // The sign bit of label flags a resumption of getDirectLoginUrl instead of a fresh call.
        this.label |= Integer.MIN_VALUE;
        Object directLoginUrl = this.step.getDirectLoginUrl(this);
        // A suspension passes through as is; any completed result is wrapped before returning.
        if (directLoginUrl == b5.a_2.COROUTINE_SUSPENDED) {
            return directLoginUrl;
        }
        return new w4.g_2(directLoginUrl);
    }
}
