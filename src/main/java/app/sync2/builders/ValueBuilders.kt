package app.sync2.builders

import app.sync2.ContactPreview
import app.sync2.PolicySyncState
import app.sync2.SessionSnapshot
import app.sync2.SyncSummary

// Named-argument builders for the Java value classes (Kotlin takes no named arguments for Java
// constructors); each maps its arguments by position onto the class's constructor.

// The pull (SyncPullContinuation) names the policy state and the summary's fields by position:
// isWiped = pendingGroupAssignment, wipeType = deviceGroupName, isActive = allowGroupJoinTokens,
// hasContactsPermission = effectiveMirrorToPhoneContacts, hasPhonePermission = canChangePhoneSyncMode,
// listsCount = assignedLists, contactsCount = syncedContacts, deletedCount = deletedContacts,
// status = deviceStatus, contactPreviews = previewContacts.
val PolicySyncState.isWiped get() = pendingGroupAssignment
val PolicySyncState.wipeType: String? get() = deviceGroupName
val PolicySyncState.isActive get() = allowGroupJoinTokens
val PolicySyncState.hasContactsPermission get() = effectiveMirrorToPhoneContacts
val PolicySyncState.hasPhonePermission get() = canChangePhoneSyncMode

fun SyncSummary(
    listsCount: Int,
    contactsCount: Int,
    deletedCount: Int,
    syncedAt: String?,
    status: String?,
    isWiped: Boolean,
    wipeType: String?,
    allowContactCreation: Boolean,
    allowCloudSync: Boolean,
    isActive: Boolean,
    hasContactsPermission: Boolean,
    hasPhonePermission: Boolean,
    personalListName: String?,
    contactPreviews: List<ContactPreview>
) = SyncSummary(
    listsCount, contactsCount, deletedCount, syncedAt, status, isWiped, wipeType, allowContactCreation,
    allowCloudSync, isActive, hasContactsPermission, hasPhonePermission, personalListName, contactPreviews
)

fun ContactPreview(id: String, name: String, phone: String?, email: String?) = ContactPreview(id, name, phone, email)

fun SessionSnapshot(
    isLoggedIn: Boolean,
    serverUrl: String?,
    authToken: String?,
    tenantId: String?,
    tenantName: String?,
    deviceId: String?,
    deviceType: String?,
    userName: String?,
    userEmail: String?,
    pendingGroupAssignment: Boolean,
    loginMethod: String?
) = SessionSnapshot(isLoggedIn, serverUrl, authToken, tenantId, tenantName, deviceId, deviceType, userName, userEmail, pendingGroupAssignment, loginMethod)
