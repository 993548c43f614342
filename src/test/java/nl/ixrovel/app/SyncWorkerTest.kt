/*
 * Runs the sync worker inside Robolectric against a MockWebServer and checks how its unique work
 * ends: no requests while logged out, pull then push when logged in, failure when the first
 * request errors, and success despite a failed push. It also checks that saving a session enqueues
 * periodic sync and that cancelling ends it.
 */
package nl.ixrovel.app

import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.sync2.AuthRepository
import app.sync2.insertRawContacts
import kotlinx.coroutines.runBlocking
import nl.ixrovel.app.data.model.RegisterResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncWorkerTest {
    private val app = testApp()
    private val server = MockWebServer()
    private val workManager = WorkManager.getInstance(app)

    @After fun stop() = server.shutdown()

    /**
     * Must run before runWorker: it stores a session aimed at the mock server in DataStore and
     * inserts one local raw contact.
     */
    private fun logIn() = runBlocking {
        app.dataStore.edit {
            it[AuthRepository.IS_LOGGED_IN_KEY] = true
            it[AuthRepository.SERVER_URL_KEY] = server.url("/").toString()
            it[AuthRepository.AUTH_TOKEN_KEY] = "tok"
        }
        insertRawContacts(app.contactApi, "Piet", "0655", null, app)
    }

    /** Runs SyncWorker the way the app starts it (startSync) and returns how it ended. */
    private fun runWorker(): WorkInfo.State {
        app.contactApi.startSync(app, true)
        // Up to 500 rounds with a 20 ms sleep, so about 10 s, before the test fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = workManager.getWorkInfosForUniqueWork("ixrovel_sync").get().single().state
            if (state.isFinished) return state
            Thread.sleep(20)
        }
        error("SyncWorker liep niet af")
    }

    @Test fun workerPullsAndPushes() {
        logIn()
        // Served in order: policy, a pull with one contact, policy again, then push results, so
        // the fourth recorded request must be the push.
        server.reply(policy(), """{"contacts":[{"id":"c1","display_name":"Anna"}]}""", policy(), """{"results":[]}""")
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        assertNotNull(app.contactApi.findRawContactId(app, "c1"))
        assertEquals("/api/device/contacts/push", List(4) { server.takeRequest().path }.last())
    }

    @Test fun notLoggedInSucceedsWithoutRequests() {
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        assertEquals(0, server.requestCount)
    }

    @Test fun pullFailureFails() {
        logIn()
        server.reply(500)
        assertEquals(WorkInfo.State.FAILED, runWorker())
    }

    @Test fun pushFailureStillSucceeds() {
        logIn()
        server.reply(policy(), """{"contacts":[]}""", 500)
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        // Exactly three requests: the failed push is the worker's last call.
        assertEquals(3, server.requestCount)
    }

    @Test fun loginSchedulesAndLogoutCancelsPeriodicSync() {
        val periodic = { workManager.getWorkInfosForUniqueWork("ixrovel_periodic_sync").get().single().state }
        // An empty JSON object gives a RegisterResponse with default fields; only the scheduling
        // side effect is checked.
        runBlocking { app.authRepository.saveSession("http://127.0.0.1:1/", app.gson.fromJson("{}", RegisterResponse::class.java), "contact_login") }
        assertEquals(WorkInfo.State.ENQUEUED, periodic())
        runBlocking { app.authRepository.cancelPeriodicSync() }
        assertEquals(WorkInfo.State.CANCELLED, periodic())
    }
}
