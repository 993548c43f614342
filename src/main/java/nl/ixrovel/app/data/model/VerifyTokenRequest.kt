package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

// ── Enrollment Models ──────────────────────────────────────────────────

data class VerifyTokenRequest(
    @b_2("enrollment_token") val enrollmentToken: String
)
