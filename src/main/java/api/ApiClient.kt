/*
 * Declares the device endpoints as Retrofit suspend methods, each returning the raw Response so
 * callers can inspect the status code themselves; ContactApi.unwrapResponse turns such a response
 * into a Result. Paths have no leading slash, so Retrofit resolves them against the base URL's
 * path. Registration and app settings are called without credentials, and every other call takes
 * the Authorization header value, passed verbatim, as its first argument.
 */
package api

import nl.ixrovel.app.data.model.AppSettingsResponse
import nl.ixrovel.app.data.model.DirectLoginUrlResponse
import nl.ixrovel.app.data.model.PolicyResponse
import nl.ixrovel.app.data.model.PushContactsRequest
import nl.ixrovel.app.data.model.PushContactsResponse
import nl.ixrovel.app.data.model.RegisterResponse
import nl.ixrovel.app.data.model.RegisterWithContactRequest
import nl.ixrovel.app.data.model.RegisterWithTokenRequest
import nl.ixrovel.app.data.model.SyncPullResponse
import nl.ixrovel.app.data.model.TotpResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The company server's device API, relative to the server URL. */
interface ApiClient {
    /**
     * There are two registration routes, by contact credentials or by token, and both answer with
     * RegisterResponse.
     */
    @POST("api/device/register-contact")
    suspend fun registerWithContact(@Body request: RegisterWithContactRequest): Response<RegisterResponse>

    @POST("api/device/register")
    suspend fun registerWithToken(@Body request: RegisterWithTokenRequest): Response<RegisterResponse>

    @GET("api/app-settings")
    suspend fun getAppSettings(): Response<AppSettingsResponse>

    @GET("api/device/policy")
    suspend fun getPolicy(@Header("Authorization") authorization: String): Response<PolicyResponse>

    @GET("api/device/sync/pull")
    suspend fun pullContacts(@Header("Authorization") authorization: String): Response<SyncPullResponse>

    /**
     * Response<Unit> means no body content is read from this call.
     */
    @POST("api/device/wipe/ack")
    suspend fun acknowledgeWipe(@Header("Authorization") authorization: String): Response<Unit>

    /**
     * This is the only authorized call that sends a JSON body as well as the header.
     */
    @POST("api/device/contacts/push")
    suspend fun pushContacts(
        @Header("Authorization") authorization: String,
        @Body request: PushContactsRequest
    ): Response<PushContactsResponse>

    @GET("api/device/totp")
    suspend fun getTotpCode(@Header("Authorization") authorization: String): Response<TotpResponse>

    /**
     * This POST sends no request body, only the header.
     */
    @POST("api/device/direct-login-url")
    suspend fun directLoginUrl(@Header("Authorization") authorization: String): Response<DirectLoginUrlResponse>

    @POST("api/device/logout")
    suspend fun logout(@Header("Authorization") authorization: String): Response<Unit>
}
