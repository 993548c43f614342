/*
 * Carries app configuration flags from a policy reply; Gson fills each from its named JSON key,
 * and a missing key leaves null.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class PolicyAppConfig(
    @b_2("allow_group_join_tokens") val allowGroupJoinTokens: Boolean?,
    @b_2("managed_default_mirror_to_phone_contacts") val managedDefaultMirrorToPhoneContacts: Boolean?,
    @b_2("managed_allow_local_phone_sync_toggle") val managedAllowLocalPhoneSyncToggle: Boolean?,
    @b_2("is_managed_enrollment") val isManagedEnrollment: Boolean?
)
