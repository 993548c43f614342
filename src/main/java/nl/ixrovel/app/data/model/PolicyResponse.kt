/*
 * Top-level policy reply that Gson builds from JSON, holding device scalars plus nested group,
 * permissions, app config, wipe, personal list and contact list objects; every field is nullable,
 * so a reply lacking any key still parses.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class PolicyResponse(
    @b_2("device_id") val deviceId: String?,
    @b_2("status") val status: String?,
    @b_2("device_type") val deviceType: String?,
    @b_2("pending_group_assignment") val pendingGroupAssignment: Boolean?,
    @b_2("device_group") val deviceGroup: PolicyDeviceGroupInfo?,
    @b_2("permissions") val permissions: PolicyPermissions?,
    @b_2("app_config") val appConfig: PolicyAppConfig?,
    @b_2("wipe") val wipe: PolicyWipe?,
    @b_2("personal_list") val personalList: PersonalListInfo?,
    @b_2("contact_lists") val contactLists: List<PolicyContactListInfo>?
)
