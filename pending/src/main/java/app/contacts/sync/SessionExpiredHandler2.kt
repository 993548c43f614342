package app.contacts.sync

import android.widget.Toast
import nl.ixrovel.app.R
import nl.ixrovel.app.ui.main.MainActivity

/**
 * Stops sync and redirects to login
 * when the server reports that the session has expired.
 */
internal suspend fun handleSessionExpired(activity: MainActivity) {
  // Sync stops before the toast and redirect, the same order as the device handlers.
  activity.getSyncRepository().stopSync(activity)
  activity.getAuthRepository().cancelPeriodicSync()
  Toast.makeText(activity, activity.getString(R.string.session_expired_message), Toast.LENGTH_LONG).show()
  activity.redirectToLogin()
}
