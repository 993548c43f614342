/*
 * Saved state for resuming ContactApi.pushContacts, with slots for an ApiClient, a token and a
 * PushContactsRequest; invokeSuspend stores the result, flags label and re-enters pushContacts
 * with this object.
 */
package app.sync2;

import api.ApiClient;
import nl.ixrovel.app.data.model.PushContactsRequest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of {@link ContactApi#pushContacts}.
 */
public final class PushContactsContinuation extends ContinuationImpl {
    public ApiClient account;
    public int label;
    public String token;
    public PushContactsRequest request;
    public Object result;
    public final ContactApi service;

    public PushContactsContinuation(ContactApi contactApi, Continuation continuation) {
        super(continuation);
        this.service = contactApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The ApiClient cast picks that overload, since an overload of pushContacts taking a
        // Context also exists.
        return this.service.pushContacts((ApiClient) null, null, null, this);
    }
}
