package app.sync2;

/**
 * Suspend state of {@link ContactApi#syncService}.
 */
public final class ServiceSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final ContactApi service;

    public ServiceSyncContinuation(ContactApi contactApi, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.service = contactApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption, so syncService picks up from its saved step.
        this.label |= Integer.MIN_VALUE;
        Object syncService = this.service.saveToCloud(null, null, null, null, null, this);
        // Only a completed result is wrapped; the suspend marker passes through.
        if (syncService == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return syncService;
        }
        return syncService;
    }
}
