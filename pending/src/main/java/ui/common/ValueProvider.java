package ui.common;

import base.HostActivity;

import functions.Function0;

import internal.Lambda;

/**
 * This class takes the index of the value to return and what the value is being taken from.
 */
public final class ValueProvider extends Lambda implements Function0 {
    public final int kind;
    public final HostActivity source;

    public ValueProvider(HostActivity source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        HostActivity activity = this.source;
        // Kind 0 yields the default view model factory. Any other kind yields the view model
        // store.
        if (this.kind != 0) {
            return activity.getViewModelStore();
        } else {
            return activity.getDefaultViewModelProviderFactory();
        }
    }
}
