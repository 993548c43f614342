package app.sync2

import android.accounts.Account
import android.content.ContentProviderOperation
import android.content.Context
import api.ApiClient
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import nl.ixrovel.app.data.model.ApiError
import nl.ixrovel.app.data.model.AppSettingsResponse
import nl.ixrovel.app.data.model.Contact
import nl.ixrovel.app.data.model.PolicyResponse
import nl.ixrovel.app.data.model.PushContactsRequest
import nl.ixrovel.app.data.model.PushContactsResponse
import retrofit2.Response

/** The sync repository: the company server's contact calls and the phone's contacts. */
/** Result-returning members keep their plain names for the Java continuations (@JvmName). */
class ContactApi(
    private val authRepository: AuthRepository,
    private val gson: Gson
) {
    fun createApiService(baseUrl: String): ApiClient = authRepository.createApiService(baseUrl)

    /** 2xx with a body succeeds; 401 means the session expired; anything else carries the server's error. */
    fun <T> unwrapResponse(response: Response<T>): Result<T> {
        val body = response.body()
        if (response.isSuccessful && body != null) return Result.success(body)
        if (response.code() == 401) return Result.failure(SessionExpiredException())
        val error = runCatching { gson.fromJson(response.errorBody()?.string(), ApiError::class.java)?.error }.getOrNull()
        return Result.failure(Exception(error ?: "Serverfout (HTTP ${response.code()})"))
    }

    /** Applies the server's policy to the user's choice and stores the pending flag. */
    suspend fun evaluatePolicy(policy: PolicyResponse, fullSync: Boolean, replaceLocal: Boolean): PolicySyncState {
        val pending = policy.pendingGroupAssignment ?: false
        val config = policy.appConfig
        val managed = replaceLocal && config?.isManagedEnrollment == true
        val canChange = !managed || config?.managedAllowLocalPhoneSyncToggle == true
        val mirror = if (canChange) fullSync else config?.managedDefaultMirrorToPhoneContacts ?: fullSync
        authRepository.setPendingGroupAssignment(pending)
        return PolicySyncState(pending, policy.deviceGroup?.name, config?.allowGroupJoinTokens ?: false, mirror, canChange)
    }

    suspend fun fetchAppSettings(serverUrl: String): AppSettingsResponse? = AppSettingsLoader(this, serverUrl).load()

    @JvmName("syncAccount")
    suspend fun syncAccount(username: String, password: String, cloudSyncEnabled: Boolean, persistCredentials: Boolean): Result<PolicySyncState> =
        PolicyLoader(this, username, password, cloudSyncEnabled, persistCredentials).load()

    @JvmName("requestCode")
    suspend fun requestCode(serverUrl: String, token: String): Result<TotpResult> = TotpCodeLoader(this, serverUrl, token).load()

    @JvmName("saveToCloud")
    suspend fun saveToCloud(serverUrl: String, token: String, name: String, phone: String?, email: String?): Result<Unit> =
        SingleContactPusher(this, serverUrl, name, phone, email, token).push()

    suspend fun pushContacts(api: ApiClient, authorization: String, request: PushContactsRequest): Response<PushContactsResponse> =
        api.pushContacts(authorization, request)

    @JvmName("pushContacts")
    suspend fun pushContacts(context: Context, serverUrl: String, authToken: String): Result<Int> =
        ContactPushJob(this, context, serverUrl, authToken).run()

    @JvmName("pullContacts")
    suspend fun pullContacts(
        context: Context,
        serverUrl: String,
        authToken: String,
        syncToPhone: Boolean,
        tenantName: String?,
        isEnrollmentToken: Boolean
    ): Result<SyncSummary> =
        SyncPullContinuation(this, serverUrl, authToken, syncToPhone, isEnrollmentToken, context, tenantName.orEmpty())()

    // ---- phone side (ContactsContract) ----

    fun saveContact(context: Context, microContact: Contact, account: Account) {
        TODO()
    }

    fun findRawContactId(context: Context, serverId: String): Long? = TODO()

    fun deleteRawContact(context: Context, rawContactId: Long) {
        TODO()
    }

    fun clearSyncedData(context: Context, dialerNeedsClearing: Boolean = true) {
        TODO()
    }

    fun loadPhoneContacts(context: Context): List<LocalPhoneContact> = TODO()

    fun saveServerId(context: Context, rawContactId: Long, serverId: String) {
        TODO()
    }

    fun phoneNumbers(contact: Contact): List<String> = TODO()

    fun emailAddresses(contact: Contact): List<String> = TODO()

    fun formatValue(value: Any?): String = TODO()

    fun startSync(context: Context, force: Boolean) {
        TODO()
    }

    fun stopSync(context: Context) {
        TODO()
    }

    companion object {
        /** A data row of the raw contact inserted first in the same batch. */
        @JvmStatic
        fun dataRow(mimeType: String): ContentProviderOperation.Builder = TODO()
    }
}

/** Inserts the user's own contact as a local raw contact. */
suspend fun insertRawContacts(service: ContactApi, name: String, phone: String?, email: String?, context: Context): Any? = coroutineScope {
    @Suppress("UNCHECKED_CAST")
    (InsertRawContactsAction(service, name, phone, email, context, null) as suspend CoroutineScope.() -> Any?).invoke(this)
}

/** Previews are listed by name, case-insensitively. */
val Contact.sortKey: String
    get() = (displayName ?: listOfNotNull(firstName, lastName).joinToString(" ")).lowercase()
