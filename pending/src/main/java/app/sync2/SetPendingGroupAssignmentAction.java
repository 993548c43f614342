package app.sync2;

/**
 * Stores the pending group assignment flag.
 */
public final class SetPendingGroupAssignmentAction extends c5.g_2 implements h5.p_2 {
    public Object store;
    public final boolean value;

    /**
     * value is the flag to write; the store is attached later, per run.
     */
    public SetPendingGroupAssignmentAction(boolean value, a5.e_2 continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public a5.e_2 c(Object obj, a5.e_2 continuation) {
        // Each run gets its own instance holding the store, so the stored flag is never shared
        // between runs.
        SetPendingGroupAssignmentAction action = new SetPendingGroupAssignmentAction(this.value, continuation);
        action.store = obj;
        return action;
    }

    @Override
    public Object g(Object obj, Object obj2) {
        // The first argument must be the preference store; the flag is written and unit returned
        // whatever m returns.
        SetPendingGroupAssignmentAction action = (SetPendingGroupAssignmentAction) c((t0.b_2) obj, (a5.e_2) obj2);
        w4.j_2 unit = w4.j_2.a;
        action.m(unit);
        return unit;
    }

    @Override
    public Object m(Object obj) {

        e1.e_2.p0(obj);
        ((t0.b_2) this.store).c(AuthRepository.pendingGroupAssignmentKey, this.value);
        return w4.j_2.a;
    }
}
