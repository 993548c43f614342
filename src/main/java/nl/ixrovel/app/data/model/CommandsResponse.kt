/*
 * Wraps a response's commands array as a list of DeviceCommand items parsed by Gson.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName

data class CommandsResponse(
    @SerializedName("commands")
    val commands: List<DeviceCommand>
)
