package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Join device group request
 */
data class JoinDeviceGroupRequest(
    @JsonName("join_token")
    val joinToken: String
)
