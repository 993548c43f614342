package app.sync2;

/**
 * Suspend state of {@link ContactApi#runService}.
 */
public final class ServiceRunContinuation extends c5.c_2 {
    public int label;
    public Object result;
    public final ContactApi service;

    public ServiceRunContinuation(ContactApi contactApi, a5.e_2 continuation) {
        super(continuation);
        this.service = contactApi;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption, so runService continues from its saved step.
        this.label |= Integer.MIN_VALUE;
        Object runService = this.service.runService(null, null, null, this);
        // The suspend marker is returned unwrapped; only a finished value is wrapped.
        if (runService == b5.a_2.COROUTINE_SUSPENDED) {
            return runService;
        }
        return new w4.g_2(runService);
    }
}
