/*
 * Runs the sign-in screen. A user who is already logged in goes straight to MainActivity.
 * Otherwise the activity fills a token form and a contact (email and password) form, switches
 * between them as tabs, and hands logins to LoginViewModel. Logins start from buttons, from launch
 * extras (with a server confirmation when the extras name a server), from a QR scan, or from
 * managed-configuration restrictions. The color fields are set from resources in onCreate, may be
 * replaced by applyBranding and are read by both tab selectors. Each loginSuccess emission
 * re-enables the buttons.
 */
package nl.ixrovel.app.ui.login

import android.Manifest
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import android.graphics.Bitmap
import android.widget.Button
import android.widget.TextView
import com.journeyapps.barcodescanner.ScanContract
import kotlinx.coroutines.CoroutineScope
import ui.common.LoadSettingsCoroutine
import ui.common.LoginClickListener
import ui.common.LoginStateObserver
import app.scan.ScanResultHandler
import app.sync2.ContactApi
import databinding.ActivityLoginBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.ixrovel.app.R
import nl.ixrovel.app.data.model.AppSettingsResponse
import nl.ixrovel.app.ui.main.MainActivity
import ui.common.BitmapLoader
import ui.common.InjectingActivity

class LoginActivity : InjectingActivity(0) {

    lateinit var binding: ActivityLoginBinding
    lateinit var syncRepository: ContactApi
    val viewModel: LoginViewModel by viewModels()

    // The views LoginStateObserver updates
    val progressText: TextView get() = binding.tvProgressText
    val statusText: TextView get() = binding.tvStatusText
    val loginButton: Button get() = binding.btnContactLogin

