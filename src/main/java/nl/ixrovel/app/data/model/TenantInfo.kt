/*
 * Tenant identity as an id and name, mapped to JSON keys of the same names.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class TenantInfo(
    @b_2("id") val id: String,
    @b_2("name") val name: String
)
