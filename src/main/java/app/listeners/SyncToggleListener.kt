package app.listeners

import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import app.contacts.sync.toggleSync
import kotlinx.coroutines.launch
import nl.ixrovel.app.ui.main.MainActivity

/** The sync-to-phone check box (kind 1): a change by the user turns phone sync on or off. */
class SyncToggleListener(private val activity: MainActivity, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (kind != 1 || activity.ignoreCheckChange) return
        activity.lifecycleScope.launch { toggleSync(isChecked, activity) }
    }
}
