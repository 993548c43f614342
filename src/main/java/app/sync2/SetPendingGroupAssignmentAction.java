package app.sync2;

/**
 * Stores the pending group assignment flag.
 */
public final class SetPendingGroupAssignmentAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object store;
    public final boolean value;

    /**
     * value is the flag to write; the store is attached later, per run.
     */
    public SetPendingGroupAssignmentAction(boolean value, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets its own instance holding the store, so the stored flag is never shared
        // between runs.
        SetPendingGroupAssignmentAction action = new SetPendingGroupAssignmentAction(this.value, continuation);
        action.store = obj;
        return action;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be the preference store; the flag is written and unit returned
        // whatever m returns.
        SetPendingGroupAssignmentAction action = (SetPendingGroupAssignmentAction) create((androidx.datastore.preferences.core.MutablePreferences) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {

        kotlin.ResultKt.throwOnFailure(obj);
        ((androidx.datastore.preferences.core.MutablePreferences) this.store).set(AuthRepository.PENDING_GROUP_ASSIGNMENT_KEY, this.value);
        return kotlin.Unit.INSTANCE;
    }
}
