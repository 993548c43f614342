package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Device information.
 */
data class DeviceInfo(
    @b_2("serial_number") val serialNumber: String?,
    @b_2("brand") val brand: String?,
    @b_2("model") val model: String?,
    @b_2("android_version") val androidVersion: String?,
    @b_2("app_version") val appVersion: String?,
    @b_2("phone_number") val phoneNumber: String? = null,
    @b_2("email") val email: String? = null
)
