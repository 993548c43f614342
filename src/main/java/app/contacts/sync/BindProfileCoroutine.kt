/*
 * Loads the stored session into the activity and fills the main screen from it, or redirects to
 * login if the session is unusable. It then reflects the saved phone-sync preference in the
 * checkbox, fetches app settings on the IO dispatcher, requests a verification code and, unless a
 * group assignment is pending, runs checkEnrollment.
 */
package app.contacts.sync

import android.view.View
import app.listeners.SyncToggleListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.ixrovel.app.R
import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun bindProfile(activity: MainActivity) {
    val session = activity.authRepository.getSession()
    activity.loginSession = session
    val serverUrl = session.serverUrl
    val token = session.authToken

    // A blank URL or token counts as missing, so failing any one of the three checks stops setup
    // here.
    if (!session.isLoggedIn || serverUrl.isNullOrBlank() || token.isNullOrBlank()) {
        activity.redirectToLogin()
        return
    }

    activity.cloudSyncEnabled = activity.authRepository.isSyncToPhoneContactsEnabled()
    activity.syncToPhoneEnabled = activity.cloudSyncEnabled
    // ignoreCheckChange is true only while the stored value is applied, and the listener is
    // attached only afterwards.
    activity.ignoreCheckChange = true
    activity.binding.cbSyncToPhoneContacts.isChecked = activity.syncToPhoneEnabled
    activity.ignoreCheckChange = false
    activity.binding.cbSyncToPhoneContacts.setOnCheckedChangeListener(SyncToggleListener(activity, 1))
    // Uses settings the activity already holds, else the app_name resource; the settings fetched
    // below reach only applyAppSettings.
    val resolvedAppName = activity.appSettings?.appName ?: activity.getString(R.string.app_name)
    activity.binding.tvTitle.text = resolvedAppName
    activity.binding.A.text = session.tenantName ?: "Onbekende organisatie"
    // Nulls are dropped before joining, e.g. only an email shows just that email; with both null
    // the text is blank and the app name is used.
    activity.binding.x.text = listOfNotNull(session.userName, session.userEmail)
        .joinToString(" • ")
        .ifBlank { activity.getString(R.string.app_name) }
    activity.binding.y.text = activity.getString(R.string.never_synced)
    activity.binding.s.text = activity.getString(R.string.never_synced)
    activity.binding.q.text = "0"
    activity.binding.r.text = "0"
    val isEnrolling = session.loginMethod == "enrollment_token"
    activity.binding.b.visibility = if (isEnrolling) View.GONE else View.VISIBLE
    activity.binding.t.visibility = if (isEnrolling) View.VISIBLE else View.GONE
    // Settings are only fetched when a non-blank server URL is known
    val settingsUrl = serverUrl?.takeIf { it.isNotBlank() }
    activity.appSettings = if (settingsUrl != null) {
        withContext(Dispatchers.IO) { activity.syncRepository.fetchAppSettings(settingsUrl) }
    } else {
        null
    }
    activity.applyAppSettings(activity.appSettings)
    activity.binding.o.visibility = View.VISIBLE

    requestVerificationCode(serverUrl, token, activity)

    if (activity.loginSession != null) {
        activity.binding.m.visibility = View.VISIBLE
        activity.binding.c.setOnClickListener(ButtonClickListener(activity, 3))
    }

    // Here y gets the pending message and q and r stay 0; checkEnrollment runs only when no
    // assignment is pending.
    if (session.pendingGroupAssignment) {
        activity.binding.y.text = activity.getString(R.string.pending_assignment_message)
        activity.binding.q.text = "0"
        activity.binding.r.text = "0"
    } else {
        activity.checkEnrollment()
    }
}
