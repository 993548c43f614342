/*
 * Saved state that resumes ContactApi.pullContacts: invokeSuspend records the result, sets the
 * sign bit of label and re-enters pullContacts with nulls, false for both boolean arguments, and
 * this object.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link ContactApi#updateService}.
 */
public final class ServiceUpdateContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContactApi service;

    public ServiceUpdateContinuation(ContactApi contactApi, Continuation continuation) {
        super(continuation);
        this.service = contactApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object updateService = this.service.pullContacts(null, null, null, false, null, false, this);
        // Either branch returns the same value, passing the suspended marker or the result
        // straight up.
        if (updateService == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return updateService;
        }
        return updateService;
    }
}
