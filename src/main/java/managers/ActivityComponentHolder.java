/*
 * Holds one activity; each call to generatedComponent builds a new ActivityComponentImpl on the
 * singleton component of that activity's IxroVelApp.
 */
package managers;

import android.app.Activity;

import injection.ActivityComponentImpl;
import nl.ixrovel.app.IxroVelApp;

/** Builds an activity's component from the application's singleton component. */
public final class ActivityComponentHolder {
    public final Activity activity;

    public ActivityComponentHolder(Activity activity) {
        this.activity = activity;
    }

    public Object generatedComponent() {
        // Throws ClassCastException if the activity's application is not an IxroVelApp.
        return new ActivityComponentImpl(((IxroVelApp) activity.getApplication()).getSingletonComponent());
    }
}
