package app.contacts.sync

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import nl.ixrovel.app.ui.main.MainActivity

/** Runs once the contact permissions are granted: kind 2 turns phone sync on, any other kind syncs. */
class PermissionCallback(private val activity: MainActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 2) {
            activity.lifecycleScope.launch { enableSync(activity) }
        } else {
            activity.runSync()
        }
    }
}
