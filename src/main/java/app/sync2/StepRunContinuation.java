/*
 * Saved state that resumes AuthRepository.getDirectLoginUrl, with an extra AuthRepository slot
 * named current; invokeSuspend stores the result, sets the sign bit of label and calls
 * getDirectLoginUrl again with this object.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link AuthRepository#getDirectLoginUrl}.
 */
public final class StepRunContinuation extends ContinuationImpl {
    public AuthRepository current;
    public int label;
    public Object result;
    public final AuthRepository step;

    public StepRunContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object directLoginUrl = this.step.getDirectLoginUrl(this);
        // Both branches return the same value, so the suspended marker and a result go up alike.
        if (directLoginUrl == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return directLoginUrl;
        }
        return directLoginUrl;
    }
}
