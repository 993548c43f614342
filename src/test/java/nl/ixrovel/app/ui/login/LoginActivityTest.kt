/*
 * Drives the real login screen in Robolectric against a MockWebServer whose dispatcher answers by
 * path and records every register body in registered. Tests fill fields, tap buttons, feed scan
 * results, or set launch extras or managed restrictions. assertOpensMain then waits for the
 * MainActivity intent and compares the stored session field by field. Other tests cover
 * validation, branding and tabs, failed and pending logins, and an existing session skipping the
 * form.
 */
package nl.ixrovel.app.ui.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.RestrictionsManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import nl.ixrovel.app.IxroVelApp
import nl.ixrovel.app.R
import nl.ixrovel.app.ui.main.MainActivity
import nl.ixrovel.app.waitFor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ui.common.IdleState
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Bodies sent to either register endpoint, in arrival order; if it stays empty, no login
     * request went out.
     */
    private val registered = mutableListOf<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = request.body.readUtf8()
                // Both success replies embed these tenant, device and token fields, so
                // assertOpensMain expects the same values for either login method.
                val ok = "\"tenant\":{\"id\":\"t1\",\"name\":\"Voorbeeld BV\"},\"device_id\":\"d1\",\"token\":\"tok1\""
                return when (request.path) {
                    "/api/app-settings" -> MockResponse().setBody("{\"app_name\":\"Testbedrijf\",\"primary_color\":\"#112233\",\"enrollment_tab_color\":\"groen\",\"app_logo\":\"${url("logo.png")}\"}")
                    "/logo.png" -> MockResponse().setBody(Buffer().write(Base64.decode(PNG, 0)))
                    "/api/device/register-contact" -> {
                        registered += body
                        // A body with the right password logs in, and one containing wacht logs in
                        // with pending_group_assignment true. Anything else gets 401 after a 300
                        // ms header delay, which keeps the progress text on screen long enough for
                        // the failure test to read it.
                        when {
                            "geheim123" in body -> MockResponse().setBody("{$ok,\"device_type\":\"contact\",\"contact\":{\"id\":\"c1\",\"name\":\"Jan\",\"email\":\"jan@voorbeeld.nl\"},\"pending_group_assignment\":false}")
                            "wacht" in body -> MockResponse().setBody("{$ok,\"pending_group_assignment\":true}")
                            else -> MockResponse().setResponseCode(401).setHeadersDelay(300, TimeUnit.MILLISECONDS).setBody("{\"error\":\"Ongeldige inloggegevens\"}")
                        }
                    }
                    "/api/device/register" -> {
                        registered += body
                        // Only the one known enrollment token registers; any other gets 404.
                        if ("ENROLL-DEMO-0001" in body) MockResponse().setBody("{$ok,\"device_type\":\"enrollment\",\"user\":{\"id\":\"u1\",\"name\":\"Piet\",\"email\":\"piet@voorbeeld.nl\"},\"pending_group_assignment\":false}")
                        else MockResponse().setResponseCode(404).setBody("{\"error\":\"Onbekend enrollment token\"}")
                    }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
    }
    /**
     * Passed as the server_url extra and expected back as the session's server URL.
     */
    private val url = server.url("/").toString()

    @After fun stop() = server.shutdown()

    private fun launch(vararg extras: Pair<String, Any>): LoginActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("server_url", url)
        // Only Boolean and String extras are supported; any other value fails the String cast.
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    private fun session() = runBlocking { IxroVelApp.instance.authRepository.getSession() }

    /**
     * Waits for a started activity, checks it is MainActivity, then compares the stored session
     * with the reply's values and the expected login method; pending is false because both success
     * replies send false.
     */
    private fun assertOpensMain(activity: Activity, method: String) {
        assertTrue(waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val s = session()
        assertTrue(s.isLoggedIn)
        assertEquals(listOf(url, "tok1", "d1", "t1", "Voorbeeld BV", false, method),
            listOf(s.serverUrl, s.authToken, s.deviceId, s.tenantId, s.tenantName, s.pendingGroupAssignment, s.loginMethod))
    }

    @Test fun contactLogin() {
        val a = launch()
        a.binding.etContactEmail.setText("jan@voorbeeld.nl")
        a.binding.etContactPassword.setText("geheim123")
        a.binding.btnContactLogin.performClick()
        assertOpensMain(a, "contact_login")
        assertEquals("Jan", session().userName)
        assertEquals("✓ Welkom, Jan!", a.binding.tvStatusText.text.toString())
        // A successful login leaves exactly one periodic sync entry in WorkManager.
        assertTrue(waitFor { WorkManager.getInstance(IxroVelApp.instance)
            .getWorkInfosForUniqueWork("ixrovel_periodic_sync").get().size == 1 })
    }

    @Test fun invalidFieldsSendNoRequest() {
        val a = launch()
        val b = a.binding
        // Each click fixes one more field, so the errors follow the check order: missing email,
        // malformed email, missing password, then the token form's own check.
        b.btnContactLogin.performClick()
        assertEquals("E-mailadres is verplicht", b.tilContactEmail.error)
        b.etContactEmail.setText("geen-adres")
        b.btnContactLogin.performClick()
        assertEquals("Ongeldig e-mailadres", b.tilContactEmail.error)
        b.etContactEmail.setText("jan@voorbeeld.nl")
        b.btnContactLogin.performClick()
        assertEquals("Wachtwoord is verplicht", b.tilContactPassword.error)
        b.btnVerifyToken.performClick()
        assertEquals("Enrollment token is verplicht", b.tilEnrollmentToken.error)
        // Gives any wrongly sent request time to arrive before asserting that the state stayed
        // idle and nothing was registered.
        ShadowLooper.idleMainLooper()
        Thread.sleep(200)
        assertTrue(a.viewModel.loginState.value is IdleState)
        assertEquals(emptyList<String>(), registered)
    }

    @Test fun tokenLogin() {
        val a = launch()
        a.binding.tabEnrollmentToken.performClick()
        a.binding.etEnrollmentToken.setText("ENROLL-DEMO-0001")
        a.binding.btnVerifyToken.performClick()
        assertOpensMain(a, "enrollment_token")
        assertEquals("Piet", session().userName)
    }

    @Test fun qrLogin() {
        val a = launch()
        a.binding.btnScanLoginQr.performClick()
        // The scan button starts a scanner activity; receiveResult answers it directly with the
        // payload below.
        val scan = shadowOf(a).nextStartedActivity
        assertEquals("Scan de inlog-QR-code", scan.getStringExtra("PROMPT_MESSAGE"))
        val code = "{\"type\":\"enrollment_login\",\"server_url\":\"$url\",\"enrollment_token\":\"ENROLL-DEMO-0001\"}"
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code))
        assertOpensMain(a, "enrollment_token")
    }

    @Test fun invalidQrShowsError() {
        val a = launch()
        // A join link and plain text both give the invalid-login-QR message, a null scan result
        // gives its own toast, and none of them reaches the server.
        for ((code, toast) in listOf("ixrovel://join?join_token=JOIN-1" to a.getString(R.string.error_invalid_login_qr),
            "onzin" to a.getString(R.string.error_invalid_login_qr), null to "Geen QR-code gevonden")) {
            a.binding.btnScanLoginQr.performClick()
            val scan = shadowOf(a).nextStartedActivity
            shadowOf(a).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code))
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        assertTrue(registered.isEmpty())
    }

    /** Launch extras that name a server log in there only once the user agrees to that server. */
    @Test fun launchExtrasLogIn() {
        // The token extra only prefills the field: declining the server question sends nothing, so
        // the field text followed by registered is just the token.
        val refused = launch("enrollment_token" to "ENROLL-DEMO-0001")
        answerServerQuestion(DialogInterface.BUTTON_NEGATIVE)
        ShadowLooper.idleMainLooper()
        Thread.sleep(200)
        assertEquals(listOf("ENROLL-DEMO-0001"), listOf(refused.binding.etEnrollmentToken.text.toString()) + registered)
        // With auto_login, contact extras log in once the named server is accepted; the server URL
        // field stays hidden and the dialog text names the URL.
        val a = launch("contact_email" to "jan@voorbeeld.nl", "contact_password" to "geheim123", "auto_login" to true)
        assertEquals(View.GONE, a.binding.tilContactServerUrl.visibility)
        assertTrue(url in answerServerQuestion(DialogInterface.BUTTON_POSITIVE))
        assertOpensMain(a, "contact_login")
    }

    /**
     * Reads the latest AlertDialog's message, clicks the given button and returns the message so
     * callers can check which server it names.
     */
    private fun answerServerQuestion(button: Int): String {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        dialog.getButton(button).performClick()
        return message
    }

    @Test fun managedConfigurationLogsIn() {
        // Application restrictions set on the shadow RestrictionsManager supply the server URL and
        // token, which log in without any typing and make tvMdmStatus visible.
        val rm = RuntimeEnvironment.getApplication().getSystemService(RestrictionsManager::class.java)
        shadowOf(rm).setApplicationRestrictions(Bundle().apply {
            putString("server_url", url); putString("enrollment_token", "ENROLL-DEMO-0001")
        })
        val a = launch()
        assertEquals(View.VISIBLE, a.binding.tvMdmStatus.visibility)
        assertOpensMain(a, "enrollment_token")
    }

    @Test fun brandingAndTabs() {
        val a = launch()
        val b = a.binding
        // The logo is fetched from the app_logo URL, so the test waits until the image view holds
        // a bitmap.
        assertTrue(waitFor { b.ivLogo.drawable is BitmapDrawable })
        assertEquals("Testbedrijf", b.tvTitle.text.toString())
        assertEquals(Color.parseColor("#112233"), b.tvTitle.currentTextColor)
        // The tab color value in settings selects the app's enrollment_green color for the verify
        // button.
        assertEquals(a.getColor(R.color.enrollment_green), b.btnVerifyToken.backgroundTintList!!.defaultColor)
        b.tabEnrollmentToken.performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.layoutTokenLogin.visibility, b.layoutContactLogin.visibility))
        b.tabContactLogin.performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(b.layoutTokenLogin.visibility, b.layoutContactLogin.visibility))
    }

    @Test fun loginStatesAndButtonsAfterFailure() {
        val a = launch()
        val b = a.binding
        b.etContactEmail.setText("jan@voorbeeld.nl")
        b.etContactPassword.setText("fout")
        b.btnContactLogin.performClick()
        // One idle shows the loading text while the 401 is still held back by its header delay.
        ShadowLooper.idleMainLooper()
        assertEquals("Inloggen...", b.tvProgressText.text.toString())
        assertTrue(waitFor { b.tvStatusText.text.toString() == "❌ Ongeldige inloggegevens" })
        // After the failure all three login buttons are enabled again, and no session or
        // navigation is left behind.
        assertTrue(b.btnContactLogin.isEnabled && b.btnVerifyToken.isEnabled && b.btnScanLoginQr.isEnabled)
        assertTrue(!session().isLoggedIn && shadowOf(a).peekNextStartedActivity() == null)
        // This address contains the marker that makes the server flag pending assignment, which
        // the screen shows as a warning.
        b.etContactEmail.setText("wacht@voorbeeld.nl")
        b.btnContactLogin.performClick()
        assertTrue(waitFor { b.tvStatusText.text.toString() == "⚠️ " + a.getString(R.string.pending_assignment) })
    }

    @Test fun loggedInOpensMain() {
        // With only the logged-in flag stored, the activity forwards to MainActivity and finishes
        // itself.
        runBlocking { IxroVelApp.instance.dataStore.edit { it[app.sync2.AuthRepository.IS_LOGGED_IN_KEY] = true } }
        val a = launch()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    companion object {
        /**
         * Base64 image bytes served at /logo.png for the branding test.
         */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
