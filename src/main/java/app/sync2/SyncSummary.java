/*
 * Immutable value holding sync counts, device and group status, permission flags, a personal list
 * name and a list of ContactPreview entries. equals and hashCode walk all fourteen fields in
 * constructor order, so equal summaries also hash alike, and toString prints the fields in that
 * same order.
 */
package app.sync2;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SyncSummary {
    public final boolean allowCloudSync;
    public final boolean allowContactCreation;
    public final boolean allowGroupJoinTokens;
    public final int assignedLists;
    public final boolean canChangePhoneSyncMode;
    public final int deletedContacts;
    public final String deviceGroupName;
    public final String deviceStatus;
    public final boolean effectiveMirrorToPhoneContacts;
    public final boolean pendingGroupAssignment;
    public final String personalListName;
    /**
     * The list is stored as given, not copied, so changes made through the caller's reference show
     * up here.
     */
    public final List<ContactPreview> previewContacts;
    public final int syncedContacts;
    public final String syncedAt;

    /**
     * Arguments follow a different order than the field declarations: three counts, syncedAt,
     * deviceStatus, the pending flag, the group name, five permission flags, the list name and the
     * previews; none are checked for null.
     */
    public SyncSummary(int assignedLists, int syncedContacts, int deletedContacts, String syncedAt, String deviceStatus, boolean pendingGroupAssignment, String deviceGroupName, boolean allowContactCreation, boolean allowCloudSync, boolean allowGroupJoinTokens, boolean effectiveMirrorToPhoneContacts, boolean canChangePhoneSyncMode, String personalListName, List<ContactPreview> previewContacts) {
        this.assignedLists = assignedLists;
        this.syncedContacts = syncedContacts;
        this.deletedContacts = deletedContacts;
        this.syncedAt = syncedAt;
        this.deviceStatus = deviceStatus;
        this.pendingGroupAssignment = pendingGroupAssignment;
        this.deviceGroupName = deviceGroupName;
        this.allowContactCreation = allowContactCreation;
        this.allowCloudSync = allowCloudSync;
        this.allowGroupJoinTokens = allowGroupJoinTokens;
        this.effectiveMirrorToPhoneContacts = effectiveMirrorToPhoneContacts;
        this.canChangePhoneSyncMode = canChangePhoneSyncMode;
        this.personalListName = personalListName;
        this.previewContacts = previewContacts;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncSummary)) {
            return false;
        }
        SyncSummary syncSummary = (SyncSummary) obj;
        // Primitive fields compare with != and reference fields with Intrinsics.areEqual, which
        // treats two nulls as equal; the first difference ends the check.
        if (this.assignedLists != syncSummary.assignedLists) {
            return false;
        }
        if (this.syncedContacts != syncSummary.syncedContacts) {
            return false;
        }
        if (this.deletedContacts != syncSummary.deletedContacts) {
            return false;
        }
        if (!Intrinsics.areEqual(this.syncedAt, syncSummary.syncedAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceStatus, syncSummary.deviceStatus)) {
            return false;
        }
        if (this.pendingGroupAssignment != syncSummary.pendingGroupAssignment) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceGroupName, syncSummary.deviceGroupName)) {
            return false;
        }
        if (this.allowContactCreation != syncSummary.allowContactCreation) {
            return false;
        }
        if (this.allowCloudSync != syncSummary.allowCloudSync) {
            return false;
        }
        if (this.allowGroupJoinTokens != syncSummary.allowGroupJoinTokens) {
            return false;
        }
        if (this.effectiveMirrorToPhoneContacts != syncSummary.effectiveMirrorToPhoneContacts) {
            return false;
        }
        if (this.canChangePhoneSyncMode != syncSummary.canChangePhoneSyncMode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.personalListName, syncSummary.personalListName)) {
            return false;
        }
        // The preview lists compare with List.equals, so the same ContactPreview values in the
        // same order count as equal.
        return Intrinsics.areEqual(this.previewContacts, syncSummary.previewContacts);
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so with assignedLists 1 and syncedContacts 2
        // the running value is 1·31 = 31, then (2 + 31)·31 = 1023.
        int result = Integer.hashCode(this.assignedLists) * 31;
        result = (Integer.hashCode(this.syncedContacts) + result) * 31;
        result = (Integer.hashCode(this.deletedContacts) + result) * 31;
        // A null string adds 0, consistent with areEqual treating two nulls as equal.
        result = (result + (this.syncedAt == null ? 0 : this.syncedAt.hashCode())) * 31;
        result = (result + (this.deviceStatus == null ? 0 : this.deviceStatus.hashCode())) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so each flag shifts the sum.
        result = (Boolean.hashCode(this.pendingGroupAssignment) + result) * 31;
        result = (result + (this.deviceGroupName == null ? 0 : this.deviceGroupName.hashCode())) * 31;
        result = (Boolean.hashCode(this.allowContactCreation) + result) * 31;
        result = (Boolean.hashCode(this.allowCloudSync) + result) * 31;
        result = (Boolean.hashCode(this.allowGroupJoinTokens) + result) * 31;
        result = (Boolean.hashCode(this.effectiveMirrorToPhoneContacts) + result) * 31;
        result = (Boolean.hashCode(this.canChangePhoneSyncMode) + result) * 31;
        result = (result + (this.personalListName == null ? 0 : this.personalListName.hashCode())) * 31;
        // previewContacts is hashed with no null check, so it must be non-null whenever hashCode
        // runs; overflow simply wraps, as Java int arithmetic does.
        return this.previewContacts.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Null strings print as the text null, and the list prints through its own toString.
        StringBuilder sb = new StringBuilder("SyncSummary(assignedLists=");
        sb.append(this.assignedLists);
        sb.append(", syncedContacts=");
        sb.append(this.syncedContacts);
        sb.append(", deletedContacts=");
        sb.append(this.deletedContacts);
        sb.append(", syncedAt=");
        sb.append(this.syncedAt);
        sb.append(", deviceStatus=");
        sb.append(this.deviceStatus);
        sb.append(", pendingGroupAssignment=");
        sb.append(this.pendingGroupAssignment);
        sb.append(", deviceGroupName=");
        sb.append(this.deviceGroupName);
        sb.append(", allowContactCreation=");
        sb.append(this.allowContactCreation);
        sb.append(", allowCloudSync=");
        sb.append(this.allowCloudSync);
        sb.append(", allowGroupJoinTokens=");
        sb.append(this.allowGroupJoinTokens);
        sb.append(", effectiveMirrorToPhoneContacts=");
        sb.append(this.effectiveMirrorToPhoneContacts);
        sb.append(", canChangePhoneSyncMode=");
        sb.append(this.canChangePhoneSyncMode);
        sb.append(", personalListName=");
        sb.append(this.personalListName);
        sb.append(", previewContacts=");
        sb.append(this.previewContacts);
        sb.append(")");
        return sb.toString();
    }
}
