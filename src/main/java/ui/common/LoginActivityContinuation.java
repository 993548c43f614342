/*
 * Continuation for LoginActivity.applyBranding: on resume it stores the incoming result and calls
 * applyBranding again, passing itself as the continuation.
 */
package ui.common;

import kotlin.coroutines.Continuation;

import nl.ixrovel.app.ui.login.LoginActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginActivityContinuation extends ContinuationImpl {
    public LoginActivity cachedActivity;
    public Object result;
    public final LoginActivity activity;
    public int state;

    public LoginActivityContinuation(LoginActivity activity,
                              Continuation completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the suspend function
        this.state |= Integer.MIN_VALUE;
        return this.activity.applyBranding(null,
                this);
    }
}
