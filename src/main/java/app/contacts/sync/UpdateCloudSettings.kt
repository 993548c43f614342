/*
 * Stores the summary's pending-group-assignment flag in the auth repository's preferences within a
 * single DataStore edit.
 */
package app.contacts.sync

import androidx.datastore.preferences.core.edit
import app.sync2.SetPendingGroupAssignmentAction as SetPhoneSyncFlagAction
import app.sync2.SyncSummary
import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun updateCloudSettings(activity: MainActivity, status: SyncSummary) {
  activity.authRepository.dataStore.edit { prefs ->
    SetPhoneSyncFlagAction(status.pendingGroupAssignment, null).invoke(prefs, null)
  }
}
