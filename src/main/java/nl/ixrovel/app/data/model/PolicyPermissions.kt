/*
 * Two nullable permission flags Gson reads from a policy reply's permissions object.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class PolicyPermissions(
    @b_2("allow_contact_creation") val allowContactCreation: Boolean?,
    @b_2("allow_cloud_sync") val allowCloudSync: Boolean?
)
