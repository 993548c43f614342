/*
 * Gson maps a named list record here; contactCount may be null, so callers must not treat it as
 * zero.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as JsonName

data class PersonalListInfo(
    @JsonName("id")
    val id: String,
    @JsonName("name")
    val name: String,
    @JsonName("contact_count")
    val contactCount: Int?
)
