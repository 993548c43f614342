package app.sync2;

/**
 * Suspend state of {@link ContactApi#runService}.
 */
public final class ServiceRunContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final ContactApi service;

    public ServiceRunContinuation(ContactApi contactApi, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.service = contactApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption, so runService continues from its saved step.
        this.label |= Integer.MIN_VALUE;
        Object runService = this.service.pushContacts((android.content.Context) null, null, null, this);
        // The suspend marker is returned unwrapped; only a finished value is wrapped.
        if (runService == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return runService;
        }
        return runService;
    }
}
