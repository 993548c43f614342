package app.contacts.sync

import android.widget.Toast
import nl.ixrovel.app.R
import nl.ixrovel.app.ui.main.MainActivity

/** Stops sync, shows a message and redirects to login when the device has been wiped. */
internal suspend fun handleDeviceWiped(activity: MainActivity) {
  // Sync is stopped and periodic sync cancelled before the user is sent to login.
  activity.syncRepository.stopSync(activity)
  activity.authRepository.cancelPeriodicSync()
  Toast.makeText(activity, activity.getString(R.string.device_wiped_message), Toast.LENGTH_LONG).show()
  activity.redirectToLogin()
}
