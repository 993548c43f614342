/*
 * Launches the direct-login flow in the activity's lifecycle scope when a listener of kind 3 is
 * clicked; a listener of any other kind ignores clicks.
 */
package app.contacts.sync

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import nl.ixrovel.app.ui.main.MainActivity

/** Main-screen button handling; kind 3 is the direct-login button. */
class ButtonClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 3) activity.lifecycleScope.launch { directLogin(activity) }
    }
}
