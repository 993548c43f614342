package app.contacts.sync

import android.os.CountDownTimer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import nl.ixrovel.app.ui.main.MainActivity

/** Counts down the TOTP code's lifetime and fetches a new code when it runs out. */
class TotpTimer(private val activity: MainActivity, millis: Long) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) = Unit

    override fun onFinish() {
        val session = activity.loginSession ?: return
        val serverUrl = session.serverUrl ?: return
        val token = session.authToken ?: return
        activity.lifecycleScope.launch { requestVerificationCode(serverUrl, token, activity) }
    }
}
