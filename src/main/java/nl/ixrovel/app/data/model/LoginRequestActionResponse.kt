/*
 * Gson maps a reply here, with a status declared non-null and an error that may be null.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as JsonName

data class LoginRequestActionResponse(
    @JsonName("status")
    val status: String,
    @JsonName("error")
    val error: String?
)
