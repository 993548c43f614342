/*
 * Fetches a tenant's app settings on the IO dispatcher, then applies them as branding and hides
 * the server inputs on the login activity.
 */
package ui.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import nl.ixrovel.app.data.model.AppSettingsResponse
import nl.ixrovel.app.ui.login.LoginActivity

suspend fun LoadSettingsCoroutine(activity: LoginActivity, tenantId: String?) {
    val repository = activity.syncRepository
    // Settings are only fetched when a tenant id is known
    val settings: AppSettingsResponse? = if (!tenantId.isNullOrBlank()) {
        withContext(Dispatchers.IO) {
            repository.fetchAppSettings(tenantId)
        }
    } else null
    // This also runs with null settings when no tenant id was given.
    activity.applyBranding(settings)
    activity.hideServerInputs()
}
