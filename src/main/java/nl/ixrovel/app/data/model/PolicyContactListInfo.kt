/*
 * Describes one policy contact list; version and the nullable synced_version are read from
 * separate JSON keys.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class PolicyContactListInfo(
    @b_2("id") val id: String,
    @b_2("name") val name: String,
    @b_2("version") val version: Int,
    @b_2("synced_version") val syncedVersion: Int?
)
