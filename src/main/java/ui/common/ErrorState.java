/*
 * UI state carrying an error message, equal to another error state exactly when the two messages
 * are equal.
 */
package ui.common;

import base.Texts;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorState extends UiState {
    public final String message;

    public ErrorState(String message) {
        // Rejects null up front, which lets hashCode call message.hashCode() with no null guard.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorState)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((ErrorState) other).message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return Texts.appendAndBuild(new StringBuilder("Error(message="), this.message, ")");
    }
}
