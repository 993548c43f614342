package app.sync2;

/**
 * Suspend state of {@link AuthRepository#registerWithContact}.
 */
public final class PairStepContinuation extends c5.c_2 {
    public Object first;
    public int label;
    public Object result;
    public Object second;
    public final AuthRepository step;

    public PairStepContinuation(AuthRepository authRepository, a5.e_2 continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object registerWithContact = this.step.registerWithContact(null, null, this);
        if (registerWithContact == b5.a_2.COROUTINE_SUSPENDED) {
            return registerWithContact;
        }
        return new w4.g_2(registerWithContact);
    }
}
