/*
 * Runs AuthRepository against a MockWebServer under Robolectric. It covers token and contact
 * registration and the session each one stores, the direct-login URL call, and remote logout. Each
 * test queues canned replies with reply, which the server hands out first in, first out, and then
 * reads the recorded requests back in the same order with takeRequest.
 */
package app.sync2

import androidx.datastore.preferences.core.edit
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import nl.ixrovel.app.IxroVelApp
import nl.ixrovel.app.testApp
import nl.ixrovel.app.data.model.DeviceInfo
import nl.ixrovel.app.data.model.RegisterWithContactRequest
import nl.ixrovel.app.data.model.RegisterWithTokenRequest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private val app = RuntimeEnvironment.getApplication() as IxroVelApp
    private val repo = app.authRepository
    private val server = MockWebServer()
    /**
     * Lazy, so the base URL is read once per test, and the stored session and the calls point at
     * the same server.
     */
    private val url by lazy { server.url("/").toString() }

    @After fun stop() = server.shutdown()

    private fun reply(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * Writes a server URL and token straight into the DataStore, so a test starts logged in
     * without registering.
     */
    private suspend fun storeSession() = repo.dataStore.edit {
        it[AuthRepository.SERVER_URL_KEY] = url
        it[AuthRepository.AUTH_TOKEN_KEY] = "tok"
    }

    @Test fun registersWithTokenAndContact() = runBlocking {
        testApp()
        val device = DeviceInfo("SN1", "Zebra", "TC21", "13", "1.0")
        val user = """"user":{"id":"u1","name":"Jan","email":"jan@acme.nl"}"""
        // The reply has no tenant object, so the session checked below keeps empty strings in the
        // two tenant fields.
        reply(200, """{"device_id":"d1","token":"t1","device_type":"shared",$user}""")
        assertTrue(repo.registerWithToken(url, RegisterWithTokenRequest("ENROLL-1", deviceInfo = device)).isSuccess)
        // The last value records enrollment_token here; after the contact registration below it
        // records contact_login.
        assertEquals(SessionSnapshot(true, url, "t1", "", "", "d1", "shared", "Jan", "jan@acme.nl", false, "enrollment_token"), repo.getSession())
        assertTrue(repo.isLoggedIn() && repo.isSyncToPhoneContactsEnabled())
        val request = server.takeRequest()
        // Comparing pairs checks the path and the Accept header in one assertion.
        assertEquals("/api/device/register" to "application/json", request.path to request.getHeader("Accept"))
        // A successful registration schedules the unique periodic sync, so exactly one work item
        // with that name is enqueued.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("ixrovel_periodic_sync").get().single().state)

        // The setting is turned off before the second registration, which must leave it off.
        repo.setSyncToPhoneContacts(false)
        reply(200, """{"device_id":"d2","token":"t2","device_type":"personal","tenant":{"id":"ten1","name":"Acme"},$user,
            "contact":{"id":"c1","name":"Piet","email":"piet@acme.nl"},"pending_group_assignment":true}""")
        assertTrue(repo.registerWithContact(url, RegisterWithContactRequest("piet@acme.nl", "geheim", device)).isSuccess)
        // With a contact in the reply, the contact's name and email take the places of the user's,
        // and pending_group_assignment comes through as true.
        assertEquals(SessionSnapshot(true, url, "t2", "ten1", "Acme", "d2", "personal", "Piet", "piet@acme.nl", true, "contact_login"), repo.getSession())
        assertFalse(repo.isSyncToPhoneContactsEnabled())
        assertEquals("/api/device/register-contact", server.takeRequest().path)
    }

    @Test fun directLoginUrl() = runBlocking {
        storeSession()
        reply(200, """{"login_url":"https://acme.nl/login/x","valid_for_seconds":60}""")
        assertEquals("https://acme.nl/login/x", repo.getDirectLoginUrl().getOrThrow().loginUrl)
        assertEquals("Bearer tok", server.takeRequest().getHeader("Authorization"))
        // An error field in a 200 reply turns the result into a failure that carries the error
        // text.
        reply(200, """{"login_url":"","valid_for_seconds":0,"error":"Geen gebruiker gekoppeld"}""")
        assertEquals("Geen gebruiker gekoppeld", repo.getDirectLoginUrl().exceptionOrNull()?.message)
    }

    @Test fun logout() = runBlocking {
        storeSession()
        // A 204 with an empty body still counts as success.
        reply(204, "")
        assertTrue(repo.logoutRemote(repo.getSession()).isSuccess)
        val request = server.takeRequest()
        assertEquals("/api/device/logout" to "Bearer tok", request.path to request.getHeader("Authorization"))
        testApp()
        repo.cancelPeriodicSync()
        // After the remote logout and cancelling the sync, the stored session reads as logged out,
        // with every nullable field null and the group-assignment flag false.
        assertEquals(SessionSnapshot(false, null, null, null, null, null, null, null, null, false, null), repo.getSession())
    }
}
