/*
 * Saved state that resumes AuthRepository.isSyncToPhoneContactsEnabled: invokeSuspend records the
 * result, flags label with its sign bit and returns that method's value, suspended marker
 * included, for this continuation.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link AuthRepository#isSyncToPhoneContactsEnabled}.
 */
public final class StepDoneContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final AuthRepository step;

    public StepDoneContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.step.isSyncToPhoneContactsEnabled(this);
    }
}
