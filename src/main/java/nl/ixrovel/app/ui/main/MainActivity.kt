/*
 * Hosts the signed-in main screen. It wires the sync, save-own-contact and logout buttons to
 * coroutines in lifecycleScope, which hand the work to helper functions that receive this
 * activity. Those helpers can read and update its public fields: session, settings, flags,
 * permission callback and timer. Sync now goes through checkEnrollment. Enrollment-token sessions
 * go to runAccountSync. Other sessions go to runSync, after a contact-permission check when
 * syncing to phone is on. Work that calls setLoading wraps it in try/finally, so the buttons come
 * back even if a helper throws.
 */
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
import app.sync2.AuthRepository
import app.sync2.ContactPreview
import app.sync2.ContactApi as ContactSyncApi
import app.contacts.sync.bindProfile
import app.contacts.sync.finishPendingSync
import app.contacts.sync.refreshSyncStatus
import app.contacts.sync.runAccountSync
import app.contacts.sync.saveCloudContacts
import app.scan.ScanResultHandler
import app.sync2.SessionSnapshot

class MainActivity : InjectingActivity(1) {
    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var syncRepository: ContactSyncApi

    lateinit var binding: MainActivityBinding

    /**
     * Nothing in this class assigns it, so every action below returns early and does nothing until
     * it is set.
     */
    var loginSession: SessionSnapshot? = null
    var appSettings: AppSettingsResponse? = null

    @JvmField
    var cloudSyncEnabled: Boolean = true

    /**
     * Read by checkEnrollment to decide whether contact permissions are needed;
     * updateSyncToPhoneState writes it.
     */
    var syncToPhoneEnabled: Boolean = true

    // Set while the sync-to-phone checkbox is changed from code.
    @JvmField
    var ignoreCheckChange = false

    @JvmField
    var pendingRedirect = false

    // Runs once the contact permissions are granted.
    @JvmField
    var permissionCallback: (() -> Unit)? = null

    var totpTimer: CountDownTimer? = null

    // The result runs the pending callback, or reverts the sync-to-phone toggle on a refusal.
    private val requestContactPermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            ScanResultHandler(1, this).onActivityResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before the listeners and coroutines below use it, since
        // reading an unset lateinit field throws.
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnSyncNow.setOnClickListener { checkEnrollment() }
        binding.btnSaveOwnContact.setOnClickListener { saveOwnContact() }
        binding.btnLogout.setOnClickListener {
            lifecycleScope.launch {
                finishPendingSync(this@MainActivity)
            }
        }

