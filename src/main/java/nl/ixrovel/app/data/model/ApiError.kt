/*
 * Holds an error body parsed by Gson; only error is declared non-null, while code and message may
 * be absent.
 */
package nl.ixrovel.app.data.model

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("error")
    val error: String,

    @SerializedName("code")
    val code: String?,

    @SerializedName("message")
    val message: String?
)
