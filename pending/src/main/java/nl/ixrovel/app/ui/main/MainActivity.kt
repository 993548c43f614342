package nl.ixrovel.app.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import ui.common.InjectingActivity
import databinding.MainActivityBinding
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.ixrovel.app.R
import nl.ixrovel.app.data.model.AppSettingsResponse
import nl.ixrovel.app.ui.login.LoginActivity
import repository.AuthRepository
import app.sync2.ContactPreview
import repository.ContactSyncApi
import app.sync2.SessionSnapshot

class MainActivity : InjectingActivity(1) {
    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var syncRepository: ContactSyncApi

    private lateinit var binding: MainActivityBinding

    private var loginSession: SessionSnapshot? = null
    private var appSettings: AppSettingsResponse? = null

    private var cloudSyncEnabled: Boolean = true

    private var syncToPhoneEnabled: Boolean = true

    // Set while the sync-to-phone checkbox is changed from code.
    private var ignoreCheckChange = false

    private var pendingRedirect = false

    // Runs once the contact permissions are granted.
    private var pendingAfterPermission: (() -> Unit)? = null

    private var totpTimer: CountDownTimer? = null

    private val requestContactPermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.all { it }) {
                binding.tvPermissionWarning.visibility = View.GONE
                // Checks again instead of running directly; this runs the pending action, or a
                // plain sync if none is set.
                ensureContactPermissions()
            } else {
                binding.tvPermissionWarning.visibility = View.VISIBLE
                // A refusal drops the pending action so a later grant can't run it.
                pendingAfterPermission = null
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnSyncNow.setOnClickListener { checkEnrollment() }
        binding.btnSaveOwnContact.setOnClickListener { saveOwnContact() }
        binding.btnLogout.setOnClickListener {
            lifecycleScope.launch {
                authRepository.logout()
                redirectToLogin()
            }
        }

        lifecycleScope.launch {
            val session = authRepository.getSession()
            // Without a session nothing else loads. Settings are fetched only for a logged-in
            // user.
            if (session == null) {
                redirectToLogin()
                return@launch
            }
            loginSession = session
            appSettings = authRepository.getAppSettings()
            applyAppSettings(appSettings)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it can't tick on a destroyed activity.
        totpTimer?.cancel()
        totpTimer = null
    }

    fun checkEnrollment() {
        val session = loginSession ?: return
        if (session.loginMethod != "enrollment_token") {
            if (!syncToPhoneEnabled) {
                runSync()
                return
            }
            // Set before the permission check so the action also runs after an asynchronous grant.
            pendingAfterPermission = { runSync() }
            ensureContactPermissions()
            return
        }
        val serverUrl = session.serverUrl ?: return
        val authToken = session.authToken ?: return
        lifecycleScope.launch {
            syncRepository.refreshEnrollment(serverUrl, authToken, session)
            if (syncToPhoneEnabled) {
                // No pending action is set on this path, so a granted check falls back to
                // runSync().
                ensureContactPermissions()
            } else {
                runSync()
            }
        }
    }

    fun saveOwnContact() {
        val session = loginSession ?: return
        val serverUrl = session.serverUrl ?: return
        val authToken = session.authToken ?: return
        lifecycleScope.launch {
            // The finally block re-enables the buttons even when the call throws.
            setLoading(true)
            try {
                syncRepository.saveOwnContact(
                    serverUrl,
                    authToken,
                    binding.etOwnContactName.text?.toString().orEmpty(),
                    binding.etOwnContactPhone.text?.toString().orEmpty(),
                    binding.etOwnContactEmail.text?.toString().orEmpty(),
                    binding.cbOwnContactSyncToCloud.isChecked
                )
                // Fields are cleared only after the save returns without throwing.
                clearOwnContactFields()
            } finally {
                setLoading(false)
            }
        }
    }

    fun ensureContactPermissions() {
        // Only permissions not yet granted are requested; if both are held, nothing is requested.
        val missing = arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        ).filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            // invoke() returns Unit, never null, so runSync() runs only when no action is pending.
            // Clearing afterwards makes a pending action run once.
            pendingAfterPermission?.invoke() ?: runSync()
            pendingAfterPermission = null
        } else {
            requestContactPermissions.launch(missing.toTypedArray())
        }
    }

    fun runSync() {
        val session = loginSession ?: return
        val serverUrl = session.serverUrl ?: return
        val authToken = session.authToken ?: return
        val enrollment = session.loginMethod == "enrollment_token"
        lifecycleScope.launch {
            setLoading(true)
            try {
                renderPreview(syncRepository.sync(serverUrl, authToken, session, enrollment))
            } finally {
                setLoading(false)
            }
        }
    }

    private fun redirectToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // Clearing the task keeps Back from returning to this screen after logout or a missing
        // session.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    private fun renderPreview(contacts: List<ContactPreview>) {
        // Replaces the previous preview instead of appending to it.
        binding.layoutPreviewItems.removeAllViews()
        binding.tvPreviewEmpty.visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
        contacts.forEach { contact ->
            val text = buildString {
                append(contact.displayName)
                val details = listOfNotNull(contact.phoneNumber, contact.email)
                if (details.isNotEmpty()) {
                    append("\n")
                    append(details.joinToString(" \u2022 "))
                }
            }
            val view = TextView(this)
            view.text = text
            view.textSize = 14f
            view.setTextColor(ContextCompat.getColor(this, R.color.mc_secondary))
            view.setPadding(0, 0, 0, 20)
            binding.layoutPreviewItems.addView(view)
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        // Disabling the buttons keeps a second sync, save or logout from starting while one is
        // running.
        binding.btnSyncNow.isEnabled = !loading
        binding.btnLogout.isEnabled = !loading
        binding.btnSaveOwnContact.isEnabled = !loading
    }

    private suspend fun applyAppSettings(response: AppSettingsResponse?) {
        if (response == null) return

        // Fall back to the bundled colours when the server sends an invalid value.
        val primaryColor = runCatching { Color.parseColor(response.primaryColor ?: "") }
            .getOrElse { ContextCompat.getColor(this, R.color.primary) }
        val backgroundColor = runCatching { Color.parseColor(response.backgroundColor ?: "") }
            .getOrElse { ContextCompat.getColor(this, R.color.background) }

        binding.root.setBackgroundColor(backgroundColor)
        binding.tvTitle.text = response.appName ?: getString(R.string.app_name)
        binding.tvTitle.setTextColor(primaryColor)
        binding.btnSyncNow.backgroundTintList = ColorStateList.valueOf(primaryColor)

        // A null or blank logo keeps the current image and skips the network. Colours and title
        // are already applied.
        val logoUrl = response.appLogo?.takeIf { it.isNotBlank() } ?: return
        // Runs on the IO dispatcher. A failed download or undecodable image gives null and keeps
        // the existing logo.
        val bitmap = withContext(Dispatchers.IO) {
            runCatching { URL(logoUrl).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
        }
        if (bitmap != null) {
            binding.ivLogo.setImageBitmap(bitmap)
        }
    }

    private fun updateSyncToPhoneState(enabled: Boolean, canControl: Boolean, managedModeEnabled: Boolean) {
        syncToPhoneEnabled = enabled
        // The flag is true only while isChecked is set from code and is cleared right after.
        ignoreCheckChange = true
        binding.cbSyncToPhoneContacts.isChecked = enabled
        ignoreCheckChange = false

        // Outside managed mode the user can always change the setting.
        val canToggle = if (managedModeEnabled) canControl else true
        binding.cbSyncToPhoneContacts.isEnabled = canToggle
        // The "enabled" case is tested first, so the second branch covers only a locked and
        // unchecked setting.
        binding.tvSyncToPhoneContactsHint.text = when {
            managedModeEnabled && !canToggle && enabled ->
                getString(R.string.sync_to_phone_contacts_managed_enabled_hint)
            managedModeEnabled && !canToggle ->
                getString(R.string.sync_to_phone_contacts_managed_disabled_hint)
            else -> getString(R.string.sync_to_phone_contacts_hint)
        }
    }

    private fun clearOwnContactFields() {
        binding.etOwnContactName.text?.clear()
        binding.etOwnContactPhone.text?.clear()
        binding.etOwnContactEmail.text?.clear()
    }
}
