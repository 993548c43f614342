/*
 * Enqueues SyncWorker as unique periodic work named ixrovel_periodic_sync, run every 15 minutes
 * and only while the device has a network connection.
 */
package nl.ixrovel.app.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/** Schedules the periodic background sync; `AuthRepository.cancelPeriodicSync` cancels it by name. */
object SyncScheduler {
    fun schedule(context: Context) {
        // 15 minutes is the shortest interval WorkManager accepts for periodic work.
        val request = PeriodicWorkRequestBuilder<SyncWorker>(15, TimeUnit.MINUTES)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // KEEP leaves a request that is already scheduled in place, so repeated calls do not
        // restart its period.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork("ixrovel_periodic_sync", ExistingPeriodicWorkPolicy.KEEP, request)
    }
}