    /**
     * Holds 0 until onCreate loads it from resources; applyBranding may replace it with a server
     * color, and the tab selectors paint with whatever value is current.
     */
    private var primaryColor = 0
    private var enrollmentTabColor = 0
    private var backgroundColor = 0
    /**
     * Never overwritten by branding, so unselected tabs always keep the resource color.
     */
    private var textSecondaryColor = 0

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed, before it starts, which registerForActivityResult requires.
     */
    @JvmField
    val scanLauncher = registerForActivityResult(ScanContract()) { result ->
        val contents = result?.contents
        // A cancelled scan gives null contents and a blank code gives empty ones; both end in the
        // toast instead of the handler.
        if (!contents.isNullOrBlank()) {
            ScanResultHandler(3, this).onActivityResult(result)
        } else {
            Toast.makeText(this, "Geen QR-code gevonden", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Blocks the main thread until the repository answers; when logged in, the return skips
        // every observer and listener below, so none of them is ever registered.
        val isLoggedIn = runBlocking { viewModel.repository.isLoggedIn() }
        if (isLoggedIn) {
            navigateToMain()
            return
        }

        // Launched in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { LoginStateObserver(this@LoginActivity) }

        // Reacts to the outcome of login attempts
        lifecycleScope.launch {
            // Each emission re-enables the buttons and clears the progress bar, whether the
            // attempt failed or succeeded.
            viewModel.loginSuccess.collect { success ->
                resetLoginButtons()
                if (success) {
                    navigateToMain()
                }
            }
        }

        // A missing extra or one that trims to empty falls back to the default, so "  " gives the
        // default address.
        val serverUrl = intent.getStringExtra("server_url")?.trim()?.takeIf { it.isNotEmpty() }
            ?: "https://server.example/app/public"

        primaryColor = ContextCompat.getColor(this, R.color.primary)
        enrollmentTabColor = ContextCompat.getColor(this, R.color.enrollment_green)
        backgroundColor = ContextCompat.getColor(this, R.color.background)
        textSecondaryColor = ContextCompat.getColor(this, R.color.text_secondary)

        // Both server fields stay hidden whether or not an extra was given, and both hold the same
        // address.
        binding.tilServerUrl.visibility = View.GONE
        binding.etServerUrl.setText(serverUrl)
        binding.tilContactServerUrl.visibility = View.GONE
        binding.etContactServerUrl.setText(serverUrl)
        binding.tabEnrollmentToken.setOnClickListener { selectTokenTab() }
        binding.tabContactLogin.setOnClickListener { selectContactTab() }
        // The contact tab is the default; later branches may switch to the token tab.
        selectContactTab()

        // Unlike serverUrl this stays empty when the extra is absent, and that decides whether
        // confirmServerFromIntent shows its dialog.
        val deepLinkServerUrl = intent.getStringExtra("server_url")?.trim().orEmpty()
        val deepLinkEnrollmentToken = intent.getStringExtra("enrollment_token")?.trim().orEmpty()
        val deepLinkContactEmail = intent.getStringExtra("contact_email")?.trim().orEmpty()
        // The password is not trimmed, so leading or trailing spaces reach the login unchanged.
        val deepLinkContactPassword = intent.getStringExtra("contact_password").orEmpty()
        val deepLinkAutoLogin = intent.getBooleanExtra("auto_login", false)

        if (deepLinkServerUrl.isNotEmpty()) {
            binding.etServerUrl.setText(deepLinkServerUrl)
            binding.etContactServerUrl.setText(deepLinkServerUrl)
            hideServerInputs()
        }

        // The token branch wins: contact extras are ignored whenever a token extra is present.
        if (deepLinkEnrollmentToken.isNotEmpty()) {
            binding.etEnrollmentToken.setText(deepLinkEnrollmentToken)
            selectTokenTab()
            val effectiveServerUrl = binding.etServerUrl.text.toString().trim()
            // Because the token came from this same extra, hasExtra is true here, so a non-empty
            // server URL is enough to submit.
            if ((deepLinkAutoLogin || intent.hasExtra("enrollment_token")) && effectiveServerUrl.isNotEmpty()) {
                Log.i("LoginActivity", "Submitting token login from intent for $effectiveServerUrl")
                confirmServerFromIntent(deepLinkServerUrl) {
                viewModel.loginWithToken(effectiveServerUrl, deepLinkEnrollmentToken, buildDeviceInfo())
                }
            }
        } else if (deepLinkContactEmail.isNotEmpty() || deepLinkContactPassword.isNotEmpty()) {
            if (deepLinkContactEmail.isNotEmpty()) {
                binding.etContactEmail.setText(deepLinkContactEmail)
                selectContactTab()
            }
            if (deepLinkContactPassword.isNotEmpty()) {
                binding.etContactPassword.setText(deepLinkContactPassword)
            }
            // A contact login is submitted only when both email and password came in; with just
            // one, the form is filled and waits for the user.
            if (deepLinkContactEmail.isNotEmpty() && deepLinkContactPassword.isNotEmpty()) {
                val effectiveServerUrl = binding.etContactServerUrl.text.toString().trim()
                if (effectiveServerUrl.isNotEmpty()) {
                    Log.i("LoginActivity", "Submitting contact login from intent for $effectiveServerUrl")
                    confirmServerFromIntent(deepLinkServerUrl) {
                    viewModel.loginWithContact(effectiveServerUrl, deepLinkContactEmail, deepLinkContactPassword, buildDeviceInfo())
                    }
                }
            }
        }

        // Loads the server's branding settings and applies them
        lifecycleScope.launch {
            LoadSettingsCoroutine(this@LoginActivity, serverUrl)
        }

        binding.btnVerifyToken.setOnClickListener {
            LoginClickListener(this, 2).onClick(it)
        }

        binding.btnScanLoginQr.setOnClickListener {
            LoginClickListener(this, 3).onClick(it)
        }

        binding.btnContactLogin.setOnClickListener {
            LoginClickListener(this, 4).onClick(it)
        }

        // Check for MDM managed configuration
        val restrictionsManager = getSystemService(Context.RESTRICTIONS_SERVICE) as? RestrictionsManager
        val restrictions = restrictionsManager?.applicationRestrictions
        // An empty restrictions bundle means no managed configuration, and nothing below runs.
        if (restrictions != null && !restrictions.isEmpty) {
            val mdmServerUrl = restrictions.getString("server_url")?.takeIf { it.isNotBlank() }
                ?: "https://server.example/app/public"
            val mdmToken = restrictions.getString("enrollment_token")

            if (!mdmToken.isNullOrEmpty()) {
                // Auto-fill and auto-login via MDM
                binding.etServerUrl.setText(mdmServerUrl)
                binding.etEnrollmentToken.setText(mdmToken)
                binding.tvMdmStatus.visibility = View.VISIBLE
                binding.tvMdmStatus.text = "Configuratie ontvangen van bedrijfsbeheer"

                // Submitted straight away, with no confirmation dialog, against mdmServerUrl,
                // which can differ from the serverUrl used for branding.
                viewModel.loginWithToken(mdmServerUrl, mdmToken, buildDeviceInfo())
            }
        }
    }

    /**
     * With null settings only the button tints are refreshed from the current colors. Otherwise
     * parsed server colors replace the fields, and the tab that is showing is redrawn so it picks
     * them up. The logo is loaded on the IO dispatcher, and the view is set after withContext
     * returns to the caller's context.
     */
    suspend fun applyBranding(appSettings: AppSettingsResponse?) {
        if (appSettings == null) {
            binding.btnVerifyToken.backgroundTintList = ColorStateList.valueOf(enrollmentTabColor)
            binding.btnContactLogin.backgroundTintList = ColorStateList.valueOf(primaryColor)
            return
        }

        primaryColor = parseColorOr(appSettings.primaryColor, primaryColor)
        enrollmentTabColor = parseColorOr(appSettings.enrollmentTabColor, enrollmentTabColor)
        backgroundColor = parseColorOr(appSettings.backgroundColor, backgroundColor)

        binding.root.setBackgroundColor(backgroundColor)
        binding.tvTitle.text = appSettings.appName ?: getString(R.string.app_name)
        binding.tvTitle.setTextColor(primaryColor)
        binding.btnVerifyToken.backgroundTintList = ColorStateList.valueOf(enrollmentTabColor)
        binding.btnContactLogin.backgroundTintList = ColorStateList.valueOf(primaryColor)
        // Reads which layout is visible to keep the user's current tab while repainting it.
        if (binding.layoutContactLogin.visibility == View.VISIBLE) {
            selectContactTab()
        } else {
            selectTokenTab()
        }

        appSettings.appLogo?.takeIf { it.isNotBlank() }?.let { logoUrl ->
            val bitmap = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                (BitmapLoader(logoUrl, null) as suspend CoroutineScope.() -> Bitmap?).invoke(this)
            }
            // A failed or empty logo load leaves the existing image in place.
            if (bitmap != null) {
                binding.ivLogo.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Color.parseColor throws on empty or malformed text, and the exception is turned into the
     * fallback. For example, "#FF0000" gives opaque red, while null becomes "" and yields the
     * fallback.
     */
    private fun parseColorOr(colorString: String?, fallback: Int): Int {
        return runCatching { Color.parseColor(colorString.orEmpty()) }.getOrDefault(fallback)
    }

    fun selectTokenTab() {
        binding.tabEnrollmentToken.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // A radius of 10 dp converted to pixels: at density 2.0 that is 20 px.
            cornerRadius = 10f * resources.displayMetrics.density
            setColor(enrollmentTabColor)
        }
        binding.tabEnrollmentToken.setTextColor(ContextCompat.getColor(this, R.color.white))
        // The other tab loses its filled background, so only one tab looks selected at a time.
        binding.tabContactLogin.setBackgroundResource(android.R.color.transparent)
        binding.tabContactLogin.setTextColor(textSecondaryColor)
        binding.layoutTokenLogin.visibility = View.VISIBLE
        binding.layoutContactLogin.visibility = View.GONE
    }

    fun selectContactTab() {
        binding.tabContactLogin.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 10f * resources.displayMetrics.density
            setColor(primaryColor)
        }
        binding.tabContactLogin.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.tabEnrollmentToken.setBackgroundResource(android.R.color.transparent)
        binding.tabEnrollmentToken.setTextColor(textSecondaryColor)
        binding.layoutContactLogin.visibility = View.VISIBLE
        binding.layoutTokenLogin.visibility = View.GONE
    }

    /**
     * Runs a login that the launch extras start. When the extras also name the server, the user first
     * agrees to send the login and device details there; refused, the form stays filled and nothing is sent.
     */
    private fun confirmServerFromIntent(serverUrl: String, login: () -> Unit) {
        // Without a server named in the extras, the login runs at once against the address already
        // in the form.
        if (serverUrl.isEmpty()) return login()
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.confirm_server_from_intent, serverUrl))
            .setPositiveButton(R.string.button_contact_login) { _, _ -> login() }
            .setNegativeButton(R.string.button_cancel, null)
            .show()
    }