        lifecycleScope.launch {
            bindProfile(this@MainActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops it from ticking on after the activity is gone.
        totpTimer?.cancel()
        totpTimer = null
    }

    fun checkEnrollment() {
        val session = loginSession ?: return
        if (session.loginMethod != "enrollment_token") {
            // Without syncing to phone, contact permissions are not needed, so the sync starts
            // directly.
            if (!syncToPhoneEnabled) {
                runSync()
                return
            }
            // The callback is set before the request so it runs at once if both permissions are
            // already held.
            permissionCallback = { runSync() }
            requestContactPermissions()
            return
        }
        // An enrollment session missing either the URL or the token silently does nothing.
        val serverUrl = session.serverUrl ?: return
        val authToken = session.authToken ?: return
        lifecycleScope.launch {
            runAccountSync(this@MainActivity, serverUrl, authToken, session)
        }
    }

    fun saveOwnContact() {
        val session = loginSession ?: return
        val serverUrl = session.serverUrl ?: return
        val authToken = session.authToken ?: return
        lifecycleScope.launch {
            setLoading(true)
            // The finally block clears the loading state even when the helper throws or the
            // coroutine is cancelled.
            try {
                saveCloudContacts(
                    binding.cbOwnContactSyncToCloud.isChecked,
                    session,
                    this@MainActivity,
                    binding.etOwnContactName.text?.toString().orEmpty(),
                    binding.etOwnContactPhone.text?.toString().orEmpty(),
                    binding.etOwnContactEmail.text?.toString().orEmpty(),
                )
            } finally {
                setLoading(false)
            }
        }
    }

    fun requestContactPermissions() {
        // Only permissions not yet granted are collected; with READ granted and WRITE missing,
        // only WRITE is requested.
        val missing = arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        ).filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            // invoke() returns Unit, which is non-null, so runSync runs only when no callback is
            // stored. Clearing the callback afterwards keeps it from firing a second time.
            permissionCallback?.invoke() ?: runSync()
            permissionCallback = null
        } else {
            requestContactPermissions.launch(missing.toTypedArray())
        }
    }

    fun runSync() {
        val session = loginSession ?: return
        val serverUrl = session.serverUrl ?: return
        val authToken = session.authToken ?: return
        // When reached through checkEnrollment this is always false, because enrollment sessions
        // take the runAccountSync path there.
        val enrollment = session.loginMethod == "enrollment_token"
        lifecycleScope.launch {
            setLoading(true)
            try {
                refreshSyncStatus(this@MainActivity, serverUrl, authToken, session, enrollment)
            } finally {
                setLoading(false)
            }
        }
    }

    fun redirectToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // Clearing the task removes this screen from the back stack, so Back cannot return to it
        // after logout.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    fun showPreviewContacts(contacts: List<ContactPreview>) {
        binding.layoutPreviewItems.removeAllViews()
        // An empty list shows the empty hint and adds no rows, since the old rows were just
        // removed.
        binding.tvPreviewEmpty.visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
        contacts.forEach { contact ->
            val text = buildString {
                append(contact.displayName)
                // Missing values are dropped. A phone "123" with no email gives the second line
                // "123"; with both, it becomes "123 • a@b".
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

    /**
     * Disabling all three buttons while loading stops a second tap from starting overlapping work.
     */
    fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnSyncNow.isEnabled = !loading
        binding.btnLogout.isEnabled = !loading
        binding.btnSaveOwnContact.isEnabled = !loading
    }

    /**
     * Colours and title are applied before the logo download, so the screen is themed even if the
     * download fails.
     */
    suspend fun applyAppSettings(response: AppSettingsResponse?) {
        if (response == null) return

        // Fall back to the bundled colours when the server sends an invalid value.
        val primaryColor = runCatching { Color.parseColor(response.primaryColor ?: "") }
            .getOrElse { ContextCompat.getColor(this, R.color.primary) }
        // A missing value is parsed as an empty string and takes the same fallback path as an
        // invalid one.
        val backgroundColor = runCatching { Color.parseColor(response.backgroundColor ?: "") }
            .getOrElse { ContextCompat.getColor(this, R.color.background) }

        binding.root.setBackgroundColor(backgroundColor)
        binding.tvTitle.text = response.appName ?: getString(R.string.app_name)
        binding.tvTitle.setTextColor(primaryColor)
        binding.btnSyncNow.backgroundTintList = ColorStateList.valueOf(primaryColor)

        // A null or blank logo URL ends here and leaves the current logo in place.
        val logoUrl = response.appLogo?.takeIf { it.isNotBlank() } ?: return
        val bitmap = withContext(Dispatchers.IO) {
            // A network or read error becomes null through getOrNull, and decodeStream may also
            // yield null for undecodable data. Either way the image is left unchanged.
            runCatching { URL(logoUrl).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
        }
        if (bitmap != null) {
            binding.ivLogo.setImageBitmap(bitmap)
        }
    }

    fun updateSyncToPhoneState(enabled: Boolean, canControl: Boolean, managedModeEnabled: Boolean) {
        syncToPhoneEnabled = enabled
        // The flag is raised only for this one code-driven assignment and lowered right after, so
        // a check listener sees it set only during this change.
        ignoreCheckChange = true
        binding.cbSyncToPhoneContacts.isChecked = enabled
        ignoreCheckChange = false

        // Outside managed mode the user can always change the setting.
        val canToggle = if (managedModeEnabled) canControl else true
        binding.cbSyncToPhoneContacts.isEnabled = canToggle
        // Example: managed mode, canControl false and enabled true gives the managed-enabled hint.
        // The same with enabled false gives the managed-disabled hint. Any case where the user can
        // toggle gets the general hint.
        binding.tvSyncToPhoneContactsHint.text = when {
            managedModeEnabled && !canToggle && enabled ->
                getString(R.string.sync_to_phone_contacts_managed_enabled_hint)
            managedModeEnabled && !canToggle ->
                getString(R.string.sync_to_phone_contacts_managed_disabled_hint)
            else -> getString(R.string.sync_to_phone_contacts_hint)
        }
    }

    fun clearContactFields() {
        // The editable text can be null, so each clear uses a safe call and skips a field without
        // text.
        binding.etOwnContactName.text?.clear()
        binding.etOwnContactPhone.text?.clear()
        binding.etOwnContactEmail.text?.clear()
    }
}
