/*
 * Gson maps a phone entry here; its type and number may both be null.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as JsonName

data class PhoneNumberValue(
    @JsonName("type")
    val type: String?,
    @JsonName("number")
    val number: String?
)
