package app.sync2;

/**
 * Suspend state of {@link AuthRepository#logoutRemote}.
 */
public final class KeyStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String key;
    public int label;
    public Object result;
    public final AuthRepository step;

    public KeyStepContinuation(AuthRepository authRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object logoutRemote = this.step.logoutRemote(null, this);
        if (logoutRemote == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return logoutRemote;
        }
        return logoutRemote;
    }
}
