/*
 * Exercises the real MainActivity in Robolectric against a MockWebServer whose dispatcher logs
 * every path. It answers policy and pull from mutable fields and other paths from a mutable map,
 * so a test can swap one reply before or during its run. login writes a session straight into
 * DataStore. Tests then answer the contacts permission request, wait for a sync, and check views,
 * the stored mirror preference, provider operations and deletes seen by the content resolver
 * shadow, toasts and request paths. Server replies that end the session must clear the logged-in
 * flag and return to LoginActivity.
 */
package nl.ixrovel.app.ui.main

import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.sync2.AuthRepository.Companion as Keys
import java.time.Duration
import java.util.TimeZone
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.ixrovel.app.IxroVelApp
import nl.ixrovel.app.sync.SyncScheduler
import nl.ixrovel.app.ui.login.LoginActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowToast

/** The main screen through the real MainActivity against a MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication() as IxroVelApp
    private val server = MockWebServer()
    private val paths = mutableListOf<String>()
    /**
     * A String is served as the body and an Int as that HTTP status, as in the 401 case of
     * serverStatesEndOnLogin.
     */
    private var policy: Any = """{"status":"ACTIVE","permissions":{"allow_contact_creation":true,"allow_cloud_sync":true},
        "personal_list":{"id":"p1","name":"Mijn lijst"},"contact_lists":[{"id":"l1"},{"id":"l2"}]}"""
    /**
     * One contact, one deleted id and a sync time; tests replace it before open() to change what
     * the first sync receives.
     */
    private var pull = """{"contacts":[{"id":"c1","display_name":"Bob","phone_number":"0612"}],"deleted_ids":["x"],"synced_at":"2024-05-01T10:15:00Z"}"""
    /**
     * Read on every request, so a test can replace an entry mid-run; unlisted paths get an empty
     * JSON object.
     */
    private val routes = mutableMapOf<String, Any>(
        "/api/app-settings" to """{"app_name":"Acme Contacten","primary_color":"#123456"}""",
        "/api/device/totp" to """{"code":"111111","valid_for_seconds":30}""",
        "/api/device/contacts/push" to """{"results":[{"local_id":"L7","server_id":"s7","status":"created"}]}""",
        "/api/device/direct-login-url" to """{"login_url":"https://portal.example/login","valid_for_seconds":60}""",
    )

    /**
     * Kept so stop() can restore the zone that init replaces with UTC.
     */
    private val zone = TimeZone.getDefault()

    init {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val config = app.workManagerConfiguration
        // The same WorkManager delegate setup as testApp, which this class does not call.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Recorded before answering, so path counts include requests that got an error
                // status.
                paths += request.path!!
                val reply = when (request.path) {
                    "/api/device/policy" -> policy
                    "/api/device/sync/pull" -> pull
                    else -> routes[request.path] ?: "{}"
                }
                return if (reply is Int) MockResponse().setResponseCode(reply).setBody("""{"error":"Geweigerd"}""")
                else MockResponse().setBody(reply.toString())
            }
        }
    }

    @After fun stop() {
        server.shutdown()
        TimeZone.setDefault(zone)
    }

    /**
     * mirror is written only when given, so the default null leaves the phone-contacts preference
     * unset.
     */
    private fun login(method: String = "contact_login", mirror: Boolean? = null) = runBlocking {
        app.dataStore.edit {
            it[Keys.IS_LOGGED_IN_KEY] = true
            it[Keys.SERVER_URL_KEY] = server.url("/").toString()
            it[Keys.AUTH_TOKEN_KEY] = "tok"
            it[Keys.TENANT_NAME_KEY] = "Acme BV"
            it[Keys.USER_NAME_KEY] = "Jan"
            it[Keys.USER_EMAIL_KEY] = "jan@acme.nl"
            it[Keys.LOGIN_METHOD_KEY] = method
            if (mirror != null) it[Keys.SYNC_TO_PHONE_CONTACTS_KEY] = mirror
        }
    }

    /** Answers the contacts permission request the activity made. */
    private fun MainActivity.answerPermissions(result: Int) {
        // Waits until the activity has asked, then answers both requested permissions with the
        // same result.
        waitFor { shadowOf(this).lastRequestedPermission != null }
        val request = shadowOf(this).lastRequestedPermission
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { result })
    }

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Wraps the shared helper so a timeout fails the test instead of returning false.
     */
    private fun waitFor(check: () -> Boolean) = assertTrue(nl.ixrovel.app.waitFor(check))

    /**
     * A sync counts as finished once the text of s starts with the prefix its final value has in
     * contactLoginSyncShowsSummary.
     */
    private fun MainActivity.synced() = waitFor { binding.s.text.startsWith("Laatste") }

    private fun MainActivity.toLogin() = waitFor { shadowOf(this).nextStartedActivity?.component?.className == LoginActivity::class.java.name }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun pref() = runBlocking { app.dataStore.data.first()[Keys.SYNC_TO_PHONE_CONTACTS_KEY] }

    /**
     * Every operation batch-applied to the contacts authority, joined into one string so tests can
     * search it for names or notes.
     */
    private fun phoneOps() = shadowOf(app.contentResolver).getContentProviderOperations(ContactsContract.AUTHORITY).joinToString()

    @Test fun profileShowsSessionAndBranding() {
        login()
        val a = open()
        waitFor { a.binding.C.text == "111111" }
        with(a.binding) {
            assertEquals("Acme Contacten", tvTitle.text)
            // 0xFF123456 is primary_color #123456 with full alpha in the top byte, the form
            // Android color ints take.
            assertEquals(0xFF123456.toInt(), tvTitle.currentTextColor)
            assertEquals("Acme BV", A.text)
            assertEquals("Jan • jan@acme.nl", x.text)
            assertEquals("0", r.text)
            assertEquals(View.VISIBLE, b.visibility)
            assertEquals(View.GONE, t.visibility)
        }
    }

    @Test fun withoutSessionBackToLogin() = open().toLogin()

    @Test fun contactLoginSyncShowsSummary() {
        login()
        val a = open()
        a.answerPermissions(PERMISSION_GRANTED)
        a.synced()
        with(a.binding) {
            assertEquals("1 contacten gesynchroniseerd, 0 verwijderd", y.text)
            assertEquals("2", q.text)
            assertEquals("1", r.text)
            // synced_at is shown as day-month-year and hours:minutes in the default zone, which
            // init set to UTC.
            assertEquals("Laatste synchronisatie: 01-05-2024 10:15", s.text)
            assertEquals("Bob\n0612", (layoutPreviewItems.getChildAt(0) as TextView).text)
            assertEquals(View.VISIBLE, l.visibility)
            assertEquals("Contacten worden opgeslagen in de lijst Mijn lijst", u.text)
        }
        assertTrue(phoneOps().contains("Bob"))
        a.binding.btnSyncNow.performClick()
        // Sync now issues a second pull.
        waitFor { paths.count { it == "/api/device/sync/pull" } == 2 }
    }

    @Test fun managedEnrollmentLocksToggle() {
        // Managed enrollment with the toggle disallowed and mirroring off by default disables the
        // checkbox, leaves it unchecked and shows the administrator hint.
        policy = """{"status":"ACTIVE","app_config":{"is_managed_enrollment":true,"managed_allow_local_phone_sync_toggle":false,
            "managed_default_mirror_to_phone_contacts":false}}"""
        login("enrollment_token")
        val a = open()
        a.synced()
        assertFalse(a.binding.cbSyncToPhoneContacts.isEnabled)
        assertFalse(a.binding.cbSyncToPhoneContacts.isChecked)
        assertEquals("Uitgeschakeld door uw beheerder", a.binding.tvSyncToPhoneContactsHint.text)
        assertEquals(View.VISIBLE, a.binding.t.visibility)
    }

    @Test fun pendingAssignmentShowsMessageAndZeroCounts() {
        // Pending assignment replaces the summary with a waiting message and leaves the counts and
        // preview empty.
        policy = """{"status":"ACTIVE","pending_group_assignment":true}"""
        login(mirror = false)
        val a = open()
        a.synced()
        assertEquals("Dit apparaat wacht op toewijzing aan een groep door uw beheerder", a.binding.y.text)
        assertEquals("0", a.binding.r.text)
        assertEquals(0, a.binding.layoutPreviewItems.childCount)
    }

    @Test fun unparseableSyncTimeShownRaw() {
        // A synced_at that cannot be parsed is shown as received.
        pull = """{"synced_at":"gisteren"}"""
        login(mirror = false)
        val a = open()
        a.synced()
        assertEquals("Laatste synchronisatie: gisteren", a.binding.s.text)
    }

    @Test fun syncToPhoneToggle() {
        login(mirror = false)
        val a = open()
        a.synced()
        // Checking the box first asks for the contacts permission; only after the grant is the
        // preference true and the pulled contact written, and unchecking later deletes raw
        // contacts.
        a.binding.cbSyncToPhoneContacts.isChecked = true
        a.answerPermissions(PERMISSION_GRANTED)
        waitFor { pref() == true && phoneOps().contains("Bob") }
        a.binding.cbSyncToPhoneContacts.isChecked = false
        waitFor { pref() == false }
        assertTrue(shadowOf(app.contentResolver).deletedUris.any { it.toString().contains("raw_contacts") })
    }

    @Test fun refusedPermissionRevertsToggle() {
        login(mirror = false)
        val a = open()
        a.synced()
        a.binding.cbSyncToPhoneContacts.isChecked = true
        // Denial shows the warning, unchecks the box and stores false.
        a.answerPermissions(PERMISSION_DENIED)
        waitFor { a.binding.tvPermissionWarning.visibility == View.VISIBLE }
        assertFalse(a.binding.cbSyncToPhoneContacts.isChecked)
        assertEquals(false, pref())
    }

    /**
     * Fills and saves the own-contact form after a first sync; cloud selects between pushing it to
     * the server and keeping it on the phone.
     */
    private fun saveOwn(cloud: Boolean): MainActivity {
        login(mirror = false)
        val a = open()
        a.synced()
        a.binding.etOwnContactName.setText("Piet")
        a.binding.etOwnContactPhone.setText("0699")
        a.binding.cbOwnContactSyncToCloud.isChecked = cloud
        a.binding.btnSaveOwnContact.performClick()
        return a
    }

    @Test fun ownContactToCloud() {
        val a = saveOwn(cloud = true)
        // A cloud save is followed by another pull, and the form is cleared.
        waitFor { paths.count { it == "/api/device/sync/pull" } == 2 }
        assertEquals("Contact opgeslagen in de cloud", toast())
        assertEquals("", a.binding.etOwnContactName.text.toString())
    }

    @Test fun ownContactLocal() {
        val a = saveOwn(cloud = false)
        a.answerPermissions(PERMISSION_GRANTED)
        waitFor { toast() == "Contact opgeslagen op de telefoon" }
        // The local contact is written with a note starting MC_LOCAL:, the marker that
        // pushesLocalPhoneContacts feeds back in.
        assertTrue(phoneOps().contains("MC_LOCAL:"))
        assertEquals("", a.binding.etOwnContactPhone.text.toString())
    }

    @Test fun ownContactRefused() {
        // A push result with status error shows that result's error text as the toast.
        routes["/api/device/contacts/push"] = """{"results":[{"status":"error","error":"Nummer ongeldig"}]}"""
        saveOwn(cloud = true)
        waitFor { toast() == "Nummer ongeldig" }
    }

    @Test fun totpRenewedAndHiddenOnFailure() {
        login()
        val a = open()
        waitFor { a.binding.C.text == "111111" }
        // From here on, TOTP requests fail. Idling 31 s of looper time passes the 30 s validity,
        // so a renewal is requested and the test waits for o to turn GONE.
        routes["/api/device/totp"] = 500
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        waitFor { a.binding.o.visibility == View.GONE }
        // Two TOTP requests: the first load and one renewal.
        assertEquals(2, paths.count { it == "/api/device/totp" })
    }

    @Test fun directLoginOpensBrowserOrToasts() {
        login()
        val a = open()
        waitFor { a.binding.m.visibility == View.VISIBLE }
        a.binding.c.performClick()
        // A login URL reply opens it with ACTION_VIEW; an error status instead toasts the server's
        // error text.
        waitFor { shadowOf(a).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals("https://portal.example/login", shadowOf(a).nextStartedActivity.dataString)
        routes["/api/device/direct-login-url"] = 500
        a.binding.c.performClick()
        waitFor { toast() == "Geweigerd" }
    }

    @Test fun logoutClearsEverything() {
        login(mirror = false)
        // Scheduled first so logout has a periodic sync entry to cancel.
        SyncScheduler.schedule(app)
        val a = open()
        a.synced()
        a.binding.btnLogout.performClick()
        a.toLogin()
        assertTrue("/api/device/logout" in paths)
        assertEquals(null, runBlocking { app.dataStore.data.first()[Keys.IS_LOGGED_IN_KEY] })
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("ixrovel_periodic_sync").get().all { it.state == WorkInfo.State.CANCELLED })
        assertTrue(shadowOf(app.contentResolver).deletedUris.isNotEmpty())
    }

    @Test fun serverStatesEndOnLogin() {
        // An INACTIVE status, a full wipe order and a 401 each end the session with their own
        // toast, a return to LoginActivity and a cleared logged-in flag.
        val cases = mapOf(
            """{"status":"INACTIVE"}""" to "Dit apparaat is uitgeschakeld door uw beheerder",
            """{"status":"ACTIVE","wipe":{"type":"full"}}""" to "De gegevens op dit apparaat zijn gewist door uw beheerder",
            401 to "Uw sessie is verlopen, log opnieuw in",
        )
        cases.forEach { (reply, message) ->
            policy = reply
            login(mirror = false)
            open().toLogin()
            assertEquals(message, toast())
            assertEquals(null, runBlocking { app.dataStore.data.first()[Keys.IS_LOGGED_IN_KEY] })
        }
        // The wipe case also posts an acknowledgement.
        assertTrue("/api/device/wipe/ack" in paths)
    }

    @Test fun pushesLocalPhoneContacts() {
        val phone = shadowOf(app.contentResolver)
        // Builds a RoboCursor with the given columns and rows for the resolver shadow to return.
        fun rows(columns: List<String>, vararg rows: Array<Any>) = RoboCursor().apply { setColumnNames(columns); setResults(arrayOf(*rows)) }
        // Raw contact 7 carries server id srv-7 in sync1; its note holds the MC_LOCAL marker with
        // local id L7, the local_id the push route answers as created.
        phone.setCursor(ContactsContract.RawContacts.CONTENT_URI, rows(listOf("_id", "sync1"), arrayOf(7L, "srv-7")))
        phone.setCursor(ContactsContract.Data.CONTENT_URI, rows(listOf("raw_contact_id", "mimetype", "data1"),
            arrayOf(7L, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Piet"),
            arrayOf(7L, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, "MC_LOCAL:L7")))
        login(mirror = false)
        open()
        // The single created result in the push reply is counted as one contact sent.
        waitFor { toast() == "1 contacten naar de server verstuurd" }
    }
}
