package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Login info response: the device name, its tenant and the optional user.
 */
data class DeviceLoginInfoResponse(
    @b_2("device") val device: DeviceNameInfo,
    @b_2("tenant") val tenant: TenantInfo,
    @b_2("user") val user: UserInfo?
)
