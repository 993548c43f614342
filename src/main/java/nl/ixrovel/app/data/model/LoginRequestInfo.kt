package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Represents a pending login request.
 */
data class LoginRequestInfo(
    @JsonName("id")
    val id: String,
    @JsonName("ip_address")
    val ipAddress: String?,
    @JsonName("user_agent")
    val userAgent: String?,
    @JsonName("browser")
    val browser: String?,
    @JsonName("location")
    val location: String?,
    @JsonName("created_at")
    val createdAt: String,
    @JsonName("expires_at")
    val expiresAt: String,
    @JsonName("seconds_remaining")
    val secondsRemaining: Int
)
