/*
 * Saves the user's own contact to the cloud, or, when cloud saving is off, to the phone once
 * contact permissions are granted. A successful cloud save clears the input fields. It then runs
 * an enrollment check when phone sync is on, or a sync run otherwise.
 */
package app.contacts.sync

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.sync2.SessionSnapshot
import nl.ixrovel.app.R
import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun saveCloudContacts(
  cloudEnabled: Boolean,
  settings: SessionSnapshot,
  activity: MainActivity,
  accountName: String,
  serverUrl: String,
  password: String,
) {
  if (!cloudEnabled) {
    // Saving locally needs contact permissions; remember the save and ask for them first.
    activity.permissionCallback = {
      activity.lifecycleScope.launch { saveLocalContacts(activity, accountName, serverUrl, password) }
    }
    activity.requestContactPermissions()
    return
  }
  // Without a stored server URL or auth token it returns with no message shown.
  val cloudServerUrl = settings.serverUrl ?: return
  val authToken = settings.authToken ?: return
  val result = activity.syncRepository.saveToCloud(cloudServerUrl, authToken, accountName, serverUrl, password)
  result
    .onSuccess {
      activity.clearContactFields()
      Toast.makeText(activity, activity.getString(R.string.own_contacts_saved_cloud), Toast.LENGTH_LONG).show()
      if (activity.syncToPhoneEnabled) {
        activity.checkEnrollment()
      } else {
        activity.runSync()
      }
    }.onFailure { error ->
      val message = error.message ?: activity.getString(R.string.sync_error)
      Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
