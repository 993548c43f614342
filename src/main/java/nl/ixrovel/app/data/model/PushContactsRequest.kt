/*
 * Request body wrapping the contacts to push under a single contacts key.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class PushContactsRequest(
    @field:b_2("contacts") val contacts: List<PushContactPayload>
)
