/*
 * Pulls the sync summary for an account and shows it on the main screen. The loading state covers
 * only the pull. The result then either hands off to the disabled, wiped or session-expired
 * handlers, or fills the summary views, preview list, last-sync time and own-contact cloud
 * controls. A changed pending-assignment flag replaces the session snapshot and is also saved to
 * preferences in a separate coroutine. A contact push starts after rendering when contact creation
 * and cloud sync are both allowed.
 */
package app.contacts.sync

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import app.sync2.SessionExpiredException
import app.sync2.SessionSnapshot
import nl.ixrovel.app.R
import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun refreshSyncStatus(activity: MainActivity, accountName: String, serverUrl: String, settings: SessionSnapshot, forceSync: Boolean) {
  activity.setLoading(true)
  val result = activity.syncRepository.pullContacts(activity, accountName, serverUrl, activity.cloudSyncEnabled, settings.tenantName, forceSync)
  // Loading is cleared before the result is examined, so it also ends on failure.
  activity.setLoading(false)
  result
    .onSuccess { status ->
      if (status.pendingGroupAssignment != settings.pendingGroupAssignment) {
        // The preference write runs in its own coroutine, so the rendering below does not wait for
        // it.
        activity.lifecycleScope.launch { updateCloudSettings(activity, status) }
        activity.loginSession = SessionSnapshot.withPendingGroupAssignment(settings, status.pendingGroupAssignment)
      }
      // Only the exact values INACTIVE and WIPED stop rendering; any other value falls to the else
      // branch.
      when (status.deviceStatus) {
        "INACTIVE" -> activity.lifecycleScope.launch { handleDeviceDisabled(activity) }
        "WIPED" -> activity.lifecycleScope.launch { handleDeviceWiped(activity) }
        else -> {
          activity.updateSyncToPhoneState(status.effectiveMirrorToPhoneContacts, status.canChangePhoneSyncMode, forceSync)
          when {
            // While a group assignment is pending, both counts are forced to zero and the preview
            // list is emptied.
            status.pendingGroupAssignment -> {
              activity.binding.y.text = activity.getString(R.string.pending_assignment_message)
              activity.binding.q.text = "0"
              activity.binding.r.text = "0"
              activity.showPreviewContacts(emptyList())
            }
            else -> {
              activity.binding.y.text = activity.getString(R.string.sync_summary, status.syncedContacts, status.deletedContacts)
              activity.binding.q.text = status.assignedLists.toString()
              activity.binding.r.text = status.syncedContacts.toString()
              activity.showPreviewContacts(status.previewContacts)
            }
          }
          val syncedAt = status.syncedAt
          activity.binding.s.text = when {
            syncedAt.isNullOrBlank() -> activity.getString(R.string.never_synced)
            else -> try {
              // Instant.parse expects an ISO-8601 instant, which is shown as day-month-year
              // hour:minute in the device's zone; a value that fails to parse is shown as it came.
              val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm").withZone(ZoneId.systemDefault())
              activity.getString(R.string.last_sync, formatter.format(Instant.parse(syncedAt)))
            } catch (_: Throwable) {
              activity.getString(R.string.last_sync, syncedAt)
            }
          }
          activity.binding.v.visibility = View.GONE
          // This reads the session after it may have been replaced above, so a newly pending
          // assignment already hides contact creation.
          val showCreateContact = status.allowContactCreation && activity.loginSession?.pendingGroupAssignment != true
          activity.binding.l.visibility = when {
            showCreateContact -> View.VISIBLE
            else -> View.GONE
          }
          activity.binding.cbOwnContactSyncToCloud.isEnabled = status.allowCloudSync
          activity.binding.cbOwnContactSyncToCloud.isChecked = status.allowCloudSync
          val personalListName = status.personalListName
          activity.binding.u.visibility = when {
            personalListName == null -> View.GONE
            else -> View.VISIBLE
          }
          // Disabled cloud sync wins over a known list name; the target message needs both cloud
          // sync and a name.
          activity.binding.u.text = when {
            !status.allowCloudSync -> activity.getString(R.string.own_contacts_cloud_disabled)
            personalListName != null -> activity.getString(R.string.own_contacts_cloud_target, personalListName)
            else -> activity.getString(R.string.own_contacts_cloud_disabled)
          }
          if (status.allowContactCreation && status.allowCloudSync) {
            activity.lifecycleScope.launch { pushContacts(activity, accountName, serverUrl) }
          }
        }
      }
    }.onFailure { error ->
      when (error) {
        is SessionExpiredException -> activity.lifecycleScope.launch { handleSessionExpired(activity) }
        else -> {
          // The toast reuses the text just set, so it shows the error's message or the generic
          // sync error.
          activity.binding.y.text = error.message ?: activity.getString(R.string.sync_error)
          Toast.makeText(activity, activity.binding.y.text, Toast.LENGTH_LONG).show()
        }
      }
    }
}
