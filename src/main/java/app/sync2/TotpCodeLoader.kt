package app.sync2

import app.sync2.ContactApi as SyncRepository
import kotlin.coroutines.cancellation.CancellationException

/** userId is the server URL (the callers' name): the base of the TOTP request. */
class TotpCodeLoader(
    private val repository: SyncRepository,
    private val userId: String,
    private val accessToken: String
) {

    /**
     * Throws only a cancelled caller's cancellation: a failed call, a non-2xx response or an
     * empty body all become a failure
     * result.
     */
    suspend fun load(): Result<TotpResult> =
        try {
            val api = repository.createApiService(baseUrl = userId)
            val response = api.getTotpCode("Bearer $accessToken")
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Result.success(TotpResult(body.code, body.validForSeconds))
            } else Result.failure(IllegalStateException("Kon TOTP code niet ophalen"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
}
