/*
 * Runs one pull sync for an account and returns a SyncSummary. It first fetches and evaluates the
 * server policy. A wipe request, or an INACTIVE or WIPED status, clears locally synced data and
 * returns an empty summary. Otherwise it pulls contacts, applies deletions and saves into the
 * device account when contacts permission is granted. Every network, parsing and contact-store
 * step goes through the ContactApi `service`. Failures, whether unwrapped or thrown, come back as
 * Result.failure rather than propagating.
 */
package app.sync2

import accounts.AccountHelper
import android.content.Context
import app.sync2.builders.ContactPreview
import app.sync2.builders.SyncSummary
import app.sync2.builders.hasContactsPermission
import app.sync2.builders.hasPhonePermission
import app.sync2.builders.isActive
import app.sync2.builders.isWiped
import app.sync2.builders.wipeType
import nl.ixrovel.app.R

/**
 * fullSync and replaceLocal are only passed on to evaluatePolicy, and accountType only selects
 * which device account receives saved contacts.
 */
class SyncPullContinuation(
    private val service: ContactApi,
    private val accountName: String,
    private val authToken: String,
    private val fullSync: Boolean,
    private val replaceLocal: Boolean,
    private val context: Context,
    private val accountType: String
) {

    /**
     * Being a suspend operator, an instance is called like a function. Each `return` inside the
     * getOrElse and elvis blocks below exits this method directly with that result.
     */
    suspend operator fun invoke(): Result<SyncSummary> {
        return try {
            val apiClient =
                service.createApiService(accountName)
            // Built once and reused for the policy, wipe acknowledgement and pull requests.
            val bearerToken = "Bearer $authToken"

            val policyHttpResponse = apiClient.getPolicy(
                authorization = bearerToken
            )

            // An unwrap failure ends the run here, before any local data has been touched.
            val policyResponse = service.unwrapResponse(policyHttpResponse)
                .getOrElse { return Result.failure(it) }

            // isWiped, wipeType, isActive and the permission flags are read from this evaluated
            // result. Status, permissions, lists and personal list name still come from the raw
            // policyResponse.
            val policy = service.evaluatePolicy(
                policy = policyResponse,
                fullSync = fullSync,
                replaceLocal = replaceLocal
            )

            // The policy requests a wipe: clear local data and report the wiped state
            if (policyResponse.wipe?.type != null) {
                // Local data is cleared before the acknowledgement is sent. If acknowledgeWipe
                // throws, the catch below returns a failure even though the data is already gone.
                service.clearSyncedData(context = context, dialerNeedsClearing = true)

                apiClient.acknowledgeWipe(
                    authorization = bearerToken
                )

                // Reports the literal status "WIPED" whatever the server's status field says.
                // Counts are zero, syncedAt is null, and missing permission flags default to
                // false.
                return Result.success(
                    SyncSummary(
                        listsCount = 0,
                        contactsCount = 0,
                        deletedCount = 0,
                        syncedAt = null,
                        status = "WIPED",
                        isWiped = policy.isWiped,
                        wipeType = policy.wipeType,
                        allowContactCreation =
                            policyResponse.permissions?.allowContactCreation ?: false,
                        allowCloudSync =
                            policyResponse.permissions?.allowCloudSync ?: false,
                        isActive = policy.isActive,
                        hasContactsPermission = policy.hasContactsPermission,
                        hasPhonePermission = policy.hasPhonePermission,
                        personalListName = policyResponse.personalList?.name,
                        contactPreviews = emptyList()
                    )
                )
            }

            // Reached only when no wipe type is set. Data is cleared as in the wipe branch, but
            // nothing is acknowledged and the server's own status is echoed back.
            if (
                policyResponse.status == "INACTIVE" ||
                policyResponse.status == "WIPED"
            ) {
                service.clearSyncedData(context = context, dialerNeedsClearing = true)

                return Result.success(
                    SyncSummary(
                        listsCount = 0,
                        contactsCount = 0,
                        deletedCount = 0,
                        syncedAt = null,
                        status = policyResponse.status,
                        isWiped = policy.isWiped,
                        wipeType = policy.wipeType,
                        allowContactCreation =
                            policyResponse.permissions?.allowContactCreation ?: false,
                        allowCloudSync =
                            policyResponse.permissions?.allowCloudSync ?: false,
                        isActive =
                            policy.isActive,
                        hasContactsPermission =
                            policy.hasContactsPermission,
                        hasPhonePermission =
                            policy.hasPhonePermission,
                        personalListName =
                            policyResponse.personalList?.name,
                        contactPreviews = emptyList()
                    )
                )
            }

            // The pull happens only after the policy has ruled out a wipe and an inactive or wiped
            // account.
            val pullHttpResponse = apiClient.pullContacts(
                authorization = bearerToken
            )

            val pullResponse = service.unwrapResponse(pullHttpResponse)
                .getOrElse { return Result.failure(it) }

            // With contacts permission, a missing device account fails the run before any deletion
            // or save. Without permission, synced data is cleared and account stays null.
            val account =
                if (policy.hasContactsPermission) {
                    AccountHelper.findAccount(
                        context = context,
                        accountType = accountType
                    ) ?: return Result.failure(
                        IllegalStateException(context.getString(R.string.account_setup_failed))
                    )
                } else {
                    service.clearSyncedData(context = context, dialerNeedsClearing = true)
                    null
                }

            // With permission, only ids that resolve to a local raw contact are deleted and
            // counted: three deletedIds with two found gives 2. Without permission the full list
            // size is reported, giving 3. A null list gives 0.
            val deletedCount =
                if (policy.hasContactsPermission) {
                    pullResponse.deletedIds.orEmpty().count { policyId ->
                        val rawId =
                            service.findRawContactId(context, policyId)

                        if (rawId != null) {
                            service.deleteRawContact(context, rawId.toLong())
                            true
                        } else {
                            false
                        }
                    }
                } else {
                    pullResponse.deletedIds.orEmpty().size
                }

            // A null contact list becomes empty. contactsCount reports every pulled contact, even
            // when none are saved for lack of permission.
            val contacts =
                pullResponse.contacts.orEmpty()

            if (policy.hasContactsPermission) {
                // account!! cannot fail here, because with contacts permission the account branch
                // either found an account or already returned.
                contacts.forEach { contact ->
                    service.saveContact(
                        context = context,
                        microContact = contact,
                        account = account!!
                    )
                }
            }

            // listsCount comes from the policy's contactLists, not from the pull response.
            Result.success(
                SyncSummary(
                    listsCount =
                        policyResponse.contactLists?.size ?: 0,
                    contactsCount =
                        contacts.size,
                    deletedCount =
                        deletedCount,
                    syncedAt =
                        pullResponse.syncedAt,
                    status =
                        policyResponse.status,
                    isWiped =
                        policy.isWiped,
                    wipeType =
                        policy.wipeType,
                    allowContactCreation =
                        policyResponse.permissions?.allowContactCreation ?: false,
                    allowCloudSync =
                        policyResponse.permissions?.allowCloudSync ?: false,
                    isActive =
                        policy.isActive,
                    hasContactsPermission =
                        policy.hasContactsPermission,
                    hasPhonePermission =
                        policy.hasPhonePermission,
                    personalListName =
                        policyResponse.personalList?.name,
                    contactPreviews =
                        contacts
                            .sortedBy { it.sortKey }
                            .map { contact ->
                                val displayName =
                                    contact.displayName
                                        ?: listOfNotNull(contact.firstName, contact.lastName)
                                            .joinToString(" ")
                                            .ifBlank { "Example App" }

                                // Previews are ordered by sortKey. The name falls back to first
                                // and last names joined by a space with nulls skipped, so "Ann"
                                // with no last name gives "Ann". If that is blank it becomes
                                // "Example App". Phone and email take the first entry or null.
                                ContactPreview(
                                    id =
                                        contact.id,
                                    name =
                                        displayName,
                                    phone =
                                        service.phoneNumbers(contact).firstOrNull(),
                                    email =
                                        service.emailAddresses(contact).firstOrNull()
                                )
                            }
                )
            )
        } catch (error: Exception) {
            // Any exception thrown along the way becomes a failure result. Deletions and saves
            // already made before the throw are not undone.
            Result.failure(error)
        }
    }
}
