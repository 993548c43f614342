package nl.ixrovel.app.data.model

import g3.b_2

/**
 * Wraps one non-null token; this class does no format or length check.
 */
data class UpdateFcmTokenRequest(
    @b_2("fcm_token") val fcmToken: String
)
