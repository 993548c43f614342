/*
 * Immutable value holder for the device's policy flags and group name, with field-by-field equals,
 * hashCode and toString.
 */
package app.sync2;

import kotlin.jvm.internal.Intrinsics;

public final class PolicySyncState {
  public final boolean allowGroupJoinTokens;
  public final String deviceGroupName;
  public final boolean pendingGroupAssignment;
  public final boolean canChangePhoneSyncMode;
  public final boolean effectiveMirrorToPhoneContacts;

  /**
   * Parameters come in the order pending, group name, join tokens, mirror, can change, which
   * matches equals and toString but not the field declarations; swapping two boolean arguments
   * compiles without complaint.
   */
  public PolicySyncState(final boolean pendingGroupAssignment, final String deviceGroupName, final boolean allowGroupJoinTokens, final boolean effectiveMirrorToPhoneContacts, final boolean canChangePhoneSyncMode) {
    this.pendingGroupAssignment = pendingGroupAssignment;
    this.deviceGroupName = deviceGroupName;
    this.allowGroupJoinTokens = allowGroupJoinTokens;
    this.effectiveMirrorToPhoneContacts = effectiveMirrorToPhoneContacts;
    this.canChangePhoneSyncMode = canChangePhoneSyncMode;
  }

  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof PolicySyncState)) return false;
    final PolicySyncState that = (PolicySyncState) other;
    if (pendingGroupAssignment != that.pendingGroupAssignment) return false;
    if (!Intrinsics.areEqual(deviceGroupName, that.deviceGroupName)) return false;
    if (allowGroupJoinTokens != that.allowGroupJoinTokens) return false;
    if (effectiveMirrorToPhoneContacts != that.effectiveMirrorToPhoneContacts) return false;
    if (canChangePhoneSyncMode != that.canChangePhoneSyncMode) return false;
    return true;
  }

  public final int hashCode() {
    // Unrolls to ((((h(pending)*31 + h(name))*31 + h(allow))*31 + h(mirror))*31 + h(canChange)),
    // where Boolean.hashCode gives 1231 for true and 1237 for false and a null name adds 0; with
    // every flag false and no name the result is 1143623818.
    return Boolean.hashCode(canChangePhoneSyncMode) + (Boolean.hashCode(effectiveMirrorToPhoneContacts) + (Boolean.hashCode(allowGroupJoinTokens) + ((Boolean.hashCode(pendingGroupAssignment) * 31) + (deviceGroupName == null ? 0 : deviceGroupName.hashCode())) * 31) * 31) * 31;
  }

  public final String toString() {
    return "PolicySyncState(pendingGroupAssignment=" + pendingGroupAssignment + ", deviceGroupName=" + deviceGroupName + ", allowGroupJoinTokens=" + allowGroupJoinTokens + ", effectiveMirrorToPhoneContacts=" + effectiveMirrorToPhoneContacts + ", canChangePhoneSyncMode=" + canChangePhoneSyncMode + ')';
  }
}
