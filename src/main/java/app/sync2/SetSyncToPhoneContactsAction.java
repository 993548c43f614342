package app.sync2;

/**
 * Stores the sync-to-phone-contacts flag.
 */
public final class SetSyncToPhoneContactsAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object store;
    public final boolean value;

    /**
     * value is the flag to write; the store is attached later, per run.
     */
    public SetSyncToPhoneContactsAction(boolean value, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets its own instance holding the store along with the flag to write.
        SetSyncToPhoneContactsAction action = new SetSyncToPhoneContactsAction(this.value, continuation);
        action.store = obj;
        return action;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Overwrites any stored choice, including the default of true written at registration;
        // always returns unit.
        SetSyncToPhoneContactsAction action = (SetSyncToPhoneContactsAction) create((androidx.datastore.preferences.core.MutablePreferences) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {

        kotlin.ResultKt.throwOnFailure(obj);
        ((androidx.datastore.preferences.core.MutablePreferences) this.store).set(AuthRepository.SYNC_TO_PHONE_CONTACTS_KEY, this.value);
        return kotlin.Unit.INSTANCE;
    }
}