    fun hideServerInputs() {
        binding.tilServerUrl.visibility = View.GONE
        binding.tilContactServerUrl.visibility = View.GONE
    }

    /**
     * Called from the loginSuccess collector, so the buttons come back after every attempt.
     */
    private fun resetLoginButtons() {
        binding.progressBar.visibility = View.GONE
        binding.btnVerifyToken.isEnabled = true
        binding.btnContactLogin.isEnabled = true
        binding.btnScanLoginQr.isEnabled = true
    }

    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK empties the back stack, so Back from MainActivity cannot
            // return here; finish also ends this instance.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }

    /**
     * Each lookup that fails or lacks permission gives null rather than throwing, so the map
     * always has the same keys and any of the three looked-up values may be null.
     */
    fun buildDeviceInfo(): Map<String, String?> {
        val serialNumber = try {
            @Suppress("DEPRECATION")
            Build.getSerial().takeUnless { it == "unknown" }
        } catch (e: Exception) {
            null
        }

        val phoneNumber = try {
            // Either phone permission is enough to attempt the lookup; a blank number becomes
            // null.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == android.content.pm.PackageManager.PERMISSION_GRANTED
            ) {
                val tm = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                @Suppress("MissingPermission")
                tm?.line1Number?.takeUnless { it.isNullOrBlank() }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }

        val email = try {
            if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                val am = AccountManager.get(this)
                // Takes the name of the first Google-type account, or null when there is none.
                am.getAccountsByType("com.google").firstOrNull()?.name
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }

        return mapOf(
            "serial_number" to serialNumber,
            "brand" to Build.BRAND,
            "model" to Build.MODEL,
            "android_version" to Build.VERSION.RELEASE,
            "app_version" to "1.2.0",
            "phone_number" to phoneNumber,
            "email" to email,
        )
    }
}
