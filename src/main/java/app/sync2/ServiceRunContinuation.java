/*
 * Saved state that resumes ContactApi.pushContacts, the overload taking a Context: invokeSuspend
 * stores the incoming result, sets the sign bit of label and calls that method again with null
 * arguments and this object.
 */
package app.sync2;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link ContactApi#runService}.
 */
public final class ServiceRunContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContactApi service;

    public ServiceRunContinuation(ContactApi contactApi, Continuation continuation) {
        super(continuation);
        this.service = contactApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The Context cast selects this overload over the one taking an ApiClient.
        Object runService = this.service.pushContacts((Context) null, null, null, this);
        if (runService == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return runService;
        }
        return runService;
    }
}
