/*
 * Reports the stored logged-in flag from the first data snapshot; a missing key means false.
 */
package app.sync2

import kotlinx.coroutines.flow.first

class CloudSyncEnabledQuery(
    private val repository: AuthRepository
) {

    suspend fun isEnabled(): Boolean = repository.dataStore.data.first()[AuthRepository.IS_LOGGED_IN_KEY] ?: false
}
