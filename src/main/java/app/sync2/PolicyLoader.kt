package app.sync2

import app.sync2.ContactApi as SyncRepository
import kotlin.coroutines.cancellation.CancellationException

class PolicyLoader(private val repository: SyncRepository, private val tenantName: String?, private val authToken: String, private val zebraDevice: Boolean, private val applyLockTask: Boolean) {
    /**
     * Stores the policy only when parsing succeeds; thrown errors become a failure Result.
     * A cancelled caller is passed on as cancellation.
     */
    suspend fun load(): Result<PolicySyncState> = try {
        repository.unwrapResponse(repository.createApiService(tenantName!!).getPolicy("Bearer $authToken"))
            .map { repository.evaluatePolicy(it, zebraDevice, applyLockTask) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
