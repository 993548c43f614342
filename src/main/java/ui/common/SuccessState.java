/*
 * UI state reporting a completed action with a non-null message; equality and hash follow the
 * message alone.
 */
package ui.common;

import base.Texts;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessState extends UiState {
    public final String message;

    public SuccessState(String message) {
        // A null message fails here with Kotlin's null-parameter exception, so hashCode needs no
        // null guard.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SuccessState)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((SuccessState) other).message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return Texts.appendAndBuild(new StringBuilder("Success(message="), this.message, ")");
    }
}
