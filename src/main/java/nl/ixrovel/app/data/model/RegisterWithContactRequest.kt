/*
 * Registration request sending email, password and device info, all required, under snake_case
 * JSON keys.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class RegisterWithContactRequest(
    @field:b_2("email") val email: String,
    @field:b_2("password") val password: String,
    @field:b_2("device_info") val deviceInfo: DeviceInfo
)
