/*
 * Request body for reporting a finished sync, with one entry per synced list.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class SyncCompleteRequest(
    @b_2("lists") val lists: List<SyncedListInfo>
)
