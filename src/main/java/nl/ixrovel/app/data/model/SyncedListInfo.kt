/*
 * Per-list entry in the finished-sync request, carrying the list id, synced version and contact
 * count.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class SyncedListInfo(
    @b_2("list_id") val listId: String,
    @b_2("synced_version") val syncedVersion: Int,
    @b_2("contact_count") val contactCount: Int
)
