package app.sync2;

/**
 * Suspend state of {@link ContactApi#syncService}.
 */
public final class ServiceSyncContinuation extends c5.c_2 {
    public int label;
    public Object result;
    public final ContactApi service;

    public ServiceSyncContinuation(ContactApi contactApi, a5.e_2 continuation) {
        super(continuation);
        this.service = contactApi;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption, so syncService picks up from its saved step.
        this.label |= Integer.MIN_VALUE;
        Object syncService = this.service.syncService(null, null, null, null, null, this);
        // Only a completed result is wrapped; the suspend marker passes through.
        if (syncService == b5.a_2.COROUTINE_SUSPENDED) {
            return syncService;
        }
        return new w4.g_2(syncService);
    }
}
