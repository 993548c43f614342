/*
 * Connects the company server with the phone's contact store. Server members hand each call to a
 * helper object built with this repository, and unwrapResponse turns a Retrofit Response into a
 * Result. Phone members use ContactsContract: saveContact rewrites a raw contact of the app's
 * account type, found by its SOURCE_ID server id, while loadPhoneContacts reads other accounts'
 * contacts, whose server ids saveServerId keeps in SYNC1. startSync and stopSync share one unique
 * WorkManager name.
 */
package app.sync2

import android.accounts.Account
import accounts.AccountHelper
import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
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
import nl.ixrovel.app.sync.SyncWorker
import retrofit2.Response

/**
 * The sync repository: the company server's contact calls and the phone's contacts. Result-returning
 * members keep their plain names for the Java continuations (@JvmName).
 */
class ContactApi(
    private val authRepository: AuthRepository,
    private val gson: Gson
) {
    fun createApiService(baseUrl: String): ApiClient = authRepository.createApiService(baseUrl)

    /** 2xx with a body succeeds; 401 means the session expired; anything else carries the server's error. */
    fun <T> unwrapResponse(response: Response<T>): Result<T> {
        val body = response.body()
        // A 2xx whose body is null is not a success here: it falls through, and with no error body
        // the result is the generic HTTP message.
        if (response.isSuccessful && body != null) return Result.success(body)
        // This is checked before the error body, so callers can tell an expired session from other
        // failures by the exception type.
        if (response.code() == 401) return Result.failure(SessionExpiredException())
        // Any failure here (no error body, non-JSON text, no error field) yields null; Gson
        // returns null for a null string.
        val error = runCatching { gson.fromJson(response.errorBody()?.string(), ApiError::class.java)?.error }.getOrNull()
        // Example: a 500 whose body is JSON with error "x" fails with message "x", while a 502
        // with an HTML page fails with "Serverfout (HTTP 502)".
        return Result.failure(Exception(error ?: "Serverfout (HTTP ${response.code()})"))
    }

    /**
     * Applies the server's policy to the user's choice and stores the pending flag. fullSync is the
     * user's sync-to-phone choice, replaceLocal whether this is an enrollment-token login.
     */
    suspend fun evaluatePolicy(policy: PolicyResponse, fullSync: Boolean, replaceLocal: Boolean): PolicySyncState {
        val pending = policy.pendingGroupAssignment ?: false
        val config = policy.appConfig
        // A login counts as managed only for an enrollment-token login whose config explicitly
        // says managed enrollment; with no config it is never managed.
        val managed = replaceLocal && config?.isManagedEnrollment == true
        // When not managed, the user may change the setting. When managed, the user may change it
        // only if the config allows the toggle, and a missing value means not allowed.
        val canChange = !managed || config?.managedAllowLocalPhoneSyncToggle == true
        // Example: managed, toggle not allowed, server default true and user choice false gives
        // mirror true; with no server default, the user's choice is kept.
        val mirror = if (canChange) fullSync else config?.managedDefaultMirrorToPhoneContacts ?: fullSync
        authRepository.setPendingGroupAssignment(pending)
        // The arguments are positional: pending, group name (null if there is no group), join
        // tokens (false if absent), mirror choice, may-change flag.
        return PolicySyncState(pending, policy.deviceGroup?.name, config?.allowGroupJoinTokens ?: false, mirror, canChange)
    }

    suspend fun fetchAppSettings(serverUrl: String): AppSettingsResponse? = AppSettingsLoader(this, serverUrl).load()

    /** The policy for this device: username is the server URL, password the token (the callers' names). */
    @JvmName("syncAccount")
    suspend fun syncAccount(username: String, password: String, cloudSyncEnabled: Boolean, persistCredentials: Boolean): Result<PolicySyncState> =
        PolicyLoader(this, username, password, cloudSyncEnabled, persistCredentials).load()

    @JvmName("requestCode")
    suspend fun requestCode(serverUrl: String, token: String): Result<TotpResult> = TotpCodeLoader(this, serverUrl, token).load()

    /**
     * The pusher takes the token last, after the contact fields, not second as this method does.
     */
    @JvmName("saveToCloud")
    suspend fun saveToCloud(serverUrl: String, token: String, name: String, phone: String?, email: String?): Result<Unit> =
        SingleContactPusher(this, serverUrl, name, phone, email, token).push()

    suspend fun pushContacts(api: ApiClient, authorization: String, request: PushContactsRequest): Response<PushContactsResponse> =
        api.pushContacts(authorization, request)

    @JvmName("pushContacts")
    suspend fun pushContacts(context: Context, serverUrl: String, authToken: String): Result<Int> =
        ContactPushJob(this, context, serverUrl, authToken).run()

    /**
     * A null tenant name is passed on as an empty string. The continuation is created and invoked
     * at once, with the context placed after the enrollment flag.
     */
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
        // The server id is the match key, so saving the same contact again updates one raw contact
        // instead of adding another.
        val existing = findRawContactId(context, microContact.id)
        val ops = ArrayList<ContentProviderOperation>()
        if (existing == null) {
            // This insert must stay the batch's first operation, because dataRow back-references
            // result 0 for the new raw contact's id.
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, account.name)
                .withValue(RawContacts.ACCOUNT_TYPE, account.type)
                .withValue(RawContacts.SOURCE_ID, microContact.id)
                .build())
        } else {
            // For an existing contact, every data row is dropped and rebuilt below, so fields
            // removed on the server also vanish from the phone.
            ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
                .withSelection("${Data.RAW_CONTACT_ID} = ?", arrayOf(existing.toString()))
                .build())
        }
        // A new raw contact is referenced as the batch's first result; an existing one by its id.
        fun row(mimeType: String): ContentProviderOperation.Builder =
            if (existing == null) dataRow(mimeType)
            else ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValue(Data.RAW_CONTACT_ID, existing)
                .withValue(Data.MIMETYPE, mimeType)

        ops.add(row(StructuredName.CONTENT_ITEM_TYPE)
            .withValue(StructuredName.DISPLAY_NAME, microContact.displayName)
            .withValue(StructuredName.GIVEN_NAME, microContact.firstName)
            .withValue(StructuredName.FAMILY_NAME, microContact.lastName)
            .build())
        phoneNumbers(microContact).forEach {
            ops.add(row(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, it).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build())
        }
        emailAddresses(microContact).forEach {
            ops.add(row(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, it).withValue(Email.TYPE, Email.TYPE_WORK).build())
        }
        // Once either field has text, the other may still be null or blank in the row.
        if (!microContact.company.isNullOrBlank() || !microContact.jobTitle.isNullOrBlank()) {
            ops.add(row(Organization.CONTENT_ITEM_TYPE)
                .withValue(Organization.COMPANY, microContact.company)
                .withValue(Organization.TITLE, microContact.jobTitle)
                .build())
        }
        // Notes come first, then one line per custom field. Example: notes "VIP" and two custom
        // fields make three lines, while blank notes and no fields make an empty string.
        val note = (listOfNotNull(microContact.notes?.takeIf { it.isNotBlank() }) +
            microContact.customFields.orEmpty().entries.map { MapEntryFormatter(this, 0).invoke(it) })
            .joinToString("\n")
        // An empty note writes no Note row, so a rewrite also drops a note the server cleared.
        if (note.isNotEmpty()) ops.add(row(Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, note).build())
        context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
    }

    /**
     * Rows flagged deleted are skipped. When several rows match, the first one the cursor returns
     * wins, and a null cursor also gives null.
     */
    fun findRawContactId(context: Context, serverId: String): Long? =
        context.contentResolver.query(
            RawContacts.CONTENT_URI,
            arrayOf(RawContacts._ID),
            "${RawContacts.ACCOUNT_TYPE} = ? AND ${RawContacts.SOURCE_ID} = ? AND ${RawContacts.DELETED} = 0",
            arrayOf(AccountHelper.ACCOUNT_TYPE, serverId),
            null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null }

    fun deleteRawContact(context: Context, rawContactId: Long) {
        context.contentResolver.delete(ContentUris.withAppendedId(syncAdapter(RawContacts.CONTENT_URI), rawContactId), null, null)
    }

    /**
     * Removes every raw contact of the app's account type, whatever the account name; the provider
     * removes their data rows with them.
     */
    fun clearSyncedData(context: Context, dialerNeedsClearing: Boolean = true) {
        context.contentResolver.delete(
            syncAdapter(RawContacts.CONTENT_URI),
            "${RawContacts.ACCOUNT_TYPE} = ?",
            arrayOf(AccountHelper.ACCOUNT_TYPE)
        )
    }

    /** The phone's own contacts (not the app's account), each with its name, first phone and e-mail and its `MC_LOCAL:` id, else the server id `saveServerId` kept. */
    fun loadPhoneContacts(context: Context): List<LocalPhoneContact> {
        val resolver = context.contentResolver
        // ACCOUNT_TYPE IS NULL is listed on its own because <> is never true for NULL, so contacts
        // kept without an account would otherwise be lost.
        val rawContacts = resolver.query(
            RawContacts.CONTENT_URI,
            arrayOf(RawContacts._ID, RawContacts.SYNC1),
            "(${RawContacts.ACCOUNT_TYPE} IS NULL OR ${RawContacts.ACCOUNT_TYPE} <> ?) AND ${RawContacts.DELETED} = 0",
            arrayOf(AccountHelper.ACCOUNT_TYPE),
            null
        )?.use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) to c.getString(1) else null }.toList() }.orEmpty()
        // Holds the data values per raw contact id in ascending _ID order, so first() below picks
        // the lowest-id row of each kind.
        val rows = HashMap<Long, MutableList<Pair<String, String?>>>()
        // Reads these four kinds for all raw contacts, the app's own included; only ids from the
        // first query are used.
        resolver.query(
            Data.CONTENT_URI,
            arrayOf(Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1),
            "${Data.MIMETYPE} IN (?, ?, ?, ?)",
            arrayOf(StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE, Note.CONTENT_ITEM_TYPE),
            "${Data._ID} ASC"
        )?.use { c ->
            while (c.moveToNext()) rows.getOrPut(c.getLong(0)) { mutableListOf() }.add(c.getString(1) to c.getString(2))
        }
        return rawContacts.mapNotNull { (id, serverId) ->
            val data = rows[id].orEmpty()
            fun first(mimeType: String) = data.firstOrNull { it.first == mimeType && !it.second.isNullOrBlank() }?.second
            val name = first(StructuredName.CONTENT_ITEM_TYPE) ?: return@mapNotNull null
            // Example: a note "MC_LOCAL:abc" gives id "abc"; with no such note the SYNC1 value is
            // used, which may be null.
            val localId = data.firstOrNull { it.first == Note.CONTENT_ITEM_TYPE && it.second?.startsWith("MC_LOCAL:") == true }
                ?.second?.removePrefix("MC_LOCAL:") ?: serverId
            LocalPhoneContact(id, name, first(Phone.CONTENT_ITEM_TYPE), first(Email.CONTENT_ITEM_TYPE), localId)
        }
    }

    /** Kept in SYNC1: SOURCE_ID marks the pulled copies of the app's account (`findRawContactId`). */
    fun saveServerId(context: Context, rawContactId: Long, serverId: String) {
        context.contentResolver.update(
            ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
            ContentValues().apply { put(RawContacts.SYNC1, serverId) },
            null,
            null
        )
    }

    /**
     * Single fields come first, then the list; blanks are dropped and the first occurrence is
     * kept. Example: "1", "", ["1", "2"] gives ["1", "2"].
     */
    fun phoneNumbers(contact: Contact): List<String> =
        (listOf(contact.phoneNumber, contact.phoneNumber2) + contact.phoneNumbers.orEmpty().map { it.number })
            .filterNot { it.isNullOrBlank() }.map { it!! }.distinct()

    fun emailAddresses(contact: Contact): List<String> =
        (listOf(contact.email, contact.email2) + contact.emails.orEmpty().map { it.address })
            .filterNot { it.isNullOrBlank() }.map { it!! }.distinct()

    /**
     * Recurses into lists. Examples: 3.0 gives "3", 2.5 stays "2.5", and [1.0, "a"] gives "1, a";
     * map entries are each formatted by MapEntryFormatter and joined with ", ".
     */
    fun formatValue(value: Any?): String = when (value) {
        null -> ""
        is Number -> value.toString().removeSuffix(".0")
        is List<*> -> value.joinToString(", ") { formatValue(it) }
        is Map<*, *> -> value.entries.joinToString(", ") { MapEntryFormatter(this, 1).invoke(it).toString() }
        else -> value.toString()
    }

    /**
     * KEEP leaves pending or running work under this name alone; REPLACE cancels it and enqueues
     * this new request.
     */
    fun startSync(context: Context, force: Boolean) {
        WorkManager.getInstance(context).enqueueUniqueWork(
            SYNC_WORK,
            if (force) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
            OneTimeWorkRequestBuilder<SyncWorker>().build()
        )
    }

    fun stopSync(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(SYNC_WORK)
    }

    /** Deletes as the account's sync adapter, so rows are removed rather than only flagged deleted. */
    private fun syncAdapter(uri: Uri): Uri =
        uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build()

    companion object {
        private const val SYNC_WORK = "ixrovel_sync"

        /** A data row of the raw contact inserted first in the same batch. */
        @JvmStatic
        fun dataRow(mimeType: String): ContentProviderOperation.Builder =
            ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType)
    }
}

/** Inserts the user's own contact as a local raw contact. */
suspend fun insertRawContacts(service: ContactApi, name: String, phone: String?, email: String?, context: Context): Any? = coroutineScope {
    // The action runs as a suspend lambda in this scope, so the call returns only after it and any
    // children finish, and passes its result back.
    @Suppress("UNCHECKED_CAST")
    (InsertRawContactsAction(service, name, phone, email, context, null) as suspend CoroutineScope.() -> Any?).invoke(this)
}

/** Previews are listed by name, case-insensitively. */
val Contact.sortKey: String
    get() = (displayName ?: listOfNotNull(firstName, lastName).joinToString(" ")).lowercase()
