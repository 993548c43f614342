/*
 * Registration reply carrying device id, token, user, contact and tenant details, group assignment
 * fields and an error string; every field is nullable, so callers must check each before use.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class RegisterResponse(
    @field:b_2("device_id") val deviceId: String?,
    @field:b_2("token") val token: String?,
    @field:b_2("device_type") val deviceType: String?,
    @field:b_2("user") val user: UserInfo?,
    @field:b_2("contact") val contact: ContactInfo?,
    @field:b_2("tenant") val tenant: TenantInfo?,
    @field:b_2("device_group_id") val deviceGroupId: String?,
    @field:b_2("pending_group_assignment") val pendingGroupAssignment: Boolean?,
    @field:b_2("error") val error: String?
)
