/*
 * Device group id and name that Gson maps from a policy reply.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class PolicyDeviceGroupInfo(
    @b_2("id") val id: String,
    @b_2("name") val name: String
)
