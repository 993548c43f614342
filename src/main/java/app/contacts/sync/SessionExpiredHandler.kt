/*
 * Stops syncing, clears synced data and cancels periodic sync before showing the
 * session_expired_message toast and redirecting to login.
 */
package app.contacts.sync

import android.widget.Toast
import nl.ixrovel.app.R
import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun handleSessionExpired(activity: MainActivity) {
    activity.syncRepository.stopSync(activity)
    activity.syncRepository.clearSyncedData(activity)
    activity.authRepository.cancelPeriodicSync()
    Toast.makeText(activity, activity.getString(R.string.session_expired_message), Toast.LENGTH_LONG).show()
    activity.redirectToLogin()
}
