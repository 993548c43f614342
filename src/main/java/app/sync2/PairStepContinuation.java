package app.sync2;

/**
 * Suspend state of {@link AuthRepository#registerWithContact}.
 */
public final class PairStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object first;
    public int label;
    public Object result;
    public Object second;
    public final AuthRepository step;

    public PairStepContinuation(AuthRepository authRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object registerWithContact = this.step.registerWithContact(null, null, this);
        if (registerWithContact == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return registerWithContact;
        }
        return registerWithContact;
    }
}
