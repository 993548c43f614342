package injection;

import javax.inject.Provider;

import nl.ixrovel.app.IxroVelApp;

/** App-wide providers of the two repositories the application holds. */
public final class SingletonComponentImpl {
    public final Provider<Object> authRepositoryProvider;
    public final Provider<Object> syncRepositoryProvider;

    public SingletonComponentImpl(IxroVelApp app) {
        this.authRepositoryProvider = app::getAuthRepository;
        this.syncRepositoryProvider = app::getContactApi;
    }
}
