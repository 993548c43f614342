package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as b_2

// ── TOTP Models ─────────────────────────────────────────────────────────

data class TotpResponse(
    @b_2("code") val code: String,
    @b_2("valid_for_seconds") val validForSeconds: Int
)
