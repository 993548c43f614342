/*
 * Registration request keyed by an enrollment token and device info, both required; email,
 * password and name default to null.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class RegisterWithTokenRequest(
    @field:b_2("enrollment_token") val enrollmentToken: String,
    @field:b_2("email") val email: String? = null,
    @field:b_2("password") val password: String? = null,
    @field:b_2("name") val name: String? = null,
    @field:b_2("device_info") val deviceInfo: DeviceInfo
)
