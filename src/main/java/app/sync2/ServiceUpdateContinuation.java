package app.sync2;

/**
 * Suspend state of {@link ContactApi#updateService}.
 */
public final class ServiceUpdateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final ContactApi service;

    public ServiceUpdateContinuation(ContactApi contactApi, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.service = contactApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object updateService = this.service.pullContacts(null, null, null, false, null, false, this);
        if (updateService == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return updateService;
        }
        return updateService;
    }
}
