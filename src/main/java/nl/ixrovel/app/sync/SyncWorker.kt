/*
 * Runs one background contact sync as a WorkManager coroutine job, with the session store and
 * contact API injected by Hilt. doWork reads the stored session, pulls server contacts, and then
 * pushes local contacts only when flags returned by the pull allow both creation and cloud sync. A
 * failed pull or a thrown exception ends the run as a failure. A failed push is only logged, and a
 * missing login counts as success.
 */
package nl.ixrovel.app.sync

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.sync2.AuthRepository
import app.sync2.ContactApi

/**
 * Background worker that syncs contacts with the server.
 * 
 * Syncs in both directions:
 * 1. Pull: Downloads contacts from server -> device
 * 2. Push: Uploads local phone contacts to server (if contact creation and cloud sync are allowed)
 */
@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted workerParams: WorkerParameters,
    private val authRepository: AuthRepository,
    private val syncRepository: ContactApi,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            Log.i(TAG, "Starting background sync...")

            val credentials = authRepository.getSession()
            val serverUrl = credentials.serverUrl
            val token = credentials.authToken
            
            // Any one of these three gaps counts as logged out. Because isNullOrBlank carries a
            // contract, serverUrl and token are smart-cast to non-null strings after this check.
            if (!credentials.isLoggedIn || serverUrl.isNullOrBlank() || token.isNullOrBlank()) {
                Log.d(TAG, "Not logged in, skipping sync")
                return Result.success() // Not an error, just nothing to do
            }

            val syncToPhone = authRepository.isSyncToPhoneContactsEnabled()
            // Only the exact string "enrollment_token" sets this flag; any other value gives
            // false.
            val isEnrollmentToken = credentials.loginMethod == "enrollment_token"

            // PULL: Download contacts from server
            val pullResult = syncRepository.pullContacts(
                context = context,
                serverUrl = serverUrl,
                authToken = token,
                syncToPhone = syncToPhone,
                tenantName = credentials.tenantName,
                isEnrollmentToken = isEnrollmentToken
            )

            if (pullResult.isFailure) {
                val error = pullResult.exceptionOrNull()
                Log.e(TAG, "Background sync failed: ${error?.message}")
                // Returning failure stops the run here, so push is never attempted after a failed
                // pull.
                return Result.failure()
            }

            // This cannot throw, because the failure case has already returned above.
            val pullMetadata = pullResult.getOrThrow()
            Log.i(TAG, "Pull sync completed: ${pullMetadata.syncedContacts} contacts synced")

            // PUSH: Upload local phone contacts to server (only if allowed)
            val allowCreation = pullMetadata.allowContactCreation
            val allowCloudSync = pullMetadata.allowCloudSync

            // Both flags come from the server's pull metadata. If either is false, such as
            // creation true and cloud sync false, nothing is pushed.
            if (allowCreation && allowCloudSync) {
                Log.i(TAG, "Pushing local phone contacts to server...")
                val pushResult = syncRepository.pushContacts(
                    context = context,
                    serverUrl = serverUrl,
                    authToken = token
                )

                if (pushResult.isSuccess) {
                    val pushedCount = pushResult.getOrThrow()
                    Log.i(TAG, "Push sync completed: $pushedCount contacts pushed to server")
                } else {
                    val error = pushResult.exceptionOrNull()
                    Log.w(TAG, "Push sync failed: ${error?.message}")
                    // Don't fail the whole sync if push fails - pull was successful
                }
            } else {
                Log.d(TAG, "Push sync skipped: allowContactCreation=$allowCreation, allowCloudSync=$allowCloudSync")
            }

            // Reached after any successful pull, whatever the push outcome.
            Result.success()
        } catch (e: Exception) {
            // Catches exceptions thrown by the session or API calls, so the run ends as a failure
            // instead of propagating.
            Log.e(TAG, "Background sync error: ${e.message}", e)
            Result.failure()
        }
    }

    companion object {
        /**
         * Shared tag for every log line this worker writes.
         */
        private const val TAG = "SyncWorker"
    }
}
