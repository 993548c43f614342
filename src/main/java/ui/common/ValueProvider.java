package ui.common;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * This class takes the index of the value to return and what the value is being taken from.
 */
public final class ValueProvider extends Lambda implements Function0 {
    public final int kind;
    public final ComponentActivity source;

    public ValueProvider(ComponentActivity source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        ComponentActivity activity = this.source;
        // Kind 0 yields the default view model factory. Any other kind yields the view model
        // store.
        if (this.kind != 0) {
            return activity.getViewModelStore();
        } else {
            return activity.getDefaultViewModelProviderFactory();
        }
    }
}
