/*
 * Saved state for resuming AuthRepository.registerWithToken, with two object slots, first and
 * second, besides result and label; invokeSuspend records the result and re-enters
 * registerWithToken with null arguments and this object.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link AuthRepository#registerWithToken}.
 */
public final class PairCheckContinuation extends ContinuationImpl {
    public Object first;
    public int label;
    public Object result;
    public Object second;
    public final AuthRepository step;

    public PairCheckContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in the sign bit keeps whatever lower bits label already held.
        this.label |= Integer.MIN_VALUE;
        Object registerWithToken = this.step.registerWithToken(null, null, this);
        if (registerWithToken == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return registerWithToken;
        }
        return registerWithToken;
    }
}
