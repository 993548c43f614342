/*
 * Immutable value record for one phone contact (raw contact id, display name, phone number, email,
 * local sync id), compared field by field in equals and hashCode and printed by toString. The
 * static copy builds a new instance from an existing one, choosing old or supplied values per
 * field by bit mask.
 */
package app.sync2;

import kotlin.jvm.internal.Intrinsics;

public final class LocalPhoneContact {
  public final long rawContactId;
  public final String localSyncId;
  public final String phoneNumber;
  public final String email;
  public final String displayName;

  /**
   * Arguments come as id, displayName, phoneNumber, email, localSyncId, which differs from the
   * field declaration order, so callers must follow this signature.
   */
  public LocalPhoneContact(final long rawContactId, final String displayName, final String phoneNumber, final String email, final String localSyncId) {
    this.rawContactId = rawContactId;
    this.displayName = displayName;
    this.phoneNumber = phoneNumber;
    this.email = email;
    this.localSyncId = localSyncId;
  }

  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof LocalPhoneContact)) return false;
    final LocalPhoneContact that = (LocalPhoneContact) other;
    if (rawContactId != that.rawContactId) return false;
    if (!Intrinsics.areEqual(displayName, that.displayName)) return false;
    if (!Intrinsics.areEqual(phoneNumber, that.phoneNumber)) return false;
    if (!Intrinsics.areEqual(email, that.email)) return false;
    if (!Intrinsics.areEqual(localSyncId, that.localSyncId)) return false;
    return true;
  }

  public final int hashCode() {
    int result = Long.hashCode(rawContactId);
    // displayName is hashed without a null check, so hashCode expects it to be non-null, while the
    // other three strings hash to 0 when null.
    result = result * 31 + displayName.hashCode();
    result = result * 31 + (phoneNumber == null ? 0 : phoneNumber.hashCode());
    result = result * 31 + (email == null ? 0 : email.hashCode());
    result = result * 31 + (localSyncId == null ? 0 : localSyncId.hashCode());
    return result;
  }

  public final String toString() {
    final StringBuilder builder = new StringBuilder("LocalPhoneContact(rawContactId=");
    builder.append(rawContactId);
    builder.append(", displayName=");
    builder.append(displayName);
    builder.append(", phoneNumber=");
    builder.append(phoneNumber);
    builder.append(", email=");
    builder.append(email);
    builder.append(", localSyncId=");
    builder.append(localSyncId);
    builder.append(')');
    return builder.toString();
  }

  // Each set bit in i keeps the contact's own value for that field instead of the given one
  public static LocalPhoneContact copy(final LocalPhoneContact contact, final String newPhoneNumber, final String newEmail, final String newLocalSyncId, int i) {
    // With i = 6, bits 2 and 4 are set: the result keeps displayName and phoneNumber, takes
    // newEmail and newLocalSyncId, and rawContactId becomes 0 rather than the old id.
    long rawContactId = (i & 1) != 0 ? contact.rawContactId : 0;
    final String displayName = (i & 2) != 0 ? contact.displayName : null;
    final String phoneNumber = (i & 4) != 0 ? contact.phoneNumber : newPhoneNumber;
    final String email = (i & 8) != 0 ? contact.email : newEmail;
    final String localSyncId = (i & 16) != 0 ? contact.localSyncId : newLocalSyncId;
    // Without bit 2 displayName is null here, and this check throws before any object is built.
    Intrinsics.checkNotNullParameter(displayName, "displayName");
    return new LocalPhoneContact(rawContactId, displayName, phoneNumber, email, localSyncId);
  }
}
