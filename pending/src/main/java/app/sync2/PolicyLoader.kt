package app.sync2

import nl.ixrovel.app.data.model.PolicyResponse

class PolicyLoader(private val repository: SyncRepository, private val tenantName: String?, private val authToken: String, private val zebraDevice: Boolean, private val applyLockTask: Boolean) {
    /**
     * Stores the policy only when parsing succeeds; thrown errors become a failure Result.
     */
    suspend fun load(): Result<PolicyResponse> = try {
        repository.parsePolicy(repository.run { tenantName.apiClient().getPolicy("Bearer $authToken") })
            .map { repository.storePolicy(it, zebraDevice, applyLockTask) }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
