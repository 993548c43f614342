/*
 * Saved state for resuming AuthRepository.registerWithContact, with two object slots, first and
 * second, besides result and label; invokeSuspend records the result and re-enters
 * registerWithContact with null arguments and this object.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link AuthRepository#registerWithContact}.
 */
public final class PairStepContinuation extends ContinuationImpl {
    public Object first;
    public int label;
    public Object result;
    public Object second;
    public final AuthRepository step;

    public PairStepContinuation(AuthRepository authRepository, Continuation continuation) {
        super(continuation);
        this.step = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object registerWithContact = this.step.registerWithContact(null, null, this);
        // Either branch hands back the same value, suspended marker or result.
        if (registerWithContact == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return registerWithContact;
        }
        return registerWithContact;
    }
}
