/*
 * Runs an account sync with the given credentials, showing the loading state during the call, and
 * applies the result to the activity. Success updates the pending-group flag and phone-sync mode,
 * then either requests contact permissions or syncs directly; failure either hands off to
 * handleSessionExpired or shows the error.
 */
package app.contacts.sync

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.sync2.SessionExpiredException as PendingAssignmentException
import app.sync2.SessionSnapshot
import kotlinx.coroutines.launch
import nl.ixrovel.app.R
import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun runAccountSync(
    activity: MainActivity,
    username: String,
    password: String,
    previousState: SessionSnapshot,
) {
    activity.setLoading(true)
    val result = activity.syncRepository.syncAccount(
        username = username,
        password = password,
        cloudSyncEnabled = activity.cloudSyncEnabled,
        persistCredentials = true,
    )
    activity.setLoading(false)

    result.fold(
        onSuccess = {
            if (it.pendingGroupAssignment != previousState.pendingGroupAssignment) {
                activity.authRepository.setPendingGroupAssignment(it.pendingGroupAssignment)
                activity.loginSession = SessionSnapshot.withPendingGroupAssignment(previousState, it.pendingGroupAssignment)
            }
            val canChangeMode = it.canChangePhoneSyncMode
            val mirrorToPhone = it.effectiveMirrorToPhoneContacts
            activity.updateSyncToPhoneState(mirrorToPhone, canChangeMode, true)
            if (!it.pendingGroupAssignment && mirrorToPhone) {
                activity.permissionCallback = PermissionCallback(activity, 1)
                activity.requestContactPermissions()
            } else {
                // Otherwise no redirect or permission callback stays pending and the sync starts
                // at once.
                activity.pendingRedirect = false
                activity.permissionCallback = null
                activity.runSync()
            }
        },
        onFailure = { error ->
            if (error is PendingAssignmentException) {
                // Runs in a new coroutine on the lifecycle scope, so runAccountSync returns
                // without waiting for it.
                activity.lifecycleScope.launch {
                    handleSessionExpired(activity)
                }
            } else {
                // The message falls back to sync_error, and the same text goes to y and a long
                // toast.
                activity.binding.y.text = error.message ?: activity.getString(R.string.sync_error)
                Toast.makeText(activity, activity.binding.y.text, Toast.LENGTH_LONG).show()
            }
        }
    )
}
