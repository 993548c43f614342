/*
 * Holds one contact for a push; Gson reads and writes each field under the snake_case key on its
 * backing-field annotation, and only displayName lacks a default.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class PushContactPayload(
    @field:b_2("list_id") val listId: String? = null,
    @field:b_2("local_id") val localId: String? = null,
    @field:b_2("server_id") val serverId: String? = null,
    @field:b_2("display_name") val displayName: String,
    @field:b_2("phone_number") val phoneNumber: String? = null,
    @field:b_2("email") val email: String? = null,
    @field:b_2("deleted") val deleted: Boolean? = null
)
