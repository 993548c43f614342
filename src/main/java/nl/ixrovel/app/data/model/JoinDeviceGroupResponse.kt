package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Join device group response
 */
data class JoinDeviceGroupResponse(
    @JsonName("status")
    val status: String?,
    @JsonName("device_group_id")
    val deviceGroupId: String?,
    @JsonName("device_group_name")
    val deviceGroupName: String?,
    @JsonName("pending_group_assignment")
    val pendingGroupAssignment: Boolean?,
    @JsonName("error")
    val error: String?
)
