/*
 * Server reply to a finished-sync report, with a status and an optional next sync time.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class SyncCompleteResponse(
    @b_2("status") val status: String,
    @b_2("next_sync_at") val nextSyncAt: String?
)
