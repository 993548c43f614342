/*
 * Logs out remotely when a session is held, then clears synced data, cancels periodic sync and
 * returns to login, in that order.
 */
package app.contacts.sync

import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun finishPendingSync(activity: MainActivity) {
    activity.loginSession?.let { activity.authRepository.logoutRemote(it) }
    activity.syncRepository.clearSyncedData(activity)
    activity.authRepository.cancelPeriodicSync()
    activity.redirectToLogin()
}
