/*
 * Works as a loop over started intents. Each intent either answers the pending permission request
 * on the current activity, ends the run when it names no component, or builds the named activity.
 * The loop then idles the main looper until the screen settles, prints the screen, clicks the
 * positive button of each showing AlertDialog in turn, and takes the activity's next started
 * intent as the next step.
 */
package nl.ixrovel.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.contacts.ContactsProviderStub

/**
 * The app's start on the host (scripts/start.sh): does what Android does, no more. Launches the
 * manifest's launcher activity with the launch extras given as `-Dextra.NAME=VALUE`, lets it run to
 * rest, follows each activity it starts and prints which activity shows and its visible text; agrees to
 * the app's dialogs and permission requests.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The phone's contacts: the stand-in provider (stubs/contacts)
        Robolectric.setupContentProvider(ContactsProviderStub::class.java, ContactsContract.AUTHORITY)
        // The !! fails the run if the package has no launcher intent.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        for ((key, value) in System.getProperties().stringPropertyNames().filter { it.startsWith("extra.") }
            .associateWith { System.getProperty(it) }) {
            val name = key.removePrefix("extra.")
            // Only the exact strings true and false become boolean extras; every other value,
            // numbers included, is passed as a string.
            if (value == "true" || value == "false") intent!!.putExtra(name, value.toBoolean()) else intent!!.putExtra(name, value)
        }
        // Kept across iterations because a permission request is answered on the activity that
        // made it.
        var activity: Activity? = null
        while (intent != null) {
            // Robolectric records requestPermissions as a started intent with this action instead
            // of showing a system dialog.
            if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                // The user allows what the app asks for.
                val request = shadowOf(activity).lastRequestedPermission
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                println("== (permissions granted: ${request.requestedPermissions.joinToString()})")
                // IntArray is zero-filled and 0 is PERMISSION_GRANTED, so every requested
                // permission is reported as granted.
                activity!!.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
            } else if (intent.component == null) {
                return println("== (not an app activity) $intent")
            } else {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<out Activity>
                // setup takes the activity through create, start, postCreate, resume and visible.
                activity = Robolectric.buildActivity(cls, intent).setup().get()
            }
            activity!!
            do {
                var screen = ""
                var stableSince = System.currentTimeMillis()
                val end = stableSince + 20_000
                while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null &&
                    System.currentTimeMillis() - stableSince < 2000) {
                    ShadowLooper.idleMainLooper()
                    val now = texts(activity.window.decorView).joinToString("\n  ")
                    // Any change of text restarts the 2-second stability window.
                    if (now != screen) { screen = now; stableSince = System.currentTimeMillis() }
                    // The short sleep gives background threads time to post work to the main
                    // looper.
                    Thread.sleep(20)
                }
                println("== ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finishing)" else ""}\n  $screen")
                // The user agrees to what a dialog that the app shows asks.
                val dialog = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
                dialog?.let { println("== (agreed: ${it.findViewById<TextView>(android.R.id.message)?.text})") }
                dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            } while (dialog != null)
            // Takes and removes the next started intent; null ends the run.
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and their children add nothing; groups are walked depth first in child
        // order.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() ->
            listOf(if (view.transformationMethod is PasswordTransformationMethod) "••••" else view.text.toString())
        else -> emptyList()
    }
}
