/*
 * Carries the app's branding settings parsed by Gson from snake_case JSON keys: the name, colour
 * values, and logo and favicon values.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a response that lacks any key still parses, and callers must supply
 * their own defaults.
 */
data class AppSettingsResponse(
    @SerializedName("app_name")
    val appName: String?,

    @SerializedName("primary_color")
    val primaryColor: String?,

    @SerializedName("primary_color_dark")
    val primaryColorDark: String?,

    @SerializedName("secondary_color")
    val secondaryColor: String?,

    @SerializedName("background_color")
    val backgroundColor: String?,

    @SerializedName("enrollment_tab_color")
    val enrollmentTabColor: String?,

    @SerializedName("app_logo")
    val appLogo: String?,

    @SerializedName("website_logo")
    val websiteLogo: String?,

    @SerializedName("favicon")
    val favicon: String?
)
