/*
 * UI state for work in progress that carries a message; two loading states are equal when their
 * messages are equal.
 */
package ui.common;

import base.Texts;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingState extends UiState {
    public final String message;

    /**
     * Unlike the error and success states, no null check is made here; equals handles a null
     * message through areEqual.
     */
    public LoadingState(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoadingState)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((LoadingState) other).message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return Texts.appendAndBuild(new StringBuilder("Loading(message="), this.message, ")");
    }
}
