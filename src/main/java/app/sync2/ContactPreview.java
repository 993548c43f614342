/*
 * Immutable contact summary with a required id and a display name, phone and e-mail that may each
 * be null; equality, hashing and the text form all cover the four fields in the same order.
 */
package app.sync2;

import base.Texts;
import kotlin.jvm.internal.Intrinsics;

public final class ContactPreview {
    public final String id;
    public final String displayName;
    public final String email;
    public final String phoneNumber;

    /**
     * Arguments run id, name, phone, e-mail, which differs from the field declaration order; a
     * null id fails at once in the check below.
     */
    public ContactPreview(String id, String displayName, String phoneNumber, String email) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactPreview)) {
            return false;
        }
        ContactPreview contactPreview = (ContactPreview) obj;
        if (!Intrinsics.areEqual(this.id, contactPreview.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayName, contactPreview.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phoneNumber, contactPreview.phoneNumber)) {
            return false;
        }
        return Intrinsics.areEqual(this.email, contactPreview.email);
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 31 and a null field adds 0; for id "a" (hash 97) with the rest
        // null, this gives (97·31)·31 = 93217, and the next steps end at 2889727.
        int result = (this.id.hashCode() * 31 + (this.displayName == null ? 0 : this.displayName.hashCode())) * 31;
        String phoneNumber = this.phoneNumber;
        int hashCode = (result + (phoneNumber == null ? 0 : phoneNumber.hashCode())) * 31;
        String email = this.email;
        return hashCode + (email != null ? email.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ContactPreview(id=");
        sb.append(this.id);
        sb.append(", displayName=");
        sb.append(this.displayName);
        sb.append(", phoneNumber=");
        sb.append(this.phoneNumber);
        sb.append(", email=");
        // Texts.appendAndBuild receives the e-mail and the closing text and returns the finished
        // string.
        return Texts.appendAndBuild(sb, this.email, ")");
    }
}
