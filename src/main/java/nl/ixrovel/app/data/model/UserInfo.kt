/*
 * User identity made of id, name and email, each a non-null string mapped to JSON.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class UserInfo(
    @b_2("id") val id: String,
    @b_2("name") val name: String,
    @b_2("email") val email: String
)
