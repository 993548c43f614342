/*
 * Saved state for resuming AuthRepository.logoutRemote: invokeSuspend stores the incoming result,
 * sets the sign bit of label and calls logoutRemote again with a null key and this object as its
 * continuation.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link AuthRepository#logoutRemote}.
 */
public final class KeyStepContinuation extends ContinuationImpl {
    public String key;
    public int label;
    public Object result;
    public final AuthRepository step;

    public KeyStepContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object logoutRemote = this.step.logoutRemote(null, this);
        // Both branches return the same value, so the suspended marker and a finished result alike
        // go back to the resumer.
        if (logoutRemote == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return logoutRemote;
        }
        return logoutRemote;
    }
}
