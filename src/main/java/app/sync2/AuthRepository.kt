/*
 * Handles the app's login state and its authentication calls against a tenant server. Session
 * fields live in a preferences DataStore under the companion keys. getSession reads one snapshot
 * of them, and every write goes through an edit block that passes the preferences to an action
 * object. Network calls build a new Retrofit ApiClient for the given server URL, send a bearer
 * token or a registration request, and map the response into a Result. On failure the message
 * comes from an ApiError parsed from the error body, or from a fixed Dutch fallback. A successful
 * registration stores the session and then schedules sync, while cancelPeriodicSync stops the
 * named periodic work before clearing the store.
 */
package app.sync2

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.work.WorkManager
import app.sync2.builders.SessionSnapshot
import api.ApiClient
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import nl.ixrovel.app.IxroVelApp
import nl.ixrovel.app.data.model.ApiError
import nl.ixrovel.app.data.model.DirectLoginUrlResponse
import nl.ixrovel.app.data.model.RegisterResponse
import nl.ixrovel.app.data.model.RegisterWithContactRequest
import nl.ixrovel.app.data.model.RegisterWithTokenRequest
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import nl.ixrovel.app.sync.SyncScheduler

class AuthRepository(
    val dataStore: DataStore<Preferences>,
    private val gson: Gson
) {
    /**
     * A new OkHttp client and Retrofit instance are built on every call, with nothing cached.
     * OkHttp runs application interceptors in the order they are added, so the logging interceptor
     * sees each request after JsonAcceptInterceptor has handled it.
     */
    fun createApiService(baseUrl: String): ApiClient {
        // Only request lines and status codes, so bearer tokens and credentials stay out of the log
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        // Retrofit rejects a base URL without a trailing slash, so a value ending in /api becomes
        // /api/, while one that already ends in a slash is kept as it is.
        val cleanUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        val client = OkHttpClient.Builder()
            .addInterceptor(JsonAcceptInterceptor(0))
            .addInterceptor(logging)
            .build()

        return Retrofit.Builder()
            .baseUrl(cleanUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiClient::class.java)
    }

    /**
     * first() takes a single current snapshot rather than observing changes. Absent booleans
     * default to false and absent strings stay null.
     */
    suspend fun getSession(): SessionSnapshot {
        val prefs = dataStore.data.first()
        return SessionSnapshot(
            isLoggedIn = prefs[IS_LOGGED_IN_KEY] ?: false,
            serverUrl = prefs[SERVER_URL_KEY],
            authToken = prefs[AUTH_TOKEN_KEY],
            tenantId = prefs[TENANT_ID_KEY],
            tenantName = prefs[TENANT_NAME_KEY],
            deviceId = prefs[DEVICE_ID_KEY],
            deviceType = prefs[DEVICE_TYPE_KEY],
            userName = prefs[USER_NAME_KEY],
            userEmail = prefs[USER_EMAIL_KEY],
            pendingGroupAssignment = prefs[PENDING_GROUP_ASSIGNMENT_KEY] ?: false,
            loginMethod = prefs[LOGIN_METHOD_KEY]
        )
    }

    /**
     * The answer comes from CloudSyncEnabledQuery, not from a direct read of IS_LOGGED_IN_KEY
     * here.
     */
    suspend fun isLoggedIn(): Boolean = CloudSyncEnabledQuery(this).isEnabled()

    suspend fun isSyncToPhoneContactsEnabled(): Boolean {
        val prefs = dataStore.data.first()
        // A user who never set this preference is treated as having sync to phone contacts
        // switched on.
        return prefs[SYNC_TO_PHONE_CONTACTS_KEY] ?: true
    }

    /**
     * The unique work name must match the one used when the work was scheduled, or the cancel has
     * no effect. The store is cleared only after the cancel has been requested.
     */
    suspend fun cancelPeriodicSync() {
        val context = IxroVelApp.instance
        Log.i("SyncScheduler", "Cancelling periodic sync")
        WorkManager.getInstance(context).cancelUniqueWork("ixrovel_periodic_sync")
        dataStore.edit { prefs ->
            ClearStoreAction(2, null).invoke(prefs, null)
        }
    }

    @JvmName("logoutRemote")
    suspend fun logoutRemote(session: SessionSnapshot): Result<Unit> {
        // With no stored URL or token there is no server session to end, so the method reports
        // success without making any network call.
        val serverUrl = session.serverUrl ?: return Result.success(Unit)
        val authToken = session.authToken ?: return Result.success(Unit)

        // A non-2xx status becomes a failure with a fixed message, and a thrown exception is
        // logged and returned as the failure.
        return try {
            val response = createApiService(serverUrl).logout("Bearer $authToken")
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Log.w("AuthRepository", "Remote device logout returned HTTP ${response.code()} for $serverUrl")
                Result.failure(IllegalStateException("Afmelden op server mislukt"))
            }
        } catch (e: Exception) {
            Log.e("AuthRepository", "Remote device logout failed for $serverUrl", e)
            Result.failure(e)
        }
    }

    @JvmName("getDirectLoginUrl")
    suspend fun getDirectLoginUrl(): Result<DirectLoginUrlResponse> {
        val session = getSession()
        val serverUrl = session.serverUrl ?: return Result.failure(Exception("Niet ingelogd"))
        val authToken = session.authToken ?: return Result.failure(Exception("Niet ingelogd"))
        return try {
            val api = createApiService(serverUrl)
            val response = api.directLoginUrl("Bearer $authToken")
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                // Even on HTTP success, a body whose error field is set is turned into a failure
                // that carries that text.
                if (body.error != null) {
                    Result.failure(Exception(body.error))
                } else {
                    Result.success(body)
                }
            } else {
                Log.w("AuthRepository", "Get direct login URL failed with HTTP ${response.code()}")
                // The error body is read once as a string. If it does not parse as ApiError, a
                // fixed message is used instead.
                val errorBody = response.errorBody()?.string()
                val error = try {
                    gson.fromJson(errorBody, ApiError::class.java)
                } catch (_: Exception) {
                    ApiError("Kon login URL niet genereren", null, null)
                }
                Result.failure(Exception(error.error))
            }
        } catch (e: Exception) {
            Log.e("AuthRepository", "Get direct login URL failed", e)
            Result.failure(e)
        }
    }
    /**
     * On a 2xx response with a body, the session is saved with login method "contact_login" before
     * the response is returned.
     */
    @JvmName("registerWithContact")
    suspend fun registerWithContact(serverUrl: String, request: RegisterWithContactRequest): Result<RegisterResponse> =
        try {
            val api = createApiService(serverUrl)
            val response = api.registerWithContact(request)
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                // saveSession runs inside the try, so an exception while storing or scheduling
                // turns an accepted registration into a failure Result.
                saveSession(serverUrl, body, "contact_login")
                Result.success(body)
            } else {
                Log.w("AuthRepository", "Contact registration failed with HTTP ${response.code()} for $serverUrl")
                val errorBody = response.errorBody()?.string()
                val error = try {
                    gson.fromJson(errorBody, ApiError::class.java)
                } catch (_: Exception) {
                    ApiError("Ongeldige inloggegevens", null, null)
                }
                Result.failure(Exception(error.error))
            }
        } catch (e: Exception) {
            Log.e("AuthRepository", "Contact registration request failed for $serverUrl", e)
            Result.failure(e)
        }

    /**
     * This mirrors registerWithContact but records "enrollment_token" and uses a different
     * fallback message.
     */
    @JvmName("registerWithToken")
    suspend fun registerWithToken(serverUrl: String, request: RegisterWithTokenRequest): Result<RegisterResponse> =
        try {
            val api = createApiService(serverUrl)
            val response = api.registerWithToken(request)
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                saveSession(serverUrl, body, "enrollment_token")
                Result.success(body)
            } else {
                Log.w("AuthRepository", "Token registration failed with HTTP ${response.code()} for $serverUrl")
                val errorBody = response.errorBody()?.string()
                val error = try {
                    gson.fromJson(errorBody, ApiError::class.java)
                } catch (_: Exception) {
                    ApiError("Onbekende fout", null, null)
                }
                Result.failure(Exception(error.error))
            }
        } catch (e: Exception) {
            Log.e("AuthRepository", "Token registration request failed for $serverUrl", e)
            Result.failure(e)
        }

    /**
     * All registration fields are written in one edit transaction. DataStore's edit suspends until
     * the write is persisted, so scheduling starts only after the session is stored.
     */
    suspend fun saveSession(serverUrl: String, response: RegisterResponse, loginMethod: String) {
        dataStore.edit { prefs ->
            SaveRegistrationAction(serverUrl, response, loginMethod, null).invoke(prefs, null)
        }
        val context = IxroVelApp.instance
        SyncScheduler.schedule(context)
    }

    /**
     * Each edit is an atomic read-modify-write on the shared preferences.
     */
    suspend fun setSyncToPhoneContacts(value: Boolean) {
        dataStore.edit { prefs ->
            SetSyncToPhoneContactsAction(value, null).invoke(prefs, null)
        }
    }

    suspend fun setPendingGroupAssignment(value: Boolean) {
        dataStore.edit { prefs -> SetPendingGroupAssignmentAction(value, null).invoke(prefs, null) }
    }

    /**
     * These key names are the strings under which values are stored, so renaming one makes earlier
     * saved data unreadable through it.
     */
    companion object {
        @JvmField
        val IS_LOGGED_IN_KEY = booleanPreferencesKey("is_logged_in")
        @JvmField
        val SERVER_URL_KEY = stringPreferencesKey("server_url")
        @JvmField
        val DEVICE_ID_KEY = stringPreferencesKey("device_id")
        @JvmField
        val AUTH_TOKEN_KEY = stringPreferencesKey("auth_token")
        @JvmField
        val TENANT_ID_KEY = stringPreferencesKey("tenant_id")
        @JvmField
        val TENANT_NAME_KEY = stringPreferencesKey("tenant_name")
        @JvmField
        val DEVICE_TYPE_KEY = stringPreferencesKey("device_type")
        @JvmField
        val USER_NAME_KEY = stringPreferencesKey("user_name")
        @JvmField
        val USER_EMAIL_KEY = stringPreferencesKey("user_email")
        @JvmField
        val PENDING_GROUP_ASSIGNMENT_KEY = booleanPreferencesKey("pending_group_assignment")
        @JvmField
        val LOGIN_METHOD_KEY = stringPreferencesKey("login_method") // "contact_login" | "enrollment_token"
        @JvmField
        val SYNC_TO_PHONE_CONTACTS_KEY = booleanPreferencesKey("sync_to_phone_contacts")
    }
}
