/*
 * Pushes all phone contacts to the server in one request, but only after the server policy allows
 * both contact creation and cloud sync. It then stores each returned server id against its raw
 * contact. The result counts entries whose status is created or updated, and an empty contact list
 * returns 0 before any network call. Failures from the policy or push call, policy refusals and
 * any other exception come back as a failure result, not a throw.
 */
package app.sync2

import app.sync2.ContactApi as SyncRepository
import android.content.Context
import nl.ixrovel.app.data.model.PushContactPayload
import nl.ixrovel.app.data.model.PushContactsRequest
import java.util.UUID

class ContactPushJob(
    private val repository: SyncRepository,
    private val context: Context,
    private val baseUrl: String,
    private val token: String
) {

    suspend fun run(): Result<Int> {
        try {
            val contacts = repository.loadPhoneContacts(context)
            if (contacts.isEmpty()) return Result.success(0)

            val api = repository.createApiService(baseUrl)
            val bearer = "Bearer $token"

            val policy = repository.unwrapResponse(api.getPolicy(bearer)).getOrElse { return Result.failure(it) }
            val permissions = policy.permissions
            // error throws IllegalStateException, which the catch at the end turns into a failure
            // result.
            if (permissions?.allowContactCreation != true) error("Geen toestemming om contacten aan te maken")
            if (policy.permissions?.allowCloudSync != true) error("Cloud sync is niet ingeschakeld")

            val payloads = contacts.map { contact ->
                val localId = contact.localSyncId ?: UUID.randomUUID().toString()
                contact to PushContactPayload(
                    localId = localId,
                    displayName = contact.displayName,
                    phoneNumber = contact.phoneNumber,
                    email = contact.email
                )
            }

            val response = repository.unwrapResponse(
                repository.pushContacts(
                    api = api,
                    authorization = bearer,
                    request = PushContactsRequest(payloads.map { it.second })
                )
            ).getOrElse { return Result.failure(it) }

            // Example: three contacts with results created, updated and failed return 2, and only
            // the first two ids are saved.
            var successes = 0
            response.results?.forEach { result ->
                if (result.status == "created" || result.status == "updated") {
                    successes += 1
                    // Results are matched by localId; a success whose id matches no payload still
                    // counts but saves nothing.
                    val source = payloads.firstOrNull { it.second.localId == result.localId }
                    if (source != null) {
                        // If the server sends no id, the local id is stored instead.
                        val serverId = result.serverId ?: source.second.localId!!
                        repository.saveServerId(context, source.first.rawContactId, serverId)
                    }
                }
            }
            return Result.success(successes)
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }
}
