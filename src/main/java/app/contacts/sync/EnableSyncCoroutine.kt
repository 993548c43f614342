/*
 * Stores the phone-sync preference as on, sets the matching flag, clears pendingRedirect and
 * starts a sync.
 */
package app.contacts.sync

import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun enableSync(activity: MainActivity) {
    activity.authRepository.setSyncToPhoneContacts(true)
    activity.syncToPhoneEnabled = true
    activity.pendingRedirect = false
    activity.runSync()
}
