/*
 * Runs ContactApi against a MockWebServer. It covers app settings, the account policy sync, how
 * error replies become failures, saving the user's own contact to the cloud, and fetching a
 * one-time code. Replies are queued with reply and served in order, and takeRequest then shows
 * what each call sent.
 */
package app.sync2

import kotlinx.coroutines.runBlocking
import nl.ixrovel.app.IxroVelApp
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
class ContactApiTest {
    private val app = RuntimeEnvironment.getApplication() as IxroVelApp
    private val api = app.contactApi
    private val server = MockWebServer()
    private val url by lazy { server.url("/").toString() }

    @After fun stop() = server.shutdown()

    private fun reply(code: Int, body: String) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    @Test fun appSettings() = runBlocking {
        reply(200, """{"app_name":"Acme Contacten","primary_color":"#112233"}""")
        assertEquals("Acme Contacten", api.fetchAppSettings(url)?.appName)
        assertEquals("/api/app-settings", server.takeRequest().path)
    }

    @Test fun policyManagedAndUnmanaged() = runBlocking {
        reply(200, """{"pending_group_assignment":true,"device_group":{"id":"g1","name":"Magazijn"},"app_config":{"allow_group_join_tokens":true,
            "managed_default_mirror_to_phone_contacts":false,"managed_allow_local_phone_sync_toggle":false,"is_managed_enrollment":true}}""")
        // The group name comes from device_group, and the flags from app_config carry over into
        // the state.
        assertEquals(PolicySyncState(true, "Magazijn", true, false, false), api.syncAccount(url, "tok", true, true).getOrThrow())
        // syncAccount also writes the pending flag into the session that AuthRepository reads.
        assertTrue(app.authRepository.getSession().pendingGroupAssignment)
        assertEquals("Bearer tok", server.takeRequest().getHeader("Authorization"))
        reply(200, """{"pending_group_assignment":false}""")
        // With no device_group or app_config in the reply, the name is null and the last three
        // values come out as false, true, true.
        assertEquals(PolicySyncState(false, null, false, true, true), api.syncAccount(url, "tok", true, true).getOrThrow())
        assertFalse(app.authRepository.getSession().pendingGroupAssignment)
    }

    @Test fun errorResponses() = runBlocking {
        reply(401, "")
        // A 401 with an empty body maps to SessionExpiredException.
        assertTrue(api.syncAccount(url, "tok", true, true).exceptionOrNull() is SessionExpiredException)
        reply(403, """{"error":"Apparaat geblokkeerd"}""")
        // The error field of a JSON body becomes the failure message.
        assertEquals("Apparaat geblokkeerd", api.syncAccount(url, "tok", true, true).exceptionOrNull()?.message)
        reply(502, "<html>Bad Gateway</html>")
        // A body that is not JSON falls back to a fixed message that carries the status code.
        assertEquals("Serverfout (HTTP 502)", api.syncAccount(url, "tok", true, true).exceptionOrNull()?.message)
    }

    @Test fun saveOwnContactToCloud() = runBlocking {
        reply(200, """{"results":[{"server_id":"s1","status":"created"}]}""")
        // A null email is accepted, and the body must carry display_name and phone_number next to
        // each other.
        assertTrue(api.saveToCloud(url, "tok", "Piet", "0612345678", null).isSuccess)
        assertTrue(server.takeRequest().body.readUtf8().contains(""""display_name":"Piet","phone_number":"0612345678""""))
        reply(200, """{"results":[{"status":"error","error":"Persoonlijke lijst ontbreekt"}]}""")
        // A result whose status is error fails the call with that result's text, even though the
        // HTTP status is 200.
        assertEquals("Persoonlijke lijst ontbreekt", api.saveToCloud(url, "tok", "Piet", null, null).exceptionOrNull()?.message)
    }

    @Test fun totpCode() = runBlocking {
        reply(200, """{"code":"123456","valid_for_seconds":30}""")
        // The code and its validity in seconds map straight into TotpResult.
        assertEquals(TotpResult("123456", 30), api.requestCode(url, "tok").getOrThrow())
        assertEquals("Bearer tok", server.takeRequest().getHeader("Authorization"))
    }
}
