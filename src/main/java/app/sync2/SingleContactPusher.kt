/*
 * Sends one contact with a random local id to the server and turns the outcome into a Result. Only
 * the first result entry is checked, and success needs its status to be created or updated. Any
 * exception, including the one error throws, comes back as a failure.
 */
package app.sync2

import app.sync2.ContactApi as SyncRepository
import nl.ixrovel.app.data.model.PushContactPayload
import nl.ixrovel.app.data.model.PushContactsRequest
import java.util.UUID

class SingleContactPusher(
    private val repository: SyncRepository,
    private val baseUrl: String,
    private val name: String,
    private val phone: String?,
    private val email: String?,
    private val token: String
) {

    suspend fun push(): Result<Unit> {
        try {
            val api = repository.createApiService(baseUrl)
            val payload = PushContactPayload(
                localId = UUID.randomUUID().toString(),
                displayName = name,
                phoneNumber = phone,
                email = email
            )
            val response = repository.unwrapResponse(
                repository.pushContacts(
                    api = api,
                    authorization = "Bearer $token",
                    request = PushContactsRequest(contacts = listOf(payload))
                )
            ).getOrElse { return Result.failure(it) }

            val result = response.results?.firstOrNull()
            // If the result list or its first entry is missing, result is null and both checks
            // fail. The failure then carries a default message, because there is no server error
            // text.
            if (result?.status != "created" && result?.status != "updated") {
                error(result?.error ?: "Opslaan in MicroAdmin mislukt")
            }
            return Result.success(Unit)
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }
}
