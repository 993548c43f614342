package app.sync2;

/**
 * Suspend state of {@link AuthRepository#isSyncToPhoneContactsEnabled}.
 */
public final class StepDoneContinuation extends c5.c_2 {
    public int label;
    public Object result;
    public final AuthRepository step;

    public StepDoneContinuation(AuthRepository authRepository, a5.e_2 continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // Flags a resumption; the result of isSyncToPhoneContactsEnabled is returned without
        // wrapping.
        this.label |= Integer.MIN_VALUE;
        return this.step.isSyncToPhoneContactsEnabled(this);
    }
}
