package app.sync2;

/**
 * Suspend state of {@link ContactApi#updateService}.
 */
public final class ServiceUpdateContinuation extends c5.c_2 {
    public int label;
    public Object result;
    public final ContactApi service;

    public ServiceUpdateContinuation(ContactApi contactApi, a5.e_2 continuation) {
        super(continuation);
        this.service = contactApi;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object updateService = this.service.updateService(null, null, null, false, null, false, this);
        if (updateService == b5.a_2.COROUTINE_SUSPENDED) {
            return updateService;
        }
        return new w4.g_2(updateService);
    }
}
