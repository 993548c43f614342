package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Device name information from the login info response.
 */
data class DeviceNameInfo(
    @b_2("id") val id: String,
    @b_2("name") val name: String?,
    @b_2("brand") val brand: String?,
    @b_2("model") val model: String?
)
