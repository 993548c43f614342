/*
 * Runs ContactApi's contact sync against a MockWebServer and Robolectric's contacts provider. It
 * covers pulls that save, update and delete the app-account copies of server contacts, the wipe
 * and inactive device states, pulls without mirroring, an account that cannot be added, reading
 * local phone contacts, and pushing them. The helpers read the provider back as strings: copies
 * lists the source ids of the app-account raw contacts, and data lists one contact's data rows.
 */
package nl.ixrovel.app

import accounts.AccountHelper
import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import app.sync2.insertRawContacts
import kotlinx.coroutines.runBlocking
import nl.ixrovel.app.data.model.Contact
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ContactSyncTest {
    private val app = testApp()
    private val api = app.contactApi
    private val server = MockWebServer()

    @After fun stop() = server.shutdown()

    private fun pull(mirror: Boolean = true) =
        runBlocking { api.pullContacts(app, server.url("/").toString(), "tok", mirror, "Acme", false) }

    private fun contact(json: String) = app.gson.fromJson(json, Contact::class.java)

    /**
     * Writes a copy with server id c1 straight into the provider, under the same account name the
     * pulls use.
     */
    private fun saveCopy() = api.saveContact(app, contact("""{"id":"c1","display_name":"Anna"}"""), Account("Acme", AccountHelper.ACCOUNT_TYPE))

    private fun rows(uri: Uri, columns: Array<String>, where: String, vararg args: String) =
        app.contentResolver.query(uri, columns, where, arrayOf(*args), "_id")!!.use { c ->
            generateSequence { if (c.moveToNext()) columns.indices.joinToString("=") { c.getString(it) } else null }.toList()
        }

    private fun data(serverId: String) =
        rows(Data.CONTENT_URI, arrayOf(Data.MIMETYPE, Data.DATA1), "raw_contact_id = ?", "${api.findRawContactId(app, serverId)}")
            .map { it.substringAfterLast('/') }

    private fun copies() = rows(RawContacts.CONTENT_URI, arrayOf(RawContacts.SOURCE_ID), "account_type = ?", AccountHelper.ACCOUNT_TYPE)

    @Test fun pullSavesUpdatesAndDeletes() {
        server.reply(policy(), """{"contacts":[{"id":"c1","display_name":"Anna de Vries","phone_number":"0611","phone_number_2":"0622",
            "phone_numbers":[{"number":"0611"},{"number":"0633"}],"email":"a@x.nl","emails":[{"address":"a@x.nl"},{"address":"b@x.nl"}],
            "company":"Acme","job_title":"Inkoper","notes":"Vaste klant","custom_fields":{"verdieping":3,"talen":["nl","en"]}},{"id":"c2"}]}""")
        // Both contacts count, including c2, which has only an id.
        assertEquals(2, pull().getOrThrow().syncedContacts)
        // Repeated numbers and addresses appear once, the company becomes one organization row,
        // and custom fields are appended to the note as name: value lines, with lists joined by a
        // comma and a space.
        assertEquals(listOf("name=Anna de Vries", "phone_v2=0611", "phone_v2=0622", "phone_v2=0633", "email_v2=a@x.nl", "email_v2=b@x.nl",
            "organization=Acme", "note=Vaste klant\nverdieping: 3\ntalen: nl, en"), data("c1"))

        server.reply(policy(), """{"contacts":[{"id":"c1","display_name":"Anna Jansen","phone_number":"0699"}],"deleted_ids":["c2","onbekend"]}""")
        // Only c2 counts; the id that has no copy on the phone is not counted.
        assertEquals(1, pull().getOrThrow().deletedContacts)
        assertEquals(listOf("c1"), copies())
        // The old rows of c1 are replaced, not added to.
        assertEquals(listOf("name=Anna Jansen", "phone_v2=0699"), data("c1"))
    }

    @Test fun wipeAndInactiveClearPhoneCopies() {
        saveCopy()
        server.reply(policy(""","wipe":{"type":"full"}"""), "")
        // The second queued reply answers the wipe acknowledgement; no contacts are fetched.
        assertEquals("WIPED", pull().getOrThrow().deviceStatus)
        assertEquals(listOf("/api/device/policy", "/api/device/wipe/ack"), List(2) { server.takeRequest().path })
        assertEquals(emptyList<String>(), copies())

        saveCopy()
        server.reply(policy().replace("ACTIVE", "INACTIVE"))
        assertEquals("INACTIVE", pull().getOrThrow().deviceStatus)
        assertEquals(emptyList<String>(), copies())
        // Two requests come from the wipe pull, and the inactive pull adds only its policy
        // request.
        assertEquals(3, server.requestCount)
    }

    @Test fun withoutMirroringCopiesAreClearedAndNothingSaved() {
        saveCopy()
        server.reply(policy(), """{"contacts":[{"id":"c3","display_name":"Bert"}],"deleted_ids":["x","y"]}""")
        // Without mirroring, existing copies are removed and contacts in the reply are not
        // written.
        assertEquals(2, pull(mirror = false).getOrThrow().deletedContacts)
        assertEquals(emptyList<String>(), copies())
    }

    @Implements(AccountManager::class)
    class RefusingAccountManager : ShadowAccountManager() {
        @Implementation
        override fun addAccountExplicitly(account: Account?, password: String?, userdata: Bundle?) = false
    }

    @Config(shadows = [RefusingAccountManager::class])
    @Test fun accountThatCannotBeAddedFailsThePull() {
        server.reply(policy(), """{"contacts":[]}""")
        // The pull fails with the app's account_setup_failed text instead of syncing.
        assertEquals(app.getString(R.string.account_setup_failed), pull().exceptionOrNull()?.message)
    }

    @Test fun localInsertIsAPhoneContactWithItsLocalId() {
        // The second insert has an empty name and no number or email; together with the
        // app-account copy saved next, neither is expected among the phone contacts, which leaves
        // only the first one.
        runBlocking { insertRawContacts(api, "Piet", "0655", "p@x.nl", app); insertRawContacts(api, "", null, null, app) }
        saveCopy()
        val local = api.loadPhoneContacts(app).single()
        assertEquals(listOf("Piet", "0655", "p@x.nl"), listOf(local.displayName, local.phoneNumber, local.email))
        // Throws unless the local sync id parses as a UUID.
        UUID.fromString(local.localSyncId)
    }

    @Test fun pushStoresTheServerIds() {
        runBlocking { insertRawContacts(api, "Piet", "0655", null, app) }
        val local = api.loadPhoneContacts(app).single()
        server.reply(policy(), """{"results":[{"local_id":"${local.localSyncId}","server_id":"srv-9","status":"created"}]}""")
        assertEquals(1, runBlocking { api.pushContacts(app, server.url("/").toString(), "tok") }.getOrThrow())
        // Skips the first recorded request, which received the policy reply.
        server.takeRequest()
        assertEquals(true, server.takeRequest().body.readUtf8().contains(""""local_id":"${local.localSyncId}""""))
        // The server id returned for this local id is stored in the raw contact's SYNC1 column.
        assertEquals(listOf("srv-9"), rows(RawContacts.CONTENT_URI, arrayOf(RawContacts.SYNC1), "_id = ?", "${local.rawContactId}"))
    }

    @Test fun aPushedPhoneContactIsPushedAgainUnderItsServerId() {
        // A null account type makes this a plain phone contact rather than one of the app's
        // copies.
        val raw = app.contentResolver.insert(RawContacts.CONTENT_URI, ContentValues().apply { putNull(RawContacts.ACCOUNT_TYPE) })!!
        app.contentResolver.insert(Data.CONTENT_URI, ContentValues().apply {
            put(Data.RAW_CONTACT_ID, ContentUris.parseId(raw))
            put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
            put(Data.DATA1, "Piet Phone")
        })
        val sent = mutableListOf<String>()
        // A dispatcher answers any number of requests: a push gets back the local_id it sent,
        // paired with server id srv-9, and every other request gets the policy reply.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path != "/api/device/contacts/push") policy()
                else """{"results":[{"local_id":"${Regex(""""local_id":"([^"]+)"""").find(request.body.readUtf8())!!.groupValues[1].also { sent += it }}","server_id":"srv-9","status":"created"}]}""")
        }
        repeat(2) { assertEquals(1, runBlocking { api.pushContacts(app, server.url("/").toString(), "tok") }.getOrThrow()) }
        // On the second push, the stored server id is sent as the local id.
        assertEquals("srv-9", sent[1])
    }
}
