package app.sync2;

/**
 * Clears all stored preferences.
 */
public final class ClearStoreAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object store;

    @Override
    public kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // A fresh instance is made for each run and carries the store in its own field.
        ClearStoreAction action = new ClearStoreAction(2, continuation);
        action.store = obj;
        return action;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be the preference store; the return value of m is ignored and
        // unit is always returned.
        ClearStoreAction action = (ClearStoreAction) create((androidx.datastore.preferences.core.MutablePreferences) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {

        kotlin.ResultKt.throwOnFailure(obj);
        androidx.datastore.preferences.core.MutablePreferences preferences = (androidx.datastore.preferences.core.MutablePreferences) this.store;
        preferences.clear();
        // After this the store holds no preference, login and session keys included.
        return kotlin.Unit.INSTANCE;
    }

    public ClearStoreAction(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }
}
