package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * A command from the server.
 */
data class DeviceCommand(
    @b_2("id") val id: String,
    @b_2("type") val type: String,
    @b_2("payload") val payload: Map<String, Any>?
)
