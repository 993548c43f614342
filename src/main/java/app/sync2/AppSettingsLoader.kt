/*
 * Fetches app settings through the repository's API service, giving the body on HTTP success and
 * null on any other status or thrown error.
 */
package app.sync2

import app.sync2.ContactApi as SyncRepository
import nl.ixrovel.app.data.model.AppSettingsResponse

class AppSettingsLoader(private val repository: SyncRepository, private val tenantName: String?) {
    suspend fun load(): AppSettingsResponse? =
        runCatching {
            val response = repository.createApiService(tenantName!!).getAppSettings()
            if (response.isSuccessful) response.body() else null
        }.getOrNull()
}
