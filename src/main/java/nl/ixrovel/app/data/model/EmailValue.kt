/*
 * Gson maps an email entry here; its type and address may both be null.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as JsonName

data class EmailValue(
    @JsonName("type")
    val type: String?,
    @JsonName("address")
    val address: String?
)
