/*
 * Saved state that resumes AuthRepository.getSession: invokeSuspend records the incoming result,
 * sets the sign bit of label and returns whatever getSession gives for this continuation,
 * suspended marker included.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link AuthRepository#getCredentials}.
 */
public final class StepCreateContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final AuthRepository step;

    public StepCreateContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.step.getSession(this);
    }
}
