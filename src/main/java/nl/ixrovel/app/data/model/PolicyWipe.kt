/*
 * Wipe instruction in a policy reply, carrying only a nullable type string.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class PolicyWipe(
    @b_2("type") val type: String?
)
