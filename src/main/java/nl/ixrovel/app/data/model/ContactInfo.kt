/*
 * Holds a compact contact reference with id, name and email, all declared non-null.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName

data class ContactInfo(
    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("email")
    val email: String
)
