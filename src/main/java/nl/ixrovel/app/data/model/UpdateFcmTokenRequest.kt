/*
 * Request body carrying a new FCM token under the JSON key fcm_token.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

data class UpdateFcmTokenRequest(
    @b_2("fcm_token") val fcmToken: String
)
