/*
 * Suspend block that empties a MutablePreferences: create binds the preferences to a fresh copy,
 * invoke runs that copy at once, and invokeSuspend removes every entry.
 */
package app.sync2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Clears all stored preferences.
 */
public final class ClearStoreAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the MutablePreferences given to create; invokeSuspend casts it back, so it must be set
     * before the block runs.
     */
    public Object store;

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        ClearStoreAction action = new ClearStoreAction(2, continuation);
        action.store = obj;
        return action;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        ClearStoreAction action = (ClearStoreAction) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Whatever invokeSuspend returns is dropped, and Unit comes back either way.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {

        ResultKt.throwOnFailure(obj);
        MutablePreferences preferences = (MutablePreferences) this.store;
        preferences.clear();
        return Unit.INSTANCE;
    }

    public ClearStoreAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
