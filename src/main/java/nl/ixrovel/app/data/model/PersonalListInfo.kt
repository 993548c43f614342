package nl.ixrovel.app.data.model

import json.JsonName

/**
 * Id and name are required, but contactCount may be missing.
 */
data class PersonalListInfo(
    @JsonName("id")
    val id: String,
    @JsonName("name")
    val name: String,
    @JsonName("contact_count")
    val contactCount: Int?
)
