/*
 * Per-contact push outcome pairing local and server ids with status and error, every key nullable.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class PushContactResult(
    @field:b_2("local_id") val localId: String?,
    @field:b_2("server_id") val serverId: String?,
    @field:b_2("status") val status: String?,
    @field:b_2("error") val error: String?
)
