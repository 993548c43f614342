/*
 * Base activity shared by the login and main screens, which picks its behaviour from the variant
 * value passed by the subclass. getComponentManager creates the component holder lazily, and
 * generatedComponent asks that holder for the component. injectMembers reads repository providers
 * from the component's singleton part into the activity's fields. The constructor registers a
 * ContextReadyListener, tagged 2 for variant 1 and 1 for every other variant.
 */
package ui.common;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;
import compat.ContextReadyListener;

import components.ComponentProvider;

import app.sync2.AuthRepository;
import app.sync2.ContactApi;

import injection.ViewModelFactory;

import injection.ActivityComponentImpl;
import injection.SingletonComponentImpl;

import mainscreen.MainActivityInjectedComponent;

import managers.ActivityComponentHolder;

import nl.ixrovel.app.ui.login.LoginActivity;
import nl.ixrovel.app.ui.main.MainActivity;

/**
 * Base Activity class that injects dependencies into the Activity class.
 */
public abstract class InjectingActivity extends AppCompatActivity implements ComponentProvider {
    /**
     * Volatile so that a holder published by one thread is seen fully built by other threads
     * during the unlocked null check.
     */
    public volatile ActivityComponentHolder componentManager;
    // 0 serves LoginActivity, any other value MainActivity
    public final int variant;
    public final Object lock = new Object();
    /**
     * Set once members are injected; later calls to injectMembers then do nothing.
     */
    public boolean injected = false;

    public InjectingActivity(int variant) {
        super();
        this.variant = variant;
        if (variant != 1) {
            this.addOnContextAvailableListener(new ContextReadyListener(this, 1));
            return;
        }
        this.addOnContextAvailableListener(new ContextReadyListener(this, 2));
    }

    @Override
    public final Object generatedComponent() {
        switch (variant) {
            case 0:
                return getComponentManager().generatedComponent();
            default:
                return getComponentManager().generatedComponent();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (variant) {
            case 0:
                // Wraps the platform factory, so view models obtained through this activity go
                // through the app's view-model factory.
                return new ViewModelFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return new ViewModelFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /**
     * Returns the single holder for this activity instance and creates it on first use; both
     * variant branches do the same.
     */
    public final ActivityComponentHolder getComponentManager() {
        switch (variant) {
            case 0:
                // Double-checked locking: the unlocked check skips the lock once the holder
                // exists, and the second check under the lock stops two racing threads from each
                // creating a holder.
                if (componentManager == null) {
                    synchronized (lock) {
                        if (componentManager == null) {
                            ActivityComponentHolder holder;
                            switch (variant) {
                                case 0:
                                    holder = new ActivityComponentHolder((Activity) this);
                                    break;
                                default:
                                    holder = new ActivityComponentHolder((Activity) this);
                                    break;
                            }
                            componentManager = holder;
                        }
                    }
                }
                return componentManager;
            default:
                if (componentManager == null) {
                    synchronized (lock) {
                        if (componentManager == null) {
                            ActivityComponentHolder holder;
                            switch (variant) {
                                case 0:
                                    holder = new ActivityComponentHolder((Activity) this);
                                    break;
                                default:
                                    holder = new ActivityComponentHolder((Activity) this);
                                    break;
                            }
                            componentManager = holder;
                        }
                    }
                }
                return componentManager;
        }
    }

    public final void injectMembers() {
        switch (variant) {
            case 0:
                // injected is set before the fields are filled, so if a cast or provider call
                // throws, a later call will not retry.
                if (!injected) {
                    injected = true;
                    // When variant is 0 the subclass must be a LoginActivity and the component an
                    // ActivityComponentImpl, or these casts throw ClassCastException.
                    LoginActivityInjectedComponent component = (LoginActivityInjectedComponent) generatedComponent();
                    ((LoginActivity) this).syncRepository = (ContactApi) ((ActivityComponentImpl) component).singletonComponent.syncRepositoryProvider.get();
                }
                return;
            default:
                if (!injected) {
                    injected = true;
                    // Any variant other than 0 expects a MainActivity and fills both its auth and
                    // sync repositories from the same singleton component.
                    MainActivityInjectedComponent component = (MainActivityInjectedComponent) generatedComponent();
                    MainActivity activity = (MainActivity) this;
                    SingletonComponentImpl singletonComponent = ((ActivityComponentImpl) component).singletonComponent;
                    activity.authRepository = (AuthRepository) singletonComponent.authRepositoryProvider.get();
                    activity.syncRepository = (ContactApi) singletonComponent.syncRepositoryProvider.get();
                }
                return;
        }
    }
}
