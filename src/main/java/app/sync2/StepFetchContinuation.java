/*
 * Saved state that resumes AuthRepository.saveSession: invokeSuspend records the result, sets the
 * sign bit of label and re-enters saveSession with three null arguments, returning its value
 * unchanged.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link AuthRepository#saveSession}.
 */
public final class StepFetchContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final AuthRepository step;

    public StepFetchContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.step.saveSession(null, null, null, this);
    }
}
