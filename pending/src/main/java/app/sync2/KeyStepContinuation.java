package app.sync2;

/**
 * Suspend state of {@link AuthRepository#logoutRemote}.
 */
public final class KeyStepContinuation extends c5.c_2 {
    public String key;
    public int label;
    public Object result;
    public final AuthRepository step;

    public KeyStepContinuation(AuthRepository authRepository, a5.e_2 continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object logoutRemote = this.step.logoutRemote(null, this);
        if (logoutRemote == b5.a_2.COROUTINE_SUSPENDED) {
            return logoutRemote;
        }
        return new w4.g_2(logoutRemote);
    }
}
