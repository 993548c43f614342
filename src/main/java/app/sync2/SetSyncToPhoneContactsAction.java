/*
 * Suspend block that writes one boolean under AuthRepository.SYNC_TO_PHONE_CONTACTS_KEY; the value
 * is set at construction, create binds it to the MutablePreferences to edit, and invoke performs
 * the write immediately.
 */
package app.sync2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Stores the sync-to-phone-contacts flag.
 */
public final class SetSyncToPhoneContactsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object store;
    public final boolean value;

    public SetSyncToPhoneContactsAction(boolean value, Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // A new instance carries the value and the preferences, leaving this one unchanged.
        SetSyncToPhoneContactsAction action = new SetSyncToPhoneContactsAction(this.value, continuation);
        action.store = obj;
        return action;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be a MutablePreferences or the cast fails; Unit is returned
        // whatever invokeSuspend gives.
        SetSyncToPhoneContactsAction action = (SetSyncToPhoneContactsAction) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {

        // throwOnFailure rethrows a failed incoming result before the flag is written.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.store).set(AuthRepository.SYNC_TO_PHONE_CONTACTS_KEY, this.value);
        return Unit.INSTANCE;
    }
}
