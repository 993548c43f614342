/*
 * Asks the sync repository to push contacts to the server, then logs the count and shows a short
 * toast, or logs a warning with the error message on failure.
 */
package app.contacts.sync

import android.util.Log
import android.widget.Toast
import nl.ixrovel.app.R
import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun pushContacts(activity: MainActivity, serverUrl: String, authToken: String) {
  activity.syncRepository.pushContacts(activity, serverUrl, authToken)
    .onSuccess { pushed ->
      if (pushed > 0) {
        Log.i(MainActivity::class.java.simpleName, "Pushed $pushed contacts to server")
        Toast.makeText(activity, activity.getString(R.string.contacts_pushed_to_server, pushed), Toast.LENGTH_SHORT).show()
      }
    }.onFailure { error ->
      Log.w(MainActivity::class.java.simpleName, "Push sync failed: ${error.message}")
    }
}
