/*
 * Result of an enrollment-token check, giving a valid flag plus a nullable tenant name,
 * credentials requirement and error message.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class VerifyTokenResponse(
    @b_2("valid") val valid: Boolean,
    @b_2("tenant_name") val tenantName: String?,
    @b_2("requires_credentials") val requiresCredentials: Boolean?,
    @b_2("error") val error: String?
)
