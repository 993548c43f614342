/*
 * Switches phone sync on or off. Enabling sets flags and a PermissionCallback, then checks
 * enrollment or requests contact permissions; disabling clears pending state, stores the
 * preference off, clears synced data and runs a sync.
 */
package app.contacts.sync

import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun toggleSync(enable: Boolean, activity: MainActivity) {
    if (enable) {
        activity.cloudSyncEnabled = true
        activity.pendingRedirect = true
        activity.permissionCallback = PermissionCallback(activity, 2)
        // A null session is not an enrollment-token login, so it takes the permission path.
        if (activity.loginSession?.loginMethod == "enrollment_token") {
            activity.checkEnrollment()
        } else {
            activity.requestContactPermissions()
        }
    } else {
        activity.pendingRedirect = false
        activity.permissionCallback = null
        activity.authRepository.setSyncToPhoneContacts(false)
        activity.cloudSyncEnabled = false
        activity.syncToPhoneEnabled = false
        activity.syncRepository.clearSyncedData(activity)
        activity.runSync()
    }
}
