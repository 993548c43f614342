/*
 * Writes the contact details as raw contacts on the IO dispatcher, then clears the fields and
 * confirms with a toast back on the caller's context.
 */
package app.contacts.sync

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sync2.insertRawContacts
import nl.ixrovel.app.R
import nl.ixrovel.app.ui.main.MainActivity

@Suppress("MissingPermission")
internal suspend fun saveLocalContacts(activity: MainActivity, accountName: String, serverUrl: String, password: String) {
  val syncRepository = activity.syncRepository
  withContext(Dispatchers.IO) {
    insertRawContacts(syncRepository, accountName, serverUrl, password, activity)
  }
  activity.clearContactFields()
  Toast.makeText(activity, activity.getString(R.string.own_contacts_saved_local), Toast.LENGTH_LONG).show()
}
