/*
 * Handed to a ViewModelProvider, which calls create only when no instance of the requested class
 * is stored yet; the activity is kept just to reach its Application.
 */
package injection;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import nl.ixrovel.app.IxroVelApp;
import nl.ixrovel.app.ui.login.LoginViewModel;

/** Builds LoginViewModel with the app's AuthRepository; other view models go to the platform factory. */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final Activity activity;
    public final ViewModelProvider.Factory delegate;

    public ViewModelFactory(Activity activity, ViewModelProvider.Factory delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // This is an exact class match, so a LoginViewModel subclass goes to the delegate.
        if (modelClass == LoginViewModel.class) {
            // Throws ClassCastException unless the application class is IxroVelApp.
            return (T) new LoginViewModel(((IxroVelApp) activity.getApplication()).getAuthRepository());
        }
        return delegate.create(modelClass);
    }
}
