package app.sync2;

/**
 * Stores the sync-to-phone-contacts flag.
 */
public final class SetSyncToPhoneContactsAction extends c5.g_2 implements h5.p_2 {
    public Object store;
    public final boolean value;

    /**
     * value is the flag to write; the store is attached later, per run.
     */
    public SetSyncToPhoneContactsAction(boolean value, a5.e_2 continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public a5.e_2 c(Object obj, a5.e_2 continuation) {
        // Each run gets its own instance holding the store along with the flag to write.
        SetSyncToPhoneContactsAction action = new SetSyncToPhoneContactsAction(this.value, continuation);
        action.store = obj;
        return action;
    }

    @Override
    public Object g(Object obj, Object obj2) {
        // Overwrites any stored choice, including the default of true written at registration;
        // always returns unit.
        SetSyncToPhoneContactsAction action = (SetSyncToPhoneContactsAction) c((t0.b_2) obj, (a5.e_2) obj2);
        w4.j_2 unit = w4.j_2.a;
        action.m(unit);
        return unit;
    }

    @Override
    public Object m(Object obj) {

        e1.e_2.p0(obj);
        ((t0.b_2) this.store).c(AuthRepository.syncToPhoneContactsKey, this.value);
        return w4.j_2.a;
    }
}
