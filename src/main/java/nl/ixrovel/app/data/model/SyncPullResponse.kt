/*
 * Pulled contacts, deleted ids and sync time, where every field is nullable, so callers must check
 * each.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class SyncPullResponse(
    @b_2("contacts") val contacts: List<Contact>?,
    @b_2("deleted_ids") val deletedIds: List<String>?,
    @b_2("synced_at") val syncedAt: String?
)
