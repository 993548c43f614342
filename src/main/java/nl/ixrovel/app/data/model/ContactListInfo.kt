package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Metadata for a contact list (without contacts).
 */
data class ContactListInfo(
    @b_2("id") val id: String,
    @b_2("name") val name: String,
    @b_2("version") val version: Int,
    @b_2("contact_count") val contactCount: Int,
    @b_2("last_modified_at") val lastModifiedAt: String?
)
