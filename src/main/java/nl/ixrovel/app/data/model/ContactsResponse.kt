package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Response holding a contact list and its contacts.
 */
data class ContactsResponse(
    @b_2("list") val list: ContactListInfo,
    @b_2("contacts") val contacts: List<Contact>,
    @b_2("deleted_ids") val deletedIds: List<String>?,
    @b_2("has_more") val hasMore: Boolean?
)
