package nl.ixrovel.app.data.model

import json.JsonName

/**
 * Join device group request
 */
data class JoinDeviceGroupRequest(
    @JsonName("join_token")
    val joinToken: String
)
