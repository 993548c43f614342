/*
 * Push reply: per-contact results and a sync time string, either possibly absent.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class PushContactsResponse(
    @field:b_2("results") val results: List<PushContactResult>?,
    @field:b_2("synced_at") val syncedAt: String?
)
