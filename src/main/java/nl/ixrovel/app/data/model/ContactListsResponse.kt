package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Response holding the available contact lists.
 */
data class ContactListsResponse(
    @b_2("lists") val lists: List<ContactListInfo>
)
