/*
 * Saved state that resumes ContactApi.saveToCloud: invokeSuspend records the result, flags label
 * and re-enters saveToCloud with five null arguments and this object as the continuation.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link ContactApi#syncService}.
 */
public final class ServiceSyncContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContactApi service;

    public ServiceSyncContinuation(ContactApi contactApi, Continuation continuation) {
        super(continuation);
        this.service = contactApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object syncService = this.service.saveToCloud(null, null, null, null, null, this);
        // The value goes back unchanged, whether it is the suspended marker or a result.
        if (syncService == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return syncService;
        }
        return syncService;
    }
}
