/*
 * Suspend block that writes one boolean under AuthRepository.PENDING_GROUP_ASSIGNMENT_KEY; the
 * value is fixed at construction, create pairs it with the MutablePreferences to edit, and invoke
 * runs the write at once.
 */
package app.sync2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Stores the pending group assignment flag.
 */
public final class SetPendingGroupAssignmentAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object store;
    public final boolean value;

    public SetPendingGroupAssignmentAction(boolean value, Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // Each call gets a fresh instance, so the preferences bound here stay out of this
        // instance's own store field.
        SetPendingGroupAssignmentAction action = new SetPendingGroupAssignmentAction(this.value, continuation);
        action.store = obj;
        return action;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // A first argument that is not a MutablePreferences fails at this cast; the result is Unit
        // either way.
        SetPendingGroupAssignmentAction action = (SetPendingGroupAssignmentAction) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {

        // A failed incoming result is thrown here, before the store is touched.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.store).set(AuthRepository.PENDING_GROUP_ASSIGNMENT_KEY, this.value);
        return Unit.INSTANCE;
    }
}
