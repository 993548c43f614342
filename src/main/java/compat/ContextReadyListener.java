/*
 * Calls the activity's injectMembers when the context-available callback fires; ComponentActivity
 * sends that callback inside super.onCreate, so members are set before any code that follows that
 * call.
 */
package compat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import ui.common.InjectingActivity;

/** Injects the activity's members once its context is ready. */
public final class ContextReadyListener implements OnContextAvailableListener {
    public final InjectingActivity activity;
    public final int kind;

    public ContextReadyListener(InjectingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.injectMembers();
    }
}
