package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Response holding a login URL and how long it stays valid.
 */
data class DirectLoginUrlResponse(
    @b_2("login_url") val loginUrl: String,
    @b_2("valid_for_seconds") val validForSeconds: Int,
    @b_2("user_name") val userName: String?,
    @b_2("tenant_name") val tenantName: String?,
    @b_2("error") val error: String?
)
