/*
 * Gson maps a batch of LoginRequestInfo entries here; count is read from the JSON, not computed
 * from the list.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as JsonName

data class PendingLoginRequestsResponse(
    @JsonName("requests")
    val requests: List<LoginRequestInfo>,
    @JsonName("count")
    val count: Int
)
