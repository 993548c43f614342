package app.sync2;

/**
 * Clears all stored preferences.
 */
public final class ClearStoreAction extends c5.g_2 implements h5.p_2 {
    public Object store;

    @Override
    public a5.e_2 c(Object obj, a5.e_2 continuation) {
        // A fresh instance is made for each run and carries the store in its own field.
        ClearStoreAction action = new ClearStoreAction(2, continuation);
        action.store = obj;
        return action;
    }

    @Override
    public Object g(Object obj, Object obj2) {
        // The first argument must be the preference store; the return value of m is ignored and
        // unit is always returned.
        ClearStoreAction action = (ClearStoreAction) c((t0.b_2) obj, (a5.e_2) obj2);
        w4.j_2 unit = w4.j_2.a;
        action.m(unit);
        return unit;
    }

    @Override
    public Object m(Object obj) {

        e1.e_2.p0(obj);
        t0.b_2 preferences = (t0.b_2) this.store;
        preferences.b();
        // After this the store holds no preference, login and session keys included.
        preferences.a.clear();
        return w4.j_2.a;
    }

    public ClearStoreAction(int arity, a5.e_2 continuation) {
        super(arity, continuation);
    }
}
